/*
 * RecyclerView adapter for a user's YingXiang tags. The base class keeps the data list and calls
 * back here. createItemView inflates item_voice_tag for each row, createViewHolder wraps that view
 * in a TagHolder, and afterBindViewHolder writes the item's name into the holder's text view.
 */
package com.bratetix.commonapp.userlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.user.YingXiang;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * A user's impression tags in one horizontal row.
 */
public class VoiceTagAdapter extends BaseRecyclerAdapter<VoiceTagAdapter.TagHolder, YingXiang> {

    public VoiceTagAdapter(Context context, ArrayList<YingXiang> datas) {
        super(context, datas);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // parent is passed with attachToRoot false so the row's layout parameters come from the
        // RecyclerView, while the RecyclerView itself attaches the view.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_voice_tag, parent, false);
    }

    @Override
    protected TagHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new TagHolder(view);
    }

    @Override
    protected void afterBindViewHolder(TagHolder holder, int position) {
        // Only the name is shown; no other field of YingXiang is bound.
        holder.nameView.setText(getItem(position).name);
    }

    /**
     * Looks up tv_name once per holder, so rebinding a recycled row does not repeat findViewById.
     */
    static class TagHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        TagHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
