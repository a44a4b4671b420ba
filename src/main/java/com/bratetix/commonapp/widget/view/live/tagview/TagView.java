/*
 * Configurable horizontal tag row. XML attributes set the display, selection and layout modes and
 * several flags, and init then builds a TagAdapter over the shared tags list with those values and
 * this view as its scroll target. setTags can append a follow entry, sizes the view and its cells
 * from the given width, copies the tags in, restores or picks the selected tag and rebinds; in
 * MODE_CENTER it also jumps near the selection. The adapter changes item flags on click, while
 * selectedTag here changes only through setTags and setSelectedTag.
 */
package com.bratetix.commonapp.widget.view.live.tagview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.widget.view.live.noimgtagview.OnTagClickListener;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * 标签列表，可设置显示样式、是否多选
 */
public class TagView extends MyRecyclerView {

    /**
     * Values for tag_displayMode. MODE_SINGLE also sizes the row height and icons from the width,
     * and MODE_CENTER jumps near the selection after setTags.
     */
    public static final int MODE_SINGLE = 1;
    public static final int MODE_SCROLL = 2;
    public static final int MODE_CENTER = 3;

    /**
     * Values for tag_selectMode, reported by isMultiSelect.
     */
    public static final int SELECT_SINGLE = 1;
    public static final int SELECT_MULTI = 2;


    /**
     * Values for tag_layoutType, matching the adapter's item layouts.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_NO_IMAGE = 2;
    public static final int TYPE_UI6 = 3;
    public static final int TYPE_UI4 = 4;
    public static final int TYPE_UI5 = 5;
    public static final int TYPE_UI6_ALT = 6;

    /**
     * The adapter holds this same instance, so it is cleared and refilled, never replaced.
     */
    private ArrayList<TagItem> tags;


    private int itemWidth;
    private int imageSize;
    private int itemHeight;
    /**
     * Caps the number of cells that share the width and is the divisor for the MODE_SINGLE cell
     * size; tags beyond this many are reached by scrolling.
     */
    private final int maxVisible = 5;
    private TagAdapter mAdapter;
    private TagItem selectedTag;
    /**
     * When false, setTags leaves every flag as the incoming items have it and never picks a
     * default.
     */
    private boolean needDefaultSelected = true;
    private OnTagClickListener tagClickListener;
    private boolean boldSelected = false;
    private boolean allowEmptyPid = false;
    /**
     * When set, a follow entry is added to the end of every list passed to setTags.
     */
    private boolean showFollow = false;

    private int selectMode;
    private int layoutType = TYPE_DEFAULT;
    private int displayMode = MODE_SINGLE;
    private boolean noScrollOnSelect = false;
    private boolean fixedWidth = false;
    private boolean alwaysClickable = false;
    private int scrollOffset = 2;
    private Activity activity;
    /**
     * Optional id from tag_pid; when it is non-empty, isEmptyPidAllowed returns false.
     */
    private String pid;

    public TagView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs after the attributes are read, so the adapter receives the configured values; the modes
     * and flags have no setters, so the adapter keeps what it gets here.
     */
    private void init() {
        tags = new ArrayList<>();
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new TagAdapter(getContext(), tags);
        if (tagClickListener != null) {
            mAdapter.setListener(tagClickListener);
        }
        mAdapter.setWidthMode(layoutType);
        mAdapter.setLayoutType(displayMode);
        mAdapter.setScrollToSelected(noScrollOnSelect);
        mAdapter.setOpenActivityOnClick(alwaysClickable);
        mAdapter.setBoldSelected(boldSelected);
        mAdapter.setScrollOffset(scrollOffset);
        // Lets the adapter scroll this view from its bind method when scroll-to-selected is on.
        mAdapter.setRecyclerView(this);
        setAdapter(mAdapter);
    }

    private void obtainStyledAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // tag_scrollOffset is used both by smoothScrollNear and by the adapter's bind-time scroll;
        // the TypedArray is recycled after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagView, defStyleAttr, 0);

