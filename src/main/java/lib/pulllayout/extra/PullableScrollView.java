/*
 * ScrollView that passes every onScrollChanged call, after the superclass has handled it, to an
 * optional listener whose default does nothing; only one listener is kept, and setting a new one
 * replaces the old.
 */
package lib.pulllayout.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 放在 PullLayout 里的 ScrollView，可监听滚动位置
 */
public class PullableScrollView extends ScrollView {
    private OnScrollListener onScrollListener;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * A class rather than an interface, so callers override only what they need.
     */
    public static class OnScrollListener {
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
        }
    }
}
