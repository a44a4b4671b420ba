/*
 * A frame layout that detects the soft keyboard appearing and disappearing by comparing the
 * window's visible frame with a screen height. Attaching an EditText through setEditView makes its
 * focus gain start a global layout listener; each layout pass then measures the gap below the
 * visible frame and reports shown or hidden to the EditViewCallback. When the keyboard goes from
 * shown to hidden, the field loses focus and the listener is removed, so the cycle restarts on the
 * next focus gain.
 */
package com.bratetix.commonapp.widget.view.edit;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.screen.ScreenCache;

import lib.util.DisplayUtil;

public class EditParentView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, View.OnFocusChangeListener {

    /**
     * Starts at 0, so a first pass with no gap returns early without reporting hidden.
     */
    private int lastBottomGap;

    private Rect visibleFrame = new Rect();

    private boolean keyboardShown = false;

    /**
     * Tracks whether this view is registered with the ViewTreeObserver, so startListening and
     * clearEditFocus do not add or remove it twice.
     */
    private int listenerState = STATE_IDLE;

    private static final int STATE_IDLE = 0;
    private static final int STATE_LISTENING = 1;
    /**
     * Read from the editParent_layoutMode attribute; stays 0 when built with the single-argument
     * constructor, which reads no attributes.
     */
    private int layoutMode;
    private EditText editText;
    private ScreenCache screenCache;

    public EditParentView(@NonNull Context context) {
        super(context);
    }

    public EditParentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {//读取xml中的信息
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditParentView, defStyleAttr, defStyleRes);
        layoutMode = a.getInteger(R.styleable.EditParentView_editParent_layoutMode, 0);
        a.recycle();
    }


    public EditParentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EditParentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public void clearEditFocus() {
        if (editText != null) {
            editText.clearFocus();
        }
        if (listenerState == STATE_LISTENING) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            listenerState = STATE_IDLE;
        }
    }

    /**
     * Runs the keyboard check at once, whether or not the layout listener is registered.
     */
    public void refreshLayout() {
        onGlobalLayout();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            startListening();
        }
    }

    @Override
    public void onGlobalLayout() {
        getWindowVisibleDisplayFrame(visibleFrame);

        int screenHeight = 0;
        // In mode 1 the screen height is taken as the view's top y plus its height, so the view's
        // bottom edge serves as the reference; a result of 0 or less falls back to the cached
        // screen height.
        if (layoutMode == 1) {
            float y = DisplayUtil.getViewTopY(EditParentView.this);
            screenHeight = (int) (getHeight() + y);
        }
        if (screenHeight <= 0) {
            if (screenCache == null) {
                screenCache = ScreenCache.getCache(App.getApp());
            }
            screenHeight = screenCache.screenHeight;
        }

        int bottomGap = screenHeight - visibleFrame.bottom; //计算视图可见部分和屏幕之间的位置差，即键盘/虚拟键盘的顶部到屏幕底部的距离
        if (bottomGap == lastBottomGap) {//如果相同说明未发生移动，不响应。
            return;
        }
        // The threshold is a fifth of the screen height: with a height of 2000, a visible bottom
        // of 1200 gives a gap of 800, above 400, so the keyboard counts as shown.
        if (Math.abs(bottomGap) > (screenHeight / 5)) {//计算位置存在的偏差如果超出标准，则认为键盘发生显示/隐藏状态的变化
            if (editListener != null) {
                editListener.onKeyboardShown(bottomGap);
            }
            keyboardShown = true;
        } else {
            if (editListener != null) {
                editListener.onKeyboardHidden();
            }
            if (keyboardShown) {
                clearEditFocus();
                keyboardShown = false;
            }
        }
        lastBottomGap = bottomGap;//记录本次变化值，为下次计算做准备。
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public EditViewCallback editListener;

    public void setEditListener(EditViewCallback editListener) {
        this.editListener = editListener;
    }

    public void setEditView(EditText editText) {
        this.editText = editText;
        editText.setOnFocusChangeListener(this);
    }

    public void startListening() {

        if (listenerState == STATE_IDLE) {
            getViewTreeObserver().addOnGlobalLayoutListener(this);
            listenerState = STATE_LISTENING;
        }

    }
}
