/*
 * Dialog listing selectable tags, in one of two modes fixed at construction. Room mode shows three
 * built-in entries anchored left; otherwise it asks a TagListController for tags and fills the
 * list from StartShowTagStatus events, anchored right. It stays registered on the EventBus only
 * between show and dismiss. Tapping an entry sends its name and id to the callback and dismisses,
 * while tapping the parent layout cancels.
 */
package com.bratetix.commonapp.module.room.taglist;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.taglist.StartShowTagStatus;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.dialog.base.BaseDialog;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagListDialog extends BaseDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    private LinearLayout parentLayout;
    private MyRecyclerView tagListView;
    /**
     * Backing list the adapter holds; it is cleared and refilled in place, then
     * notifyDataSetChanged is called.
     */
    private ArrayList<TagItem> tagItems;
    private TagListAdapter adapter;
    private TagListController presenter;
    private CateSelectCallback selectListener;
    private String keyword;
    /**
     * Chooses between loading the whole start-show page and a keyword-filtered tag search.
     */
    private boolean showAll;
    /**
     * Set only by the two-argument constructor, and read when the window and layout are set up.
     */
    private boolean roomMode;

    public TagListDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Builds a fresh list of three fixed entries whose ids mark the type and whose names are the
     * displayed text.
     */
    private ArrayList<TagItem> buildDefaultTags() {
        ArrayList<TagItem> list = new ArrayList<>();
        TagItem normalTag = new TagItem();
        normalTag.id = "type_normal";
        normalTag.name = "直播";
        list.add(normalTag);

        TagItem mingshiTag = new TagItem();
        mingshiTag.id = "type_ming_shi";
        mingshiTag.name = "名师点评";
        list.add(mingshiTag);

        TagItem huiyiTag = new TagItem();
        huiyiTag.id = "type_hui_yi";
        huiyiTag.name = "会议模式";
        list.add(huiyiTag);
        return list;
    }

    private void initAdapter() {
        tagItems = new ArrayList<>();
        // The adapter keeps this same list object, so later in-place changes show up after a
        // notify.
        adapter = new TagListAdapter(getActivity(), tagItems);
        tagListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tagListView.setAdapter(adapter);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        initAdapter();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The cast and the later null check allow for a layout in use without this view.
        parentLayout = (LinearLayout) findViewById(R.id.parentLL);
        tagListView = findViewById(R.id.rv_taglist);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Both modes use the same size arguments; only the side of the screen differs.
        if (roomMode) {
            setWindowParams(0.0f, 0.45f, Gravity.LEFT);
        } else {
            setWindowParams(0.0f, 0.45f, Gravity.RIGHT);
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        if (roomMode) {
            setContentView(R.layout.dialog_startshow_room_mode);
        } else {
            setContentView(R.layout.dialog_startshow_taglist);
        }
    }

    @Override
    protected void initViewListeners(Bundle savedInstanceState) {
        super.initViewListeners(savedInstanceState);
        // Ties EventBus registration to the dialog being visible.
        this.setOnShowListener(this);
        this.setOnDismissListener(this);
        if (parentLayout != null) {
            parentLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the parent layout is wired to this handler, so tapping outside the list cancels.
        super.onClick(v);
        cancel();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Prevents a dismissed dialog from receiving and applying more tag events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        EventBus.getDefault().register(this);
        // Room mode fills the list synchronously; the other mode waits for a StartShowTagStatus
        // event.
        if (roomMode) {
            tagItems.clear();
            tagItems.addAll(buildDefaultTags());
            adapter.notifyDataSetChanged();
        } else {
            loadTags();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagListChanged(StartShowTagStatus event) {
        tagItems.clear();
        if (!ListUtil.isEmptyOrNull(event.tags)) {
            tagItems.addAll(event.tags);
        }
        adapter.notifyDataSetChanged();
    }

    class TagViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TagViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_topic);
        }
    }


    public TagListDialog(@NonNull Context context, boolean roomMode) {
        super(context);
        this.roomMode = roomMode;
    }

    private void loadTags() {
        if (presenter == null) {
            // Created lazily with the application context and reused; its results arrive through
            // the EventBus, not as return values.
            presenter = new TagListController(getActivity().getApplication());
        }
        if (showAll) {
            presenter.loadStartShowPage();
        } else {
            presenter.loadStartShowTags(keyword);
        }
    }

    public void setShowAll(boolean showall) {
        this.showAll = showall;
    }

    public void setSelectListener(CateSelectCallback selectListener) {
        this.selectListener = selectListener;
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
            holder.itemView.setOnClickListener(new TagItemClickListener(position));
        }
    }

    /**
     * Holds the adapter position captured at bind time.
     */
    class TagItemClickListener implements View.OnClickListener {

        private int position;

        public TagItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            selectItem(position);
        }
    }

    /**
     * Looks the item up by its bound position in the shared list. The dialog is dismissed even
     * when no listener is set.
     */
    private void selectItem(int position) {
        if (selectListener != null) {
            TagItem item = tagItems.get(position);
            selectListener.onCateSelected(item.name, item.id);
        }
        dismiss();
    }

    public TagListDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected TagListDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
