/*
 * A RelativeLayout that holds a full-size BannerViewPager and a hidden indicator row, drawn over
 * the pager and placed by alignment rules. One internal page listener refreshes the indicator on
 * every selection, then forwards all page events to one external listener. Automatic turning is a
 * Runnable posted on this view: startTurning arms it, each run moves one page and posts itself
 * again, and detaching pauses it while the turning flag lets reattaching resume it.
 */
package lib.viewpager.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 翻页容器：内含一个 ViewPager 与一排页码指示点。可自动翻页（startTurning/stopTurning），
 * canLoop 时自动翻到最后一页后回到第一页，canScroll 为 false 时不能手势翻页。
 */
public class ConvenientBanner extends RelativeLayout {
    /**
     * Only TOP, LEFT and RIGHT change the layout: any other vertical value means bottom, and any
     * other horizontal value means centred.
     */
    public enum PageIndicatorAlign {TOP, BOTTOM, LEFT, RIGHT, CENTER_HORIZONTAL}

    private final BannerViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Null until setPageIndicator is called; updateIndicator does nothing while it is null.
     */
    private int[] indicatorRes;
    /**
     * Read only by the turning task; a swipe never wraps from the last page to the first.
     */
    private boolean canLoop = true;
    private long interval;
    /**
     * Stays true while detached so that onAttachedToWindow can resume; cleared by stopTurning or
     * when a non-looping run reaches the last page.
     */
    private boolean turning;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context);
        // Fragment-based adapters add their pages to the pager by its id, so a pager created in
        // code needs an id.
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setVisibility(GONE);
        addView(indicatorLayout);
        // Default placement is bottom centre.
        setPageIndicatorAlign(PageIndicatorAlign.BOTTOM, PageIndicatorAlign.CENTER_HORIZONTAL);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The dots are updated before the external listener runs, so the listener sees the
                // new selection.
                updateIndicator(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Replaces any earlier listener; events are forwarded to one only.
        this.onPageChangeListener = listener;
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setCanScroll(boolean canScroll) {
        viewPager.canScroll = canScroll;
    }

    public void setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
    }

    /** 每隔 interval 毫秒自动翻到下一页 */
    public void startTurning(long interval) {
        this.interval = interval;
        // Removing first keeps repeated calls from queuing a second task, which would double the
        // turning rate.
        removeCallbacks(turnTask);
        turning = true;
        // The first step comes after one full interval, not at once.
        postDelayed(turnTask, interval);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            // Returning without posting again ends the chain; with no adapter or no pages, turning
            // stays true, so only startTurning or a reattach starts it again.
            if (!turning || adapter == null || adapter.getCount() == 0) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                // With 3 pages and page 2 showing, next is 3: with canLoop it becomes 0, otherwise
                // turning stops until startTurning is called.
                if (!canLoop) {
                    turning = false;
                    return;
                }
                next = 0;
            }
            // A normal step scrolls smoothly; the wrap to 0 jumps so the pager does not animate
            // back across every page.
            viewPager.setCurrentItem(next, next != 0);
            postDelayed(this, interval);
        }
    };

    public void setPointViewVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /** 页码点：res[0] 为未选中、res[1] 为选中的图，共 count 个 */
    public void setPageIndicator(int[] res, int count) {
        indicatorRes = res;
        indicatorLayout.removeAllViews();
        // 3 dp in pixels, truncated: at density 2.75 this is 8 px.
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        // count is used as given and not checked against the adapter; a position outside 0 to
        // count - 1 leaves every dot unselected.
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(pad, pad, pad, pad);
            indicatorLayout.addView(dot);
        }
        // Sets the images for the current page right away, because onPageSelected fires only on
        // the next change.
        updateIndicator(viewPager.getCurrentItem());
    }

    public void setPageIndicatorAlign(PageIndicatorAlign vertical, PageIndicatorAlign horizontal) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(vertical == PageIndicatorAlign.TOP ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
        lp.addRule(horizontal == PageIndicatorAlign.LEFT ? ALIGN_PARENT_LEFT
                : horizontal == PageIndicatorAlign.RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        // A 10 dp margin on every side, for example 30 px at density 3.
        int m = (int) (10 * getResources().getDisplayMetrics().density);
        lp.setMargins(m, m, m, m);
        indicatorLayout.setLayoutParams(lp);
    }

    public void setIndicatorBackground(int res) {
        indicatorLayout.setBackgroundResource(res);
    }

    private void updateIndicator(int position) {
        if (indicatorRes == null) {
            return;
        }
        // Every child is an ImageView added by setPageIndicator, and indicatorRes needs at least
        // two entries.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(indicatorRes[i == position ? 1 : 0]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Posting stops while off screen, but turning is left as it is, so reattaching resumes.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            // Restarts with the last interval, so the next step comes one full interval after
            // reattaching.
            startTurning(interval);
        }
    }

    /**
     * When canScroll is false it ignores every touch, so the user cannot swipe, yet setCurrentItem
     * from the turning task still changes pages.
     */
    private static class BannerViewPager extends ViewPager {
        boolean canScroll = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returning false lets touches reach the pages' own views and the parent.
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canScroll && super.onTouchEvent(ev);
        }
    }
}
