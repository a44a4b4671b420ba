/*
 * FrameLayout that shifts its content children, a header view and a footer view together by one
 * vertical offset to implement pull-to-refresh and pull-to-load-more. onInterceptTouchEvent claims
 * a vertical drag only when idle, with no animation running and the target unable to scroll
 * further that way; onTouchEvent then feeds half of each finger movement into setOffset. On
 * ACTION_UP or CANCEL, release picks REFRESHING, LOADING or a spring-back, and animateTo drives
 * the offset through a ValueAnimator. Any state other than IDLE blocks new drags until finishPull.
 */
package lib.pulllayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多。子 View 为内容，setPullableView 指定判断能否继续滚动的 View（默认第一个内容子 View）。
 * 内容到顶后下拉、到底后上拉时整体跟手移动；松手时拉动距离达到 setDelayDist 的距离（像素，默认 60dp）
 * 则进入刷新（onRefresh）或加载（onLoadMore），直到 finishPull()；不够则弹回。
 * setCanPullHead/Foot 决定能否下拉/上拉，setNeedHeader/Footer 决定是否显示头部/底部提示。
 */
public class PullLayout extends FrameLayout {
    /**
     * Any state other than IDLE stops new drags and header/footer onPull updates until finishPull.
     */
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private View pullableView;
    private PullLayoutListener listener;
    private boolean canPullHead = true, canPullFoot = true, needHeader = true, needFooter = true;
    private float delayDist;
    /**
     * Translation in pixels shared by all children: positive when pulled down (header showing),
     * negative when pulled up.
     */
    private float offset;
    private int state = IDLE;
    /**
     * Y of the last handled event; both touch handlers update it so each move uses only the change
     * since the previous event.
     */
    private float lastY;
    private final int touchSlop;
    private Header header;
    private Header footer;
    private View headerView, footerView;
    private ValueAnimator animator;

