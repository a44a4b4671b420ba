/*
 * Wraps the androidx LinearLayoutManager and changes only onLayoutChildren, which runs the normal
 * layout inside a try and drops any IndexOutOfBoundsException.
 */
package lib.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表数据在布局过程中被改动时，RecyclerView 会抛 IndexOutOfBoundsException（Inconsistency detected）；
 * 这里吞掉该异常，下一次布局按新数据重排。
 */
public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only this exception type is caught, and nothing is logged; any other exception still
        // propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
