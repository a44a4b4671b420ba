/*
 * Adapter that the controller attaches in grid mode. It inflates item_horse_list rows into
 * HorseViewHolder and gives each row a click listener holding that row's item. The controller
 * supplies the column count, activity, layout mode, common adapter, empty view and texts through
 * setters in init and updateTexts. showLoading builds its dialog with that activity.
 */
package com.bratetix.commonapp.module.shop.fragment.emoticon;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.pojo.emoticon.EmoticonItem;
import com.bratetix.commonapp.widget.dialog.CommonTipDialog;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

public class HorseListAdapter extends BaseRecyclerAdapter<HorseViewHolder, EmoticonItem> {
    private int layoutMode = 11;
    private int spanHint;
    private String title;
    private String message;
    private View emptyView;
    private CommonTipDialog loadingDialog;
    private BaseListAdapter commonAdapter;
    private Activity activity;
    private boolean selectionEnabled = false;
    private int columnCount;

    public HorseListAdapter(Context context, ArrayList<EmoticonItem> list) {
        super(context, list);
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setColumnCount(int columnCount) {
        // The controller passes its spanCount here, which is 3 unless changed.
        this.columnCount = columnCount;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_horse_list, parent, false);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected HorseViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new HorseViewHolder(itemView);
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public void setCommonAdapter(BaseListAdapter commonAdapter) {
        this.commonAdapter = commonAdapter;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setTexts(String title, String message) {
        this.title = title;
        this.message = message;
    }


    @Override
    protected void afterBindViewHolder(HorseViewHolder holder, final int position) {
        EmoticonItem item = getItem(position);

        // Creating a listener on every bind keeps the item tied to the current position after the
        // row is recycled.
        HorseItemClickListener clickListener = new HorseItemClickListener(item);

        holder.itemView.setOnClickListener(clickListener);
    }

    private class HorseItemClickListener implements View.OnClickListener {

        private EmoticonItem item;

        public HorseItemClickListener(EmoticonItem item) {
            this.item = item;
        }


        @Override
        public void onClick(View v) {
            v.getId();
        }
    }

    /**
     * The dialog is built on first use and then reused with only its message replaced, so the
     * activity must be set before the first call.
     */
    private void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new CommonTipDialog(activity);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

}
