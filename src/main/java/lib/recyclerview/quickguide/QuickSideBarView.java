/*
 * Letter index strip that draws the keys of the map passed to setLetters in equal-height slots and
 * highlights the slot under the finger. onTouchEvent maps the touch Y to a slot and stores it in
 * touched, which onDraw reads. The map's positions are not kept, and the touched slot is not
 * passed to any other code.
 */
package lib.recyclerview.quickguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;

/**
 * 列表旁的字母索引条：自上而下平均排开各字母，按住的字母高亮
 */
public class QuickSideBarView extends View {
    private final ArrayList<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int touched = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 字母及其在列表中的起始位置，按 map 的顺序显示 */
    public void setLetters(Map<String, Integer> letterIndex) {
        letters.clear();
        letters.addAll(letterIndex.keySet());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        float h = getHeight() / (float) letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == touched ? Color.parseColor("#ff5a5f") : Color.parseColor("#666666"));
            // The baseline is shifted by half of ascent plus descent so each letter is centred
            // vertically in its slot.
            canvas.drawText(letters.get(i), getWidth() / 2f, h * i + h / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Slot is y / height * count, e.g. 26 letters over 520px at y 130 give slot 6; touches
        // above or below the view are clamped to the first or last slot.
        int i = letters.isEmpty() ? -1 : (int) (event.getY() / getHeight() * letters.size());
        // UP and CANCEL clear the highlight with -1.
        touched = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? -1
                : Math.max(0, Math.min(i, letters.size() - 1));
        invalidate();
        return true;
    }
}
