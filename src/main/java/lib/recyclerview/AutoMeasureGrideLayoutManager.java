/*
 * Variant of the local GridLayoutManager, which drops layout IndexOutOfBoundsException, with
 * auto-measure forced on so a wrap_content RecyclerView takes its size from the laid-out items.
 */
package lib.recyclerview;

import android.content.Context;

/**
 * 按内容自动量高的网格（放在 ScrollView 等高度不定的容器里用）
 */
public class AutoMeasureGrideLayoutManager extends GridLayoutManager {

    public AutoMeasureGrideLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public AutoMeasureGrideLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
