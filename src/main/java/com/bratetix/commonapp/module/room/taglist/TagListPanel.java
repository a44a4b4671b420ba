/*
 * Panel that lists tags fetched by keyword and hands the chosen one to a callback. initData
 * creates the adapter over a shared list and immediately asks a TagListController for
 * keyword-filtered tags. The displayed list changes only through updateTags. Selecting an entry
 * reports its name and id and closes the panel.
 */
package com.bratetix.commonapp.module.room.taglist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonbase.panel.base.BasePanel;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

public class TagListPanel extends BasePanel {

    private MyRecyclerView tagListView;
    /**
     * Shared with the adapter and refilled in place by updateTags.
     */
    private ArrayList<TagItem> tagItems;
    private TagListAdapter adapter;
    private TagListController presenter;
    private CateSelectCallback selectListener;
    private String keyword;

    public TagListPanel(Context context) {
        super(context);
    }


    class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TagViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_topic);
        }
    }

    class TagListAdapter extends BaseRecyclerAdapter<TagViewHolder, TagItem> {

        public TagListAdapter(Context context, ArrayList<TagItem> mlist) {
            super(context, mlist);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_startshow_taglist, parent, false);
        }

        @Override
        protected TagViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new TagViewHolder(itemView);
        }

        @Override
        protected void afterBindViewHolder(TagViewHolder holder, int position) {
            TagItem item = getItem(position);
            holder.titleView.setText(item.name);
            holder.itemView.setOnClickListener(new TagClickListener(position));
        }
    }

    class TagClickListener implements View.OnClickListener {

        private int position;

        public TagClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            selectItem(position);
        }
    }

    /**
     * Reads the entry at the position captured when the row was bound. dismissPanel runs even
     * without a listener.
     */
    final void selectItem(int position) {
        if (selectListener != null) {
            TagItem item = tagItems.get(position);
            selectListener.onCateSelected(item.name, item.id);
        }
        dismissPanel();
    }

    /**
     * The keyword is read at load time, so a setKeyword call made after initData does not affect
     * this request.
     */
    private void loadTags() {
        if (presenter == null) {
            presenter = new TagListController(App.getApp());
        }
        presenter.loadStartShowTags(keyword);
    }

    /**
     * Builds the list and adapter before loading, so updateTags has a list to fill.
     */
    private void initAdapter() {
        tagItems = new ArrayList<>();
        adapter = new TagListAdapter(getPanelContext(), tagItems);
        tagListView.setLayoutManager(new LinearLayoutManager(getPanelContext()));
        tagListView.setAdapter(adapter);
        loadTags();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Width and height are each 0.4 of the base size.
     */
    @Override
    public void initPanelSize() {
        super.initPanelSize();
        setHeightRatio(0.4f);
        setWidthRatio(0.4f);
    }

    @Override
    protected void initLayout() {
        setLayoutRes(R.layout.dialog_startshow_taglist);
    }

    @Override
    protected void findViews(View contentView) {
        tagListView = contentView.findViewById(R.id.rv_taglist);
    }

    @Override
    protected void initData() {
        initAdapter();
    }

    public void setSelectListener(CateSelectCallback selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Requires initData to have run, since tagItems is null before then. A null or empty argument
     * clears the list.
     */
    public void updateTags(ArrayList<TagItem> tag_list) {
        tagItems.clear();
        if (!ListUtil.isEmptyOrNull(tag_list)) {
            tagItems.addAll(tag_list);
        }
        adapter.notifyDataSetChanged();
    }
}
