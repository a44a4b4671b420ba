/*
 * Caches the views of a member or group row by id, and is shared by GroupListAdapter and
 * GroupMemberAdapter across several row layouts. findViewById returns null for an id missing from
 * the layout, so any field can be null, and the adapters check most of them before use.
 */
package com.bratetix.commonapp.module.chatgroup.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.user.AvatarView;

public class GroupMemberViewHolder extends RecyclerView.ViewHolder {
    public TextView letterView;//字母
    public AvatarView avatarView;
    public TextView nameView;//名字
    public TextView idView;
    public ImageView checkView;
    public ImageView identityView;
    public TextView numberView;
    public TextView cateNameView;//家族分类
    public GenderView genderView;

    public GroupMemberViewHolder(View itemView) {
        super(itemView);
        this.nameView = itemView.findViewById(R.id.tv_name);
        this.avatarView = itemView.findViewById(R.id.avatarView);
        // GroupMemberAdapter reads letterView without a null check, so its row layout must contain
        // tv_fistletters.
        this.letterView = itemView.findViewById(R.id.tv_fistletters);
        this.idView = itemView.findViewById(R.id.tv_id);
        this.genderView = itemView.findViewById(R.id.iv_gender);
        this.checkView = itemView.findViewById(R.id.iv_check);
        this.cateNameView = itemView.findViewById(R.id.tv_cate_name);
        this.identityView = itemView.findViewById(R.id.iv_identity);
        this.numberView = itemView.findViewById(R.id.tv_number);
    }
}
