/*
 * Thin subclass of the androidx GridLayoutManager whose only change is that onLayoutChildren
 * catches and discards IndexOutOfBoundsException.
 */
package lib.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 同 LinearLayoutManager：吞掉布局时数据不一致的 IndexOutOfBoundsException
 */
public class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // A failed pass leaves that layout incomplete; nothing is logged or rethrown, and other
        // exception types still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
