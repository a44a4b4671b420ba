package com.bratetix.commonbase.popup.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup whose content is built on its first show: initWindow sizes it, onSetContentView sets the
 * layout, then findViews and initViews. Width and height are parts of the screen.
 */
public abstract class BasePopupWindow extends PopupWindow {
    private final Context context;
    private boolean built;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public Context getContext() {
        return context;
    }

    /** Sizes the window before its content is set; it wraps its content unless told otherwise. */
    public void initWindow() {
    }

    protected abstract void onSetContentView();

    protected void findViews(View rootView) {}

    protected void initViews() {}

    protected void setContentLayout(int layoutId) {
        setContentView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    public void setWidthRatio(float ratio) {
        setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * ratio));
    }

    public void setPopupHeight(int height) {
        setHeight(height);
    }

    public void dismissPopup() {
        dismiss();
    }

    private void build() {
        if (!built) {
            built = true;
            initWindow();
            onSetContentView();
            findViews(getContentView());
            initViews();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        build();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        build();
        super.showAtLocation(parent, gravity, x, y);
    }
}
