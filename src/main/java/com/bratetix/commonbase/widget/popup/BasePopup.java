/*
 * Wraps PopupWindow so subclasses build their view lazily. The first showAsDropDown or
 * showAtLocation runs prepare, which calls setupLayout, then bindViews with the inflated content,
 * then applyArgs and bindListeners, once only, and then refresh; later shows call only refresh.
 * The constructor makes the popup focusable, touchable outside and backed by a transparent
 * drawable. Subclasses pick the height with applySize or applySizeRatio from applyArgs.
 */
package com.bratetix.commonbase.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bratetix.commonbase.toast.ToastUtil;

/**
 * A popup built on its first show (setupLayout, bindViews, applyArgs, bindListeners) and refreshed
 * on every show. Clicks come to onClick, empty here.
 */
public abstract class BasePopup extends PopupWindow implements View.OnClickListener {
    private final Context context;
    /**
     * False until the first prepare; it guards the one-time build so views and listeners are not
     * bound twice.
     */
    private boolean built;

    public BasePopup(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public Context getHostContext() {
        return context;
    }

    /**
     * Must set the content view, e.g. through setContentLayout, because bindViews receives
     * getContentView straight after.
     */
    protected abstract void setupLayout();

    protected void bindViews(View decorView) {}

    /** Applies the size the popup was created with. */
    public void applyArgs() {}

    protected void bindListeners() {}

    protected void refresh() {}

    protected void setContentLayout(int layoutId) {
        setContentView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    /** Height in pixels. */
    protected void applySize(int height) {
        setHeight(height);
    }

    /** Height as a part of the screen height. */
    protected void applySizeRatio(float ratio) {
        // The result is truncated: ratio 0.4 on a 1920-pixel screen gives 768, and 0.333f gives
        // 639.
        setHeight((int) (context.getResources().getDisplayMetrics().heightPixels * ratio));
    }

    @Override
    public void onClick(View v) {
    }

    public void showToast(String text) {
        ToastUtil.getInstance(context).showShort(text);
    }

    private void prepare() {
        if (!built) {
            built = true;
            setupLayout();
            bindViews(getContentView());
            applyArgs();
            bindListeners();
        }
        refresh();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        prepare();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        prepare();
        super.showAtLocation(parent, gravity, x, y);
    }
}
