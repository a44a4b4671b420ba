/*
 * Shows the users who liked a post as rows of avatars, using the same layout at every position.
 * Binding sets each avatar from the user's id and avatar update time, along with the GuiZu level
 * and VIP info.
 */
package com.bratetix.commonapp.module.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

public class LikerListAdapter extends BaseRecyclerAdapter<LikerViewHolder, User> {


    public LikerListAdapter(Context context, ArrayList<User> data) {
        super(context, data);
    }


    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_dynamicdetail_likers, parent, false);
    }


    @Override
    protected LikerViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return new LikerViewHolder(convertView);
    }

    @Override
    protected void afterBindViewHolder(LikerViewHolder holder, int position) {
        User item = getItem(position);
        // Null items are skipped and their rows are left as they were.
        if (item == null) {
            return;
        }
        if (holder.avatarView != null) {
            holder.avatarView.setAvatarUrl(ApiUrls.avatarUrl(item.id, item.update_avatar_time));
            holder.avatarView.setGuiZuLevel(item.guizhu);
            holder.avatarView.setVipInfo(item.vip_util, item.viplevel);
        }
    }
}
