/*
 * Local LinearLayoutManager with auto-measure forced on, so a wrap_content RecyclerView takes its
 * size from the laid-out items.
 */
package lib.recyclerview;

import android.content.Context;

/**
 * 按内容自动量尺寸的列表（放在 ScrollView 等尺寸不定的容器里用）
 */
public class AutoMeasureLinearLayoutManager extends LinearLayoutManager {

    public AutoMeasureLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
