/*
 * A vertical index bar that draws one letter per slot across the top 85% of its height. The letter
 * set is chosen once from the chineseMode attribute, and the two sets differ only in their first
 * entry. Touches map the y position to a slot and call the listener when the slot changes. Drawing
 * highlights currentCharacter, which the caller sets through setCurrCharacter, not the touched
 * slot.
 */
package com.bratetix.commonapp.module.chatgroup.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.bratetix.commonapp.R;

public class SideBarView extends View {

    private static final int COLOR_SELECTED = 0xffff6358;
    private static final int COLOR_NORMAL = 0xff999999;
    private static final double HEIGHT_RATIO = 0.85;
    /**
     * The letter set of this bar's mode.
     */
    public String[] letters;
    private static String[] DEFAULT_LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private static String[] CHINESE_LETTERS = {"管", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J","K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    public static String currentLetter;
    private boolean chineseMode;
    private Paint paint;
    /**
     * The last slot reported to the listener, or -1 after a finger lift, so touching the same
     * letter again reports it again.
     */
    private int selectedIndex = -1;
    private OnLetterChangedListener listener;
    private String currentCharacter = "#";

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SideBarView, defStyleAttr, defStyleRes);
        chineseMode = a.getBoolean(R.styleable.SideBarView_sideBar_chineseMode, false);
        a.recycle();
    }

    public SideBarView(Context context) {
        super(context);
        paint = new Paint();
        updateLetters();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldSelectedIndex = selectedIndex;
        OnLetterChangedListener itemListener = listener;
        // For example, with height 1000 the usable height is 850, and y = 100 with 27 letters
        // gives 100 / 850 × 27 ≈ 3.17, which is slot 3. The cast truncates toward zero, so y
        // slightly above the top still gives 0.
        double width = (y / (this.getHeight() * HEIGHT_RATIO)) * letters.length;        //y/(仅计算高度的85%)
        int selectedIndex = (int) (width);
        switch (action) {
            case MotionEvent.ACTION_UP:
                setBackgroundResource(R.color.transparent);
                this.selectedIndex = -1;
                invalidate();
                break;

            default:
                if (oldSelectedIndex != selectedIndex) {
                    // A y beyond 85% of the height gives an index of letters.length or more, which
                    // is ignored.
                    if (selectedIndex >= 0 && selectedIndex < letters.length) {
                        if (itemListener != null) {
                            itemListener.onLetterChanged(letters[selectedIndex]);
                        }
                        this.selectedIndex = selectedIndex;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true consumes every touch, so the move and up events keep arriving here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = (int) (getHeight() * HEIGHT_RATIO);      // 只占85%
        int width = getWidth();
        // Integer division: 850 / 27 gives 31, so letter i has its baseline at 31 × (i + 1).
        int singleHeight = height / letters.length; // 平均单个字母高度
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(COLOR_NORMAL);
            paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDimension(R.dimen.side_bar_font_size));
            if (letters[i].equals(currentCharacter)) {
                paint.setColor(COLOR_SELECTED);
                paint.setFakeBoldText(true);
            }
            float xPos = (width / 2 - paint.measureText(letters[i]) / 2); // 水平居中
            float yPos = singleHeight * i + singleHeight; // 确定坐标位置
            canvas.drawText(letters[i], xPos, yPos, paint);
            // The reset clears the highlight colour and fake bold so they do not carry over to the
            // next letter. This is why colour, antialiasing and size are set again on each
            // iteration.
            paint.reset();
        }
    }

    public void setCurrCharacter(String currentCharacter) {
        // The view redraws only when the character actually changes, compared with equals.
        if (!this.currentCharacter.equals(currentCharacter)) {
            this.currentCharacter = currentCharacter;
            invalidate();
        }
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.listener = onLetterChangedListener;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private void updateLetters() {
        if (chineseMode) {
            letters = CHINESE_LETTERS;
        } else {
            letters = DEFAULT_LETTERS;
        }
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        // Attributes must be read before updateLetters, because chineseMode decides which array is
        // used.
        readAttributes(context, attrs, 0, 0);
        updateLetters();
    }

    public SideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        readAttributes(context, attrs, defStyleAttr, 0);
        updateLetters();
    }

    @RequiresApi(api = 21)
    public SideBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        paint = new Paint();
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        updateLetters();
    }

}
