/*
 * Builds itself once, on the first call of either overridden show method, by running
 * initPanelSize, initLayout, findViews on the content view and initData. The constructor makes it
 * focusable, closable by a touch outside and gives it a transparent background.
 */
package com.bratetix.commonbase.panel.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A panel over the screen, built on its first show: initPanelSize sizes it (parts of the screen),
 * initLayout sets the layout, then findViews and initData.
 */
public abstract class BasePanel extends PopupWindow {
    private final Context context;
    /**
     * Set before the hooks run, so a hook that shows the panel again does not build it a second
     * time.
     */
    private boolean built;

    public BasePanel(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public Context getPanelContext() {
        return context;
    }

    public void initPanelSize() {
    }

    protected abstract void initLayout();

    /**
     * Receives getContentView(), which is null if initLayout set no content.
     */
    protected void findViews(View contentView) {}

    protected void initData() {}

    protected void setLayoutRes(int layoutId) {
        // Inflated with no parent, so the root's layout_ size attributes in the XML are ignored;
        // the size comes from setWidth and setHeight.
        setContentView(LayoutInflater.from(context).inflate(layoutId, null));
    }

    public void setWidthRatio(float ratio) {
        // Example: 0.9 on a 1080-pixel-wide screen gives (int) 972.0, which is 972 pixels.
        setWidth((int) (context.getResources().getDisplayMetrics().widthPixels * ratio));
    }

    public void setHeightRatio(float ratio) {
        setHeight((int) (context.getResources().getDisplayMetrics().heightPixels * ratio));
    }

    public void dismissPanel() {
        dismiss();
    }

    private void build() {
        if (!built) {
            built = true;
            initPanelSize();
            initLayout();
            findViews(getContentView());
            initData();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Builds before showing, so the content exists when the popup is laid out.
        build();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        build();
        super.showAtLocation(parent, gravity, x, y);
    }
}
