/*
 * Shows a popup beside an anchor view, choosing whichever side has room. The direction field holds
 * an ordered list of sides, two bits per side, with the lowest bits tried first. showAutoPosition
 * works out the anchor's window position and the visible area, then finds an offset that keeps the
 * popup inside that area. It then tries each packed side until one fits and calls the matching
 * show method. Sizes come from the content view's measured size, so measureContent must run after
 * the content view is set and before showAutoPosition. Every show method ends in showAsDropDown,
 * so every offset is relative to the spot just below the anchor's left edge.
 */
package com.bratetix.commonapp.widget.chatpopupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class AnchorPopupWindow extends PopupWindow {
    /**
     * 上
     */
    public static final int DIRECTION_TOP = 0;
    /**
     * 左
     */
    public static final int DIRECTION_LEFT = 1;
    /**
     * 右
     */
    public static final int DIRECTION_RIGHT = 2;
    /**
     * 下
     */
    public static final int DIRECTION_BOTTOM = 3;


    private static final String TAG = "PopupView";


    /**
     * Packs the try order top, bottom, left, right into bits 0–1, 2–3, 4–5 and 6–7: 0 | 3<<2 |
     * 1<<4 | 2<<6 = 156.
     */
    private int direction = (DIRECTION_RIGHT << 6) | (DIRECTION_LEFT << 4) | (DIRECTION_BOTTOM << 2) | DIRECTION_TOP;
    private Context context;

    public AnchorPopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Takes an already packed value in the same layout that setDirections builds.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getContentWidth() {
        return getContentView().getMeasuredWidth();
    }

    protected Context getContext() {
        return context;
    }

    public void showAbove(View anchor, Point xy, int xOff, int yOff) {
        showAsDropDown(anchor, xOff, yOff);
    }

    public void showLeft(View anchor, Point xy, int xOff, int yOff) {
        showAsDropDown(anchor, xOff, yOff);
    }

    public void showRight(View anchor, Point xy, int xOff, int yOff) {
        showAsDropDown(anchor, xOff, yOff);
    }

    public void showBelow(View anchor, Point xy, int xOff, int yOff) {
        showAsDropDown(anchor, xOff, yOff);
    }

    public int getContentHeight() {
        return getContentView().getMeasuredHeight();
    }

    public void measureContent() {
        // Measures the content at its natural size so that getContentWidth and getContentHeight
        // return real values instead of whatever an earlier measure left behind.
        if (null != getContentView()) getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * The first argument goes in the lowest two bits and is tried first. For example,
     * setDirections(DIRECTION_BOTTOM, DIRECTION_RIGHT) gives 3 | 2<<2 = 11. A null array keeps the
     * current value, and an empty array gives 0. Each value must be 0–3 to stay inside its own two
     * bits.
     */
    public void setDirections(int... directions) {
        if (null == directions) return;
        int direction = DIRECTION_TOP, shift = 0;
        for (int i = 0; i < directions.length; i++) {
            shift = i << 1;
            direction |= directions[i] << shift;
        }
        this.direction = direction;
    }

    /**
     * Changes both arguments in place. A negative xy becomes the anchor's centre. The viewport is
     * kept only when it is non-empty and contains that point in window coordinates. Otherwise it
     * is overwritten with the window's visible display frame.
     */
    public int[] getAnchorLocation(View anchor, Rect viewport, Point xy) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        if (xy.x < 0 || xy.y < 0) xy.set(anchor.getWidth() >> 1, anchor.getHeight() >> 1);
        //anchor view is visible
        if (!viewport.isEmpty() && viewport.contains(xy.x + location[0], xy.y + location[1])) {
        } else {
            anchor.getWindowVisibleDisplayFrame(viewport);
        }
        return location;
    }


    public void showAutoPosition(View anchor) {
        showAutoPosition(anchor, null, null);
    }

    public void showAutoPosition(View anchor, Point xy) {
        showAutoPosition(anchor, null, xy);
    }

    public void showAutoPosition(View anchor, Rect viewport) {
        showAutoPosition(anchor, viewport, null);
    }

    public void showAutoPosition(View anchor, Rect viewport, Point xy) {
        // -1 marks "no touch point", so getAnchorLocation replaces it with the anchor's centre.
        if (null == xy) xy = new Point(-1, -1);
        // An empty rect fails the contains test in getAnchorLocation, so the visible display frame
        // is used.
        if (null == viewport) viewport = new Rect();
        // find drop direction
        int[] location = getAnchorLocation(anchor, viewport, xy);
        int x = location[0], y = location[1];
        int anchorWidth = anchor.getWidth(), anchorHeight = anchor.getHeight();
        int contentWidth = getContentWidth(), contentHeight = getContentHeight();
        // drop at anchor's bottom
        Rect rect = new Rect(x, y + anchorHeight, x + contentWidth, y + contentHeight + anchorHeight);
        //move drop rect inside viewport if required
        Point offset = computeClampedOffset(viewport, rect, x + xy.x, y + xy.y);
        int direction = this.direction;
        int directionBit = 0;
        do {
            // The lowest two bits name the side to try on this pass.
            directionBit = direction & 0x3;
            switch (directionBit) {
                case DIRECTION_BOTTOM: {
                    if (y + anchorHeight + contentHeight < viewport.bottom) {
                        showBelow(anchor, xy, offset.x, 0);
                        return;
                    }
                    break;
                }
                case DIRECTION_RIGHT: {
                    if (x + anchorWidth + contentWidth < viewport.right) {
                        // An xOff of anchorWidth moves the popup's left edge to the anchor's right
                        // edge. The clamped y offset keeps it vertically inside the viewport.
                        showRight(anchor, xy, anchorWidth, offset.y);
                        return;
                    }
                    break;
                }
                case DIRECTION_LEFT: {
                    if (x - contentWidth > viewport.left) {
                        showLeft(anchor, xy, -contentWidth, offset.y);
                        return;
                    }
                    break;
                }
                case DIRECTION_TOP:
                default: {
                    if (y - contentHeight > viewport.top) {
                        // A yOff of -anchorHeight - contentHeight lifts the popup from below the
                        // anchor to above it.
                        showAbove(anchor, xy, offset.x, -anchorHeight - contentHeight);
                        return;
                    }
                }
            }
            // With the default 156, the passes read 0, 3, 1 and 2 (top, bottom, left, right). Then
            // 0 comes up once more as top, and when that fails the method returns without showing
            // anything.
            if (direction <= 0) return;
            //try next direction
            direction >>= 2;
        } while (direction >= 0);

    }

    /**
     * Checks top and left after bottom and right, so if the popup is larger than the viewport its
     * top-left edge is the one lined up with the viewport. The result is the shift from the
     * original rect, not an absolute position.
     */
    private Point computeClampedOffset(Rect viewport, Rect rect, int x, int y) {
        Rect test = new Rect(rect);
        test.offset(x - test.centerX(), y - test.centerY());
        if (!viewport.contains(test)) {
            int dx = 0, dy = 0;
            if (test.bottom > viewport.bottom) {
                dy = viewport.bottom - test.bottom;
            }
            if (test.top < viewport.top) {
                dy = viewport.top - test.top;
            }
            if (test.right > viewport.right) {
                dx = viewport.right - test.right;
            }
            if (test.left < viewport.left) {
                dx = viewport.left - test.left;
            }
            test.offset(dx, dy);
        }
        return new Point(test.left - rect.left, test.top - rect.top);
    }
}