        displayMode = a.getInteger(R.styleable.TagView_tag_displayMode, MODE_SINGLE);
        selectMode = a.getInteger(R.styleable.TagView_tag_selectMode, SELECT_SINGLE);
        scrollOffset = a.getInteger(R.styleable.TagView_tag_scrollOffset, 2);
        boldSelected = a.getBoolean(R.styleable.TagView_tag_boldSelected, false);
        allowEmptyPid = a.getBoolean(R.styleable.TagView_tag_allowEmptyPid, false);
        noScrollOnSelect = a.getBoolean(R.styleable.TagView_tag_noScrollOnSelect, false);
        fixedWidth = a.getBoolean(R.styleable.TagView_tag_fixedWidth, false);
        showFollow = a.getBoolean(R.styleable.TagView_tag_showFollow, false);
        alwaysClickable = a.getBoolean(R.styleable.TagView_tag_alwaysClickable, false);
        pid = a.getString(R.styleable.TagView_tag_pid);
        layoutType = a.getInteger(R.styleable.TagView_tag_layoutType, TYPE_DEFAULT);
        a.recycle();
    }

    public void setTags(int realWidth, ArrayList<TagItem> tagList) {
        // A "follow" entry is appended to a copy of the caller's list, or to a new list when
        // null, so showFollow never leaves the view hidden.
        if (showFollow) {
            if (tagList == null) {
                tagList = new ArrayList<>();
            } else {
                tagList = new ArrayList<>(tagList);
            }
            TagItem tagItem = new TagItem();
            tagItem.id = "follow";
            tagItem.name = "收藏";
            tagList.add(tagItem);
        }
        // Must be non-null whenever the width or the MODE_SINGLE height is written below.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // w stays equal to realWidth even when it is not positive; in that case only the update of
        // the view's own width is skipped.
        int w = realWidth;
        if (realWidth > 0) {//宽度大于0时才计算
            if (!fixedWidth) {//控件非固定宽度，修改宽度
                layoutParams.width = realWidth;
            }
        }
        if (ListUtil.isEmptyOrNull(tagList)) {
            setVisibility(GONE);
        } else {
            int itemCount = tagList.size();

            if (itemCount > maxVisible) {
                itemCount = maxVisible;
            }

            // Example: realWidth 1080 with 8 tags caps itemCount at 5 and gives 216 px cells; 2
            // tags give 540 px each.
            itemWidth = w / itemCount;
            if (displayMode == MODE_SINGLE) {
                // w / maxVisible is integer division before the float conversion, so 1082 gives
                // 216. Then imageSize is (int)(216*0.55) = 118 and itemHeight is (int)(216*1.25) =
                // 270, which also becomes the view height. Outside MODE_SINGLE, both keep their
                // previous values, which start at 0.
                float cellWidth = w / maxVisible;
                imageSize = (int) (cellWidth * 0.55f);
                itemHeight = (int) (cellWidth * 1.25f);
                layoutParams.height = itemHeight;
            }

            setVisibility(VISIBLE);
            mAdapter.setItemSize(itemWidth, itemHeight, imageSize);
            // Passed on every setTags call, so setActivity must come first for clicks that start
            // an activity.
            mAdapter.setActivity(activity);
            tags.clear();
            tags.addAll(tagList);

            if (needDefaultSelected) {
                // Matching by id restores a choice made on an earlier list, so item.id must be
                // non-null. If no tag matches, none is marked and selectedTag still refers to the
                // old object.
                if (selectedTag != null) {
                    for (TagItem item : tags) {
                        if (item.id.equals(selectedTag.id)) {
                            item.selected = true;
                            break;
                        }
                    }
                } else {
                    // With no earlier choice the first tag becomes the default; that is the follow
                    // entry only when it is the sole tag.
                    selectedTag = tags.get(0);
                    selectedTag.selected = true;
                }
            }

            mAdapter.notifyDataSetChanged();
            if (displayMode == MODE_CENTER) {
                if (!ListUtil.isEmptyOrNull(tags)) {
                    int index = selectedTag != null ? getSelectedIndex() : 0;
                    // Jumps without animation to just before the selected tag, or to the start
                    // when nothing is selected.
                    scrollNear(index);
                }
            }
        }
    }

    /**
     * Jumps without animation to two positions before index, clamped at 0: index 5 goes to 3 and
     * index 1 to 0. Unlike smoothScrollNear, it ignores scrollOffset.
     */
    public void scrollNear(int index) {
        int kongweiCount = 2;
        index -= kongweiCount;
        if (index < 0) {
            index = 0;
        }
        scrollToPosition(index);

    }

    /**
     * Animated scroll using scrollOffset; with an offset of 2, index 4 scrolls to 2 and index 1 is
     * clamped to 0.
     */
    public void smoothScrollNear(int index) {
        index -= scrollOffset;
        if (index < 0) {
            index = 0;
        }
        smoothScrollToPosition(index, 100);
    }

    public boolean isMultiSelect() {
        return selectMode == SELECT_MULTI;
    }

    /**
     * True when displayMode is MODE_SCROLL or equals 4, or when alwaysClickable is set;
     * canSelectOnClick uses the same test.
     */
    public boolean hasClickHandler() {
        return (displayMode == MODE_SCROLL || displayMode == TYPE_UI4) || alwaysClickable;
    }

    public boolean canSelectOnClick() {
        return (displayMode == MODE_SCROLL || displayMode == TYPE_UI4) || alwaysClickable;
    }

    /**
     * A non-empty pid returns false whatever the flag; otherwise tag_allowEmptyPid decides.
     */
    public boolean isEmptyPidAllowed() {
        if (!StringUtil.isEmptyOrNull(pid)) {
            return false;
        }
        return allowEmptyPid;
    }

    public String getPid() {
        return pid;
    }

    /**
     * Linear search by id that returns 0 when no tag matches, the same as when the first tag is
     * selected. selectedTag must be non-null, which setTags checks before calling.
     */
    public int getSelectedIndex() {
        int index = 0;
        for (int i = 0; i < tags.size(); i++) {
            if (selectedTag.id.equals(tags.get(i).id)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public TagItem getSelectedTag() {
        return selectedTag;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Takes effect on the next setTags call; it does not clear flags that are already set.
     */
    public void setIsNeedDefaultSelectedTag(boolean needDefaultSelected) {
        this.needDefaultSelected = needDefaultSelected;
    }

    /**
     * Scrolls only when noScrollOnSelect is off and the tag's position, which the adapter writes
     * at bind time, is not negative; the tag must be non-null in that case. It neither sets flags
     * nor rebinds.
     */
    public void setSelectedTag(TagItem selectedTag) {
        this.selectedTag = selectedTag;
        if (!noScrollOnSelect) {
            int index = selectedTag.position;
            if (index >= 0) {
                smoothScrollNear(index);
            }
        }
    }

    public void setTagClickListener(OnTagClickListener tagClickListener) {
        // The listener is ignored unless displayMode is MODE_SCROLL, MODE_CENTER or 4, or
        // alwaysClickable is set; in that case any earlier listener stays in place.
        if (displayMode != MODE_SCROLL && displayMode != MODE_CENTER && displayMode != TYPE_UI4 && !alwaysClickable) {
            return;
        }
        this.tagClickListener = tagClickListener;
        if (mAdapter != null) {
            mAdapter.setListener(this.tagClickListener);
        }
    }

    public TagView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Attributes are read before init so the adapter is created with the configured modes.
        obtainStyledAttributes(context, attributeSet, 0, 0);
        init();
    }

    public TagView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        obtainStyledAttributes(context, attributeSet, defStyleAttr, 0);
        init();
    }

    /**
     * Marks only the tag at index and clears the rest; an index out of range clears all of them.
     * selectedTag is not updated, so a later setTags restores the earlier choice.
     */
    public void selectIndex(int index) {
        for (int i = 0; i < tags.size(); i++) {
            if (index == i) {
                tags.get(i).selected = true;
            } else {
                tags.get(i).selected = false;
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
