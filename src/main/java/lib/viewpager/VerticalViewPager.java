/*
 * The swap is scaled by the view's size, so a full-height drag becomes a full-width drag.
 * onInterceptTouchEvent swaps the event back afterwards so child views still see real coordinates.
 */
package lib.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import lib.viewpager.transformer.VerticalPageTransformer;

/**
 * 上下翻页的 ViewPager：触摸的横纵坐标对调后交给 ViewPager，页面用 VerticalPageTransformer 纵向排布
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float w = getWidth(), h = getHeight();
        // In a 1080x1920 view, a touch at (0, 1920) becomes (1080, 0); swapping twice gives back
        // the original point.
        ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Undo the swap, because an event that is not intercepted goes on to the child views.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
