/*
 * Subclass of the androidx StaggeredGridLayoutManager with only the span-count and orientation
 * constructor, plus an onLayoutChildren that discards IndexOutOfBoundsException.
 */
package lib.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 同 LinearLayoutManager：吞掉布局时数据不一致的 IndexOutOfBoundsException
 */
public class StaggeredGridLayoutManager extends androidx.recyclerview.widget.StaggeredGridLayoutManager {

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Swallowed without logging.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
