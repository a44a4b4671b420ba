/*
 * Splits RecyclerView.Adapter's create and bind steps into abstract hooks: onCreateViewHolder
 * first builds the item view, then wraps it in a holder, and onBindViewHolder delegates straight
 * to afterBindViewHolder. mesureItemSpace is a helper subclasses can call while binding to size
 * spacer views around each grid cell.
 */
package lib.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 适配器基类：子类给出 createItemView（条目 View）、createViewHolder（由 View 建 Holder）、
 * afterBindViewHolder（绑定数据）与 getItemCount。mesureItemSpace 按网格位置设定条目四周留白 View 的尺寸。
 */
public abstract class AbsBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final Context context;

    public AbsBaseAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public abstract View createItemView(ViewGroup parent, int viewType);

    protected abstract VH createViewHolder(ViewGroup parent, View root, int viewType);

    protected abstract void afterBindViewHolder(VH holder, int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, createItemView(parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        afterBindViewHolder(holder, position);
    }

    /**
     * 网格等距留白：列与列之间、两侧边缘都留 spaceW，行与行之间、第一行上方都留 spaceH（小于 0 时同 spaceW）。
     * 左右留白按列号分摊，使每格宽度一致。offset 为网格前的条目数（不参与网格计算）。
     * 留白 View 可为 null。
     */
    protected void mesureItemSpace(int spaceH, int spaceW, View left, View top, View right, View bottom,
                                   int position, int spanCount, int offset) {
        // A non-positive span count would divide by zero, so nothing is resized.
        if (spanCount <= 0) {
            return;
        }
        int h = spaceH < 0 ? spaceW : spaceH;
        int index = position - offset;
        int column = index % spanCount;
        // Left gets spaceW minus column*spaceW/spanCount and right gets
        // (column+1)*spaceW/spanCount, so two neighbours add up to spaceW; e.g. spaceW 30 with 3
        // columns gives (30,10), (20,20), (10,30), 40 per cell.
        setSize(left, spaceW - column * spaceW / spanCount, -1);
        setSize(right, (column + 1) * spaceW / spanCount, -1);
        // Only the first row gets a top space; every row gets a bottom one, giving h between rows
        // and below the last.
        setSize(top, -1, index < spanCount ? h : 0);
        setSize(bottom, -1, h);
    }

    private static void setSize(View v, int w, int h) {
        if (v == null || v.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // -1 means that dimension is left unchanged.
        if (w >= 0) {
            lp.width = w;
        }
        if (h >= 0) {
            lp.height = h;
        }
        v.setLayoutParams(lp);
    }
}
