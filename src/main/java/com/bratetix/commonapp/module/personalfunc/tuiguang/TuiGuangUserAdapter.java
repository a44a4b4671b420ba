/*
 * Binds each User to a row from item_tuiguang_user that shows an avatar loaded through ImageLoader
 * and the nickname. The row's child views are looked up once per holder.
 */
package com.bratetix.commonapp.module.personalfunc.tuiguang;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * The users the user invited: avatar and nickname.
 */
public class TuiGuangUserAdapter extends BaseRecyclerAdapter<TuiGuangUserAdapter.UserHolder, User> {

    public TuiGuangUserAdapter(Context context, ArrayList<User> list) {
        super(context, list);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_tuiguang_user, parent, false);
    }

    @Override
    protected UserHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new UserHolder(itemView);
    }

    @Override
    protected void afterBindViewHolder(UserHolder holder, int position) {
        // getItem returns the user at this position from the list given at construction; the owner
        // refills that list and then notifies.
        User user = getItem(position);
        ImageLoader.loadAvatar(getContext(), holder.avatarView, user.avatar);
        holder.nicknameText.setText(user.nickname);
    }

    /**
     * Keeps the row's two views so that binding does not search the layout again.
     */
    static class UserHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nicknameText;

        UserHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
        }
    }
}
