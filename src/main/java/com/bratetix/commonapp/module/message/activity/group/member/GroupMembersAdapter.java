/*
 * Fills the member grid of the group settings and routes taps to other screens. It keeps two
 * lists: the adapter data, which holds the member cells plus the mode 1 and mode 2 action cells,
 * and the plain member list set through updateMembers, which is the one handed to the picker.
 * setActivity must be called before taps do anything, and the picker also receives the id set
 * through setEncodedGroupId. Each bind attaches a click listener that reads the cell's mode to
 * choose between the picker and the user page.
 */
package com.bratetix.commonapp.module.message.activity.group.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.message.GroupMemberItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * Member grid of the group settings. A member cell opens the user's page; the owner's "add" and
 * "delete" cells open the user picker in invite (1) or remove (2) mode with the current members.
 */
public class GroupMembersAdapter extends BaseRecyclerAdapter<GroupMembersAdapter.MemberHolder, GroupMemberItem> {
    /**
     * Starter for the routed screens; while it is null every tap is ignored.
     */
    private Activity activity;
    private String encodedGroupId;
    /**
     * Starts empty, so the picker gets an empty list rather than null before updateMembers is
     * first called.
     */
    private ArrayList<GroupMemberItem> members = new ArrayList<>();

    public GroupMembersAdapter(Context context, ArrayList<GroupMemberItem> datas) {
        super(context, datas);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setEncodedGroupId(String encodedGroupId) {
        this.encodedGroupId = encodedGroupId;
    }

    /**
     * The members as the server gave them, without the action cells; handed to the picker.
     */
    public void updateMembers(ArrayList<GroupMemberItem> list) {
        // The given list is kept by reference, and null becomes a new empty list.
        members = list == null ? new ArrayList<GroupMemberItem>() : list;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_group_setting_member, parent, false);
    }

    @Override
    protected MemberHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new MemberHolder(view);
    }

    @Override
    protected void afterBindViewHolder(MemberHolder holder, int position) {
        GroupMemberItem item = getItem(position);
        // Action cells show a sign instead of an avatar; the drawable is cleared so a recycled
        // cell drops an earlier member's picture.
        if (item.mode == 1) {
            holder.avatarView.setImageDrawable(null);
            holder.nameView.setText("+");
        } else if (item.mode == 2) {
            holder.avatarView.setImageDrawable(null);
            holder.nameView.setText("-");
        } else if (item.member != null) {
            holder.nameView.setText(item.member.nickname);
            // The avatar URL is built from the member id and avatar update time, so a new update
            // time gives a new URL.
            ImageLoader.display(getContext(), holder.avatarView, ApiUrls.avatarUrl(item.member.id, item.member.update_avatar_time));
        }
        holder.itemView.setOnClickListener(new CellClickListener(item));
    }

    private class CellClickListener implements View.OnClickListener {
        private final GroupMemberItem item;

        CellClickListener(GroupMemberItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (activity == null) {
                return;
            }
            Intent intent = new Intent();
            // Both action cells open the same picker; the mode extra tells it whether to invite or
            // remove, and LIST carries the plain members, not the grid data with action cells.
            if (item.mode == 1 || item.mode == 2) {
                intent.putExtra("MODE", item.mode);
                intent.putExtra("GROUPID", encodedGroupId);
                intent.putExtra("LIST", members);
                ActivityRouter.getActivity(ActivityRouter.GROUP_USER_SELECT_ACTIVITY).start(activity, intent);
            } else if (item.member != null) {
                intent.putExtra("USERID", item.member.id);
                ActivityRouter.getActivity(ActivityRouter.USER_INFO_ACTIVITY).start(activity, intent);
            }
        }
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameView;

        MemberHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
