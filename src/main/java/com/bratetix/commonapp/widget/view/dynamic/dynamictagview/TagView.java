/*
 * A horizontal list of tags that keeps one tag selected. The flag lives on each TagItem, and the
 * adapter draws from the tags list. setTags refills that list and keeps the earlier selection by
 * id, falling back to the first tag, while setSelectedTag(int) chooses by position and scrolls to
 * it.
 */
package com.bratetix.commonapp.widget.view.dynamic.dynamictagview;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * 横向滚动的动态分类标签，单选，默认选中第一个
 */
public class TagView extends MyRecyclerView {
    private ArrayList<TagItem> tags;
    private TagAdapter adapter;
    private TagItem selectedTag;

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // setTags refills this list in place and then notifies the adapter that was built with it.
        tags = new ArrayList<>();
        setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        adapter = new TagAdapter(getContext(), tags);
        setAdapter(adapter);
    }

    /**
     * Null or empty input hides the view and leaves the old tags and selection as they were. For
     * example, if the old selection has id "5" and the new ids are "3" and "5", the second tag is
     * selected. If no id matches, the first tag is selected.
     */
    public void setTags(int realWidth, ArrayList<TagItem> tagList) {
        if (ListUtil.isEmptyOrNull(tagList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        tags.clear();
        tags.addAll(tagList);
        TagItem found = null;
        for (TagItem item : tags) {
            // Every flag is reset here, so only a tag whose id matches stays marked. Tags with a
            // null id never match.
            item.selected = selectedTag != null && item.id != null && item.id.equals(selectedTag.id);
            if (item.selected) {
                found = item;
            }
        }
        if (found == null) {
            found = tags.get(0);
            found.selected = true;
        }
        selectedTag = found;
        adapter.notifyDataSetChanged();
    }

    public void setTagClickListener(TagSelectListener listener) {
        adapter.setListener(listener);
    }

    public TagItem getSelectedTag() {
        return selectedTag;
    }

    /**
     * Only stores the tag. Flags and the display change at the next setTags, which matches tags by
     * this tag's id.
     */
    public void setSelectedTag(TagItem tag) {
        selectedTag = tag;
    }

    /**
     * 按位置选中并滚动到附近
     */
    public void setSelectedTag(int position) {
        // A position outside the list clears every flag and leaves selectedTag unchanged.
        for (int i = 0; i < tags.size(); i++) {
            tags.get(i).selected = i == position;
            if (i == position) {
                selectedTag = tags.get(i);
            }
        }
        adapter.notifyDataSetChanged();
        // Scrolls to two items before the chosen one, never below 0. For example, position 5
        // scrolls to 3, and position 1 scrolls to 0.
        smoothScrollToPosition(Math.max(position - 2, 0));
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }
}
