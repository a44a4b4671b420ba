/*
 * Centred dialog that lists start-show tags in a RecyclerView and returns the picked name and id
 * through a CateSelectCallback. Each time it is shown, it registers with the default EventBus and
 * asks a TagListController to load tags; a StartShowTagStatus event then rebuilds the shared tags
 * list, which the adapter reads directly. Dismissing unregisters from the bus. Picking a row
 * reports it and dismisses the dialog.
 */
package com.bratetix.commonapp.module.room.dialog.confirm;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.taglist.CateSelectCallback;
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

public class TagSelectDialog extends BaseDialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private MyRecyclerView tagListView;
    private TagAdapter adapter;
    /**
     * The same list object the adapter holds; it is only cleared and refilled, never replaced
     * after setupList, so notifyDataSetChanged sees the new contents.
     */
    private ArrayList<TagItem> tags;
    /**
     * Created on first load and reused for later shows.
     */
    private TagListController tagLoader;
    private CateSelectCallback listener;

    public TagSelectDialog(@NonNull Context context) {
        super(context);
    }

    public TagSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TagSelectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tagListView = findViewById(R.id.rv_taglist);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(0.75f, 0.45f, Gravity.CENTER);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_startshow_taglist);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupList();
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /**
     * Pairs with the register in onShow, so events only reach the dialog while it is showing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registering here rather than at construction keeps events out before setupList has created
     * tags and adapter; the load starts every time the dialog is shown.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        EventBus.getDefault().register(this);
        loadTags();
    }

    private void loadTags() {
        if (tagLoader == null) {
            tagLoader = new TagListController(getActivity().getApplication());
        }
        tagLoader.loadStartShowDefault();
    }

    /**
     * Runs on the main thread, so the list can be changed and the adapter notified here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagListChanged(StartShowTagStatus status) {
        tags.clear();
        // An empty or null result leaves the list empty, with no placeholder row. A non-empty
        // result puts a placeholder item flagged isEmpty first. Example: two tags loaded give
        // three rows, and position 0 is the placeholder.
        if (!ListUtil.isEmptyOrNull(status.tags)) {

            TagItem item = new TagItem();
            item.name = getContext().getResources().getString(R.string.roomsetting_cate_no);
            item.isEmpty = true;
            tags.add(item);
            tags.addAll(status.tags);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called from initData; tags and adapter must exist before onShow registers for events,
     * because onTagListChanged uses both.
     */
    private void setupList() {
        tags = new ArrayList<>();
        adapter = new TagAdapter(getActivity(), tags);

        tagListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tagListView.setAdapter(adapter);
    }

    class TagAdapter extends BaseRecyclerAdapter<TagViewHolder, TagItem> {

        public TagAdapter(Context context, ArrayList<TagItem> list) {
            super(context, list);
        }

        @Override
        public View createItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_startshow_taglist, parent, false);
        }

        @Override
        protected TagViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
            return new TagViewHolder(view);
        }

        @Override
        protected void afterBindViewHolder(TagViewHolder holder, int position) {
            TagItem item = getItem(position);
            holder.topicView.setText(item.name);
            // The listener captures the position at bind time and looks it up in tags when
            // clicked.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagPicked(position);
                }
            });
        }

    }

    class TagViewHolder
            extends
            RecyclerView.ViewHolder {
        public TextView topicView;

        public TagViewHolder(View itemView) {
            super(itemView);
            topicView = itemView.findViewById(R.id.tv_topic);
        }
    }

    /**
     * The placeholder row reports two empty strings, and any other row reports its name and id.
     * The dialog is dismissed even when no callback is set, which also unregisters it from
     * EventBus.
     */
    private void onTagPicked(int position) {
        if (listener != null) {
            TagItem item = tags.get(position);
            if (item.isEmpty) {
                listener.onCateSelected("", "");
            } else {
                listener.onCateSelected(item.name, item.id);
            }
        }
        this.dismiss();
    }

    public void setListener(CateSelectCallback listener) {
        this.listener = listener;
    }
}
