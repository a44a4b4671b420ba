/*
 * Horizontal RecyclerView of text tags that splits a given width evenly over at most maxCount
 * cells. setTags copies the caller's tags into the list the adapter shares, marks one tag selected
 * and rebinds. After that, the adapter changes the flags on click. The XML constructors read
 * tag_maxCount before init builds the adapter.
 */
package com.bratetix.commonapp.widget.view.live.noimgtagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

/**
 * 标签列表，宽度按一排最多显示的标签数量平分
 */
public class TagView extends MyRecyclerView {
    /**
     * The adapter holds this same instance, so setTags clears and refills it instead of replacing
     * it.
     */
    private ArrayList<TagItem> tags;

    private NoImgTagAdapter mAdapter;
    /**
     * Overridden by tag_maxCount. It must be positive, because setTags divides by it whenever more
     * tags than this arrive.
     */
    private int maxCount = 5;//一排最多显示的数量，默认五个
    /**
     * Kept across setTags calls so a new list can reselect the tag with the same id; adapter
     * clicks do not update it.
     */
    private TagItem selectedTag;
    private OnTagClickListener tagClickListener;
    private int itemWidth;

    public TagView(Context context) {
        super(context);
        init();
    }

    private void init() {
        tags = new ArrayList<>();
        setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        mAdapter = new NoImgTagAdapter(getContext(), tags);
        if (tagClickListener != null) {
            mAdapter.setListener(tagClickListener);
        }
        setAdapter(mAdapter);
    }

    private void obtainStyledAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only maxCount is read, and the TypedArray is recycled after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagView, defStyleAttr, 0);
        maxCount = a.getInteger(R.styleable.TagView_tag_maxCount, 5);
        a.recycle();
    }

    public void setTags(int realWidth, ArrayList<TagItem> tagList) {
        // An empty or null list hides the view and leaves the previous tags and cell width in
        // place.
        if (ListUtil.isEmptyOrNull(tagList)) {
            setVisibility(GONE);
        } else {
            int itemCount = tagList.size();
            int w = realWidth;
            if (itemCount > maxCount) {
                itemCount = maxCount;
            }
            // Example: realWidth 1080 with 8 tags caps itemCount at 5, so each cell is 216 px and
            // the row scrolls; with 3 tags each cell is 360 px and fills the width.
            itemWidth = w / itemCount;
            setVisibility(VISIBLE);
            mAdapter.setItemWidth(itemWidth);
            tags.clear();
            tags.addAll(tagList);

            // Tags are matched by id, so item.id must be non-null. If no tag matches, none is
            // marked and selectedTag still refers to the old object. Flags already set on the
            // incoming items are kept.
            if (selectedTag != null) {
                for (TagItem item : tags) {
                    if (item.id.equals(selectedTag.id)) {
                        item.selected = true;
                        break;
                    }
                }
            } else {
                // With no earlier choice, the first tag becomes the default and is remembered.
                selectedTag = tags.get(0);
                selectedTag.selected = true;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public TagItem getSelectedTag() {
        return selectedTag;
    }

    /**
     * Only records the tag for the next setTags call; it does not set flags or rebind.
     */
    public void setSelectedTag(TagItem selectedTag) {
        this.selectedTag = selectedTag;
    }

    public void setTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
        // Passes the listener to the adapter so that it takes effect on the next click.
        if (mAdapter != null) {
            mAdapter.setListener(this.tagClickListener);
        }
    }

    public TagView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes are read before init; maxCount is used later, by setTags.
        obtainStyledAttributes(context, attributeSet, 0, 0);
        init();
    }

    public TagView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        obtainStyledAttributes(context, attributeSet, defStyleAttr, 0);
        init();
    }
}
