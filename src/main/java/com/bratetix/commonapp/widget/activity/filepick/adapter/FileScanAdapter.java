/*
 * Binds each FileScanItem to a row showing its name, path and selection state; tapping a row posts
 * a FileScanResult carrying that item on the default EventBus and finishes the host activity.
 */
package com.bratetix.commonapp.widget.activity.filepick.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.activity.filepick.pojo.FileScanItem;
import com.bratetix.commonapp.widget.activity.filepick.pojo.FileScanResult;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class FileScanAdapter extends BaseRecyclerAdapter<FileScanViewHolder, FileScanItem> {
    /**
     * Must be set through setActivity before any row is tapped, since the click handler calls
     * finish on it.
     */
    private Activity activity;

    public FileScanAdapter(Context context, ArrayList<FileScanItem> items) {
        super(context, items);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(R.layout.item_file_scanlist, parent, false);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected FileScanViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new FileScanViewHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(FileScanViewHolder holder, int position) {
        FileScanItem item = getItem(position);
        holder.fileNameText.setText(item.fileName);
        // An empty or null path is replaced by a string resource and written back into the item,
        // so later binds and the posted result see the replacement.
        if (StringUtil.isEmptyOrNull(item.displayPath)) {
            item.displayPath = getContext().getResources().getString(R.string.music_share_singer_unknown);
        }
        holder.filePathText.setText(item.displayPath);
        holder.selectIcon.setSelected(item.selected);

        // A new listener is attached on each bind so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener(new ItemClickListener(item, position));
    }

    private class ItemClickListener implements View.OnClickListener {
        private FileScanItem item;
        private int position;

        public ItemClickListener(FileScanItem item, int position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            FileScanResult result = new FileScanResult();
            result.item = item;
            // The result is posted before the activity finishes, and subscribers on the default
            // bus receive the chosen item.
            EventBus.getDefault().post(result);
            activity.finish();
        }
    }
}
