/*
 * Turns free scrolling into page snapping by tracking the scroll position itself. onScrolled adds
 * dx or dy to offset, a drag start records the nearest page in startPage, and both fling and
 * settle end in scrollToPage, which smooth-scrolls by the difference to the target page.
 * setUpRecycleView must run before anything else, and the RecyclerView needs a LayoutManager to
 * detect the paging axis.
 */
package lib.recyclerview.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 让 RecyclerView 按整页（一个 RecyclerView 的宽或高）翻动：快速滑动翻一页，慢拖超过四分之一页翻页，
 * 否则回到原页；停在新页时回调 onPageChange(页序号，从 0 起)。
 */
public class PagingScrollHelper {
    private RecyclerView recyclerView;
    private onPageChangeListener listener;
    /**
     * Scroll distance in pixels along the paging axis, counted from where the helper was attached,
     * so it matches the real position only if the list was at its start then.
     */
    private int offset;
    private int startPage;
    private int page;

    public void setUpRecycleView(RecyclerView rv) {
        this.recyclerView = rv;
        // Returning true consumes the fling, so the page jump replaces the normal fling.
        rv.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                int v = vertical() ? velocityY : velocityX;
                // Only the sign of the velocity counts: any forward fling moves one page on from
                // startPage, whatever its speed.
                scrollToPage(v > 0 ? startPage + 1 : v < 0 ? startPage - 1 : startPage);
                return true;
            }
        });
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Nearest page when the drag starts, e.g. offset 1100 with page size 1000
                    // rounds to page 1.
                    startPage = pageSize() == 0 ? 0 : Math.round(offset / (float) pageSize());
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && pageSize() > 0) {
                    // Off a page boundary, moved is the fraction of a page travelled since the
                    // drag began, e.g. offset 1300 from startPage 1 gives 0.3, past 0.25, so it
                    // snaps to page 2.
                    if (offset % pageSize() != 0) {
                        float moved = offset / (float) pageSize() - startPage;
                        scrollToPage(moved > 0.25f ? startPage + 1 : moved < -0.25f ? startPage - 1 : startPage);
                    } else if (offset / pageSize() != page) {
                        page = offset / pageSize();
                        if (listener != null) {
                            listener.onPageChange(page);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                offset += vertical() ? dy : dx;
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        this.listener = listener;
    }

    private boolean vertical() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        return lm != null && lm.canScrollVertically();
    }

    private int pageSize() {
        return vertical() ? recyclerView.getHeight() : recyclerView.getWidth();
    }

    private void scrollToPage(int target) {
        int size = pageSize();
        // The target is clamped between 0 and the last scroll position (range minus page size);
        // e.g. range 3500 with page 1000 maps page 3 to 2500.
        int max = vertical() ? recyclerView.computeVerticalScrollRange() - size : recyclerView.computeHorizontalScrollRange() - size;
        int to = Math.max(0, Math.min(target * size, Math.max(max, 0)));
        if (vertical()) {
            recyclerView.smoothScrollBy(0, to - offset);
        } else {
            recyclerView.smoothScrollBy(to - offset, 0);
        }
    }

    public interface onPageChangeListener {
        void onPageChange(int index);
    }
}
