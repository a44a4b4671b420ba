/*
 * Drives a RecyclerView of MyLiangHaoItem rows and switches between an item adapter and a
 * CommonEmptyAdapter depending on whether the given list is empty. The owner passes in the list
 * type, list, view and loader through setters, calls initRecyclerView once, and calls onListResult
 * after each reload. Each row shows the number and its expiry, and its use control asks the
 * LiangHaoListLoader to activate that item's id.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.CommonEmptyAdapter;
import com.bratetix.commonapp.module.common.adapter.EmptyData;
import com.bratetix.commonapp.pojo.shop.lianghao.MyLiangHaoItem;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * Shows the numbers the user owns (but the one in use), each with its expiry and a button that
 * puts it in use; an empty row of the list type's style when there are none.
 */
public class LiangHaoListController {
    private final BaseActivity activity;
    /**
     * Read only in initRecyclerView, where it becomes the empty adapter's style, so it has to be
     * set before that call.
     */
    private int listType;
    /**
     * Kept by reference and checked on every notifyListChanged; the owner refills it, and this
     * class never changes it.
     */
    private ArrayList<MyLiangHaoItem> list;
    private RecyclerView recyclerView;
    private LiangHaoListLoader listLoader;
    /**
     * Always holds a single placeholder row for the empty adapter. It starts as a default
     * EmptyData and becomes EmptyData(1) after an empty result.
     */
    private ArrayList<EmptyData> emptyList;
    private CommonEmptyAdapter emptyAdapter;
    private ItemAdapter itemAdapter;

    public LiangHaoListController(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The style of the empty row.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setList(ArrayList<MyLiangHaoItem> list) {
        this.list = list;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setListLoader(LiangHaoListLoader listLoader) {
        this.listLoader = listLoader;
    }

    /**
     * Needs the list type, the list and the RecyclerView set beforehand. The loader may be set
     * later, because the row click checks it for null. Ends by attaching whichever adapter fits
     * the list's current state.
     */
    public void initRecyclerView() {
        emptyList = new ArrayList<>();
        emptyList.add(new EmptyData());
        emptyAdapter = new CommonEmptyAdapter(activity, emptyList);
        emptyAdapter.setEmptyStyle(listType);
        emptyAdapter.setLoadingView(recyclerView);
        itemAdapter = new ItemAdapter(activity, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        notifyListChanged();
    }

    /**
     * The list was refilled; data is the page that came (null when loading failed).
     */
    public void onListResult(PullLayout pullLayout, ArrayList<MyLiangHaoItem> items, ArrayList<MyLiangHaoItem> data) {
        // A null or empty result replaces the placeholder with EmptyData(1). A non-empty result
        // leaves the placeholder as it is.
        if (ListUtil.isEmptyOrNull(items)) {
            emptyList.clear();
            emptyList.add(new EmptyData(1));
        }
        // A null pullLayout is allowed; in that case only the list is redrawn.
        if (pullLayout != null) {
            pullLayout.finishPull();
        }
        notifyListChanged();
    }

    public void notifyListChanged() {
        // Chooses the adapter from the stored list, not from the items passed to onListResult. An
        // empty list shows the placeholder row, and one item is enough for the item adapter.
        RecyclerView.Adapter<?> adapter = ListUtil.isEmptyOrNull(list) ? emptyAdapter : itemAdapter;
        // Reattaches only when the chosen adapter changes; otherwise it just refreshes the current
        // rows.
        if (recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    private class ItemAdapter extends BaseRecyclerAdapter<ItemHolder, MyLiangHaoItem> {

        ItemAdapter(BaseActivity activity, ArrayList<MyLiangHaoItem> list) {
            super(activity, list);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_my_lianghao, parent, false);
        }

        @Override
        protected ItemHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new ItemHolder(itemView);
        }

        @Override
        protected void afterBindViewHolder(ItemHolder holder, int position) {
            final MyLiangHaoItem item = getItem(position);
            // Uses the number in haoma_info when that object is present, and the item's own haoma
            // field otherwise.
            holder.nameText.setText(item.haoma_info != null ? item.haoma_info.haoma : item.haoma);
            // A null or empty expiration shows the no-expiry text; otherwise only the part before
            // the first whitespace is shown.
            String date = StringUtil.isEmptyOrNull(item.expiration) ? getContext().getString(R.string.MLiangHao_txt_4) : item.expiration.split("\\s+")[0];
            holder.dateText.setText(getContext().getString(R.string.my_daoju_indate) + date);
            // The listener captures this row's item, so rebinding the holder to another position
            // replaces it. A click does nothing while no loader is set.
            holder.useText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listLoader != null) {
                        listLoader.activeLiangHao(activity, item.id);
                    }
                }
            });
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView dateText;
        TextView useText;

        ItemHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            dateText = (TextView) itemView.findViewById(R.id.tv_indate);
            useText = (TextView) itemView.findViewById(R.id.tv_use);
        }
    }
}
