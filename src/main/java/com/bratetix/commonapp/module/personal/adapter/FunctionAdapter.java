/*
 * Binds each personal-page entry to a row inflated from item_personal_function. The icon is loaded
 * from the URL that ApiUrls builds, the name is set, and the red dot shows when needShowRed is
 * true. A tap hands the item and the activity given through setActivity to PersonalFuncHandler,
 * then hides the dot on that row at once. getItemCount can cap how many entries of the list are
 * shown.
 */
package com.bratetix.commonapp.module.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.personal.PersonalFuncHandler;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

/**
 * The entries of the personal page, each an icon with its name and a red dot when it has news;
 * a tap opens the entry. setItemCount limits the entries shown.
 */
public class FunctionAdapter extends BaseRecyclerAdapter<FunctionAdapter.FunctionHolder, FunctionItem> {
    private BaseActivity activity;
    private MyRecyclerView recyclerView;
    /**
     * -1 means no cap; any negative value also shows every entry.
     */
    private int itemCount = -1;

    public FunctionAdapter(Context context, ArrayList<FunctionItem> list) {
        super(context, list);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setRecyclerView(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // The cap applies only when it is smaller than the list: with 10 entries, a cap of 8 gives
        // 8, a cap of 12 gives 10, and -1 gives 10.
        return itemCount >= 0 && itemCount < count ? itemCount : count;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_personal_function, parent, false);
    }

    @Override
    protected FunctionHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new FunctionHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(final FunctionHolder holder, int position) {
        // item is final, so the click listener below acts on the entry bound at this position.
        final FunctionItem item = getItem(position);
        ImageLoader.loadImage(getContext(), holder.iconImage, ApiUrls.imageUrl(item.getIcon()));
        holder.nameText.setText(item.getName());
        holder.redView.setVisibility(item.needShowRed() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an activity the tap is ignored and the dot stays visible.
                if (activity != null) {
                    PersonalFuncHandler.handleFunctionItem(activity, item);
                    // Hides the dot on the bound view right away, without waiting for the row to
                    // be rebound.
                    holder.redView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Holds the three views of one row, found once when the holder is created.
     */
    static class FunctionHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView nameText;
        View redView;

        FunctionHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            redView = itemView.findViewById(R.id.v_red);
        }
    }
}