    public PullLayout(Context context) {
        this(context, null);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        delayDist = 60 * context.getResources().getDisplayMetrics().density;
        setHeader(new TextHeader(true));
        footer = new TextHeader(false);
        footerView = footer.getView(this);
        // Header sits at index 0 and the footer at index 1; children added later follow them and
        // are drawn above.
        addView(footerView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Heights are still 0 here; onLayout applies the offset again once they are known.
        setOffset(0);
    }

    public void setHeader(Header header) {
        // The old header view is removed first; getView is called once each time a header is set.
        if (headerView != null) {
            removeView(headerView);
        }
        this.header = header;
        headerView = header.getView(this);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setOffset(offset);
    }

    public void setPullableView(View view) {
        this.pullableView = view;
    }

    public void setPullListener(PullLayoutListener listener) {
        this.listener = listener;
    }

    public void setCanPullHead(boolean can) {
        this.canPullHead = can;
    }

    public void setCanPullFoot(boolean can) {
        this.canPullFoot = can;
    }

    public void setNeedHeader(boolean need) {
        this.needHeader = need;
        // Re-applied so the visibility change takes effect at once.
        setOffset(offset);
    }

    public void setNeedFooter(boolean need) {
        this.needFooter = need;
        setOffset(offset);
    }

    /** 松手后触发刷新/加载所需的拉动距离（像素）；0 表示一拉即触发 */
    public void setDelayDist(float dist) {
        this.delayDist = dist;
    }

    /** 刷新或加载结束，收起头部/底部 */
    public void finishPull() {
        // State goes back to IDLE before the animation, so header and footer get onPull again
        // while sliding back to 0.
        state = IDLE;
        header.onFinish();
        footer.onFinish();
        animateTo(0);
    }

    /**
     * The view whose scroll ability decides whether a pull may start: pullableView if set, else
     * the first child that is neither header nor footer; with null a pull is always allowed.
     */
    private View target() {
        if (pullableView != null) {
            return pullableView;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v != headerView && v != footerView) {
                return v;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN is never intercepted; it only records the start Y, so children still receive the
        // gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            return false;
        }
        // Moves are ignored while refreshing or loading and while an offset animation runs.
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || state != IDLE || (animator != null && animator.isRunning())) {
            return false;
        }
        float dy = ev.getY() - lastY;
        View t = target();
        // A downward move larger than touch slop starts a pull only if the target cannot scroll
        // up; e.g. with slop 16px a 20px drag over a list already at its top is taken over.
        if (dy > touchSlop && canPullHead && (t == null || !t.canScrollVertically(-1))) {
            // Reset so the first move handled in onTouchEvent does not include the slop distance.
            lastY = ev.getY();
            return true;
        }
        if (dy < -touchSlop && canPullFoot && (t == null || !t.canScrollVertically(1))) {
            lastY = ev.getY();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                // A DOWN is consumed only when idle, so this layout receives the rest of that
                // gesture.
                return state == IDLE;
            case MotionEvent.ACTION_MOVE:
                if (state != IDLE) {
                    return false;
                }
                // Half of the finger movement is applied as resistance; a 100px drag moves the
                // content 50px.
                float next = offset + (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // A move that would cross zero stops at 0, so one move cannot jump from a header
                // pull to a footer pull.
                if (offset > 0 && next < 0 || offset < 0 && next > 0) {
                    next = 0;
                }
                // Checked again here because touches can reach onTouchEvent without passing the
                // intercept checks.
                if (next > 0 && !canPullHead || next < 0 && !canPullFoot) {
                    next = 0;
                }
                setOffset(next);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (state != IDLE) {
            return;
        }
        // E.g. with delayDist 120px a downward offset of 130px starts refreshing while 100px
        // springs back; with delayDist 0 any downward offset triggers.
        if (offset > 0 && offset >= delayDist) {
            state = REFRESHING;
            header.onRefreshing();
            // Settles at the header height so the header stays fully in view while refreshing;
            // with needHeader off it slides back to 0.
            animateTo(needHeader ? headerView.getHeight() : 0);
            if (listener != null) {
                // The listener is told after state and animation are set, so calling finishPull
                // from onRefresh still cancels that animation and returns to 0.
                listener.onRefresh(this);
            }
        } else if (offset < 0 && -offset >= delayDist) {
            state = LOADING;
            footer.onRefreshing();
            animateTo(needFooter ? -footerView.getHeight() : 0);
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else {
            animateTo(0);
        }
    }

    private void animateTo(float to) {
        // Cancelling first stops an older animation from writing offsets once the new one starts.
        if (animator != null) {
            animator.cancel();
        }
        // 200 ms, starting from the current offset so the motion continues without a jump.
        animator = ValueAnimator.ofFloat(offset, to).setDuration(200);
        animator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v == headerView) {
                // INVISIBLE keeps the view's height, so positioning still works while it is
                // hidden.
                v.setVisibility(needHeader ? VISIBLE : INVISIBLE);
                // The header is placed one header height above the offset and the footer one
                // height below it, so at 0 both lie just outside the view, and at an offset equal
                // to the header height the header is fully shown.
                v.setTranslationY(value - v.getHeight());
            } else if (v == footerView) {
                v.setVisibility(needFooter ? VISIBLE : INVISIBLE);
                v.setTranslationY(value + v.getHeight());
            } else {
                v.setTranslationY(value);
            }
        }
        // Text updates run only while IDLE, so the refreshing text is not overwritten during the
        // settle animation.
        if (state == IDLE && value > 0) {
            header.onPull(value, delayDist);
        } else if (state == IDLE && value < 0) {
            footer.onPull(-value, delayDist);
        }
        if (listener != null) {
            // The listener gets only the downward distance; an upward pull reports 0.
            listener.onPull(Math.max(value, 0));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-applies the translations after layout, when header and footer heights are known.
        setOffset(offset);
    }

    /**
     * 拉动的回调：onRefresh 下拉松手触发刷新，onLoadMore 上拉松手触发加载，onPull 拉动中的下拉距离（像素，弹回时归 0）
     */
    public static class PullLayoutListener {
        public void onRefresh(PullLayout pullLayout) {
        }

        public void onLoadMore(PullLayout pullLayout) {
        }

        public void onPull(float move) {
        }
    }

    /**
     * 头部（或底部）提示：getView 只调用一次；onPull 拉动距离与触发距离，onRefreshing 进入刷新/加载，onFinish 结束
     */
    public abstract static class Header {
        public abstract View getView(PullLayout parent);

        public void onPull(float dist, float triggerDist) {
        }

        public void onRefreshing() {
        }

        public void onFinish() {
        }
    }

    /**
     * Default header and footer: a padded, centred TextView whose text switches once the pull
     * reaches the trigger distance.
     */
    private static class TextHeader extends Header {
        private final boolean top;
        private TextView view;

        TextHeader(boolean top) {
            this.top = top;
        }

        @Override
        public View getView(PullLayout parent) {
            view = new TextView(parent.getContext());
            int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(0, pad, 0, pad);
            view.setGravity(Gravity.CENTER);
            view.setText(top ? "下拉刷新" : "上拉加载更多");
            return view;
        }

        @Override
        public void onPull(float dist, float triggerDist) {
            if (top) {
                view.setText(dist >= triggerDist ? "释放立即刷新" : "下拉刷新");
            } else {
                view.setText(dist >= triggerDist ? "释放立即加载" : "上拉加载更多");
            }
        }

        @Override
        public void onRefreshing() {
            view.setText(top ? "正在刷新..." : "正在加载...");
        }
    }
}
