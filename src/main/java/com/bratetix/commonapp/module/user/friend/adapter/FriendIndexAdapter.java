/*
 * Shows a friend list grouped under sticky headers, each header being the lowercase first pinyin
 * letter of the row's nickname, shown in uppercase. afterBindViewHolder fills each row's optional
 * sub-views and attaches one click listener, which tells the follow, invite and row views apart by
 * view id. A long press stores the user's id in selectedUserId and shows a delete dialog;
 * unfollowSelectedUser later unfollows that stored id. setActivity must be called before any click
 * or long press, because the listeners use the activity's application and cast the activity to
 * BaseActivity.
 */
package com.bratetix.commonapp.module.user.friend.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.list.PagingUtil;
import com.bratetix.commonapp.userlist.UserViewHolder;
import com.bratetix.commonapp.module.message.activity.DeleteFriendDialog;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseStickyHeaderAdapter;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.pinyin4j.PinYinUtil;

public class FriendIndexAdapter extends BaseStickyHeaderAdapter<FriendHeaderViewHolder, UserViewHolder, FanFavItem> {
    /**
     * Defaults to 21, so a row click opens the CHATACTIVITY route; 19 opens ROOMCHATACTIVITY, 102
     * switches to the invite layout and turns off row-click navigation, and any other value opens
     * the user's profile.
     */
    private int chatType = 21;
    private Activity activity;

    /**
     * Width source for rows whose item is null; when unset, those rows take the full screen width.
     */
    private View anchorView;

    public FriendIndexAdapter(Context context, ArrayList<FanFavItem> datas) {
        super(context, datas);
    }

    @Override
    public View createGroupItemView(ViewGroup parent, int headerPosition) {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.item_msg_friend_head, parent, false);
    }

    @Override
    public String getHeaderString(int headerPosition) {
        // A null item, or any exception while converting or cutting the nickname (for example an
        // empty pinyin result making substring fail), yields "--". Example: if PinYinUtil turns
        // the nickname into "zhang", this returns "z" and the header shows "Z".
        FanFavItem item = getItem(headerPosition);
        if (item == null) {
            return "--";
        }
        try {
            String pinyin = PinYinUtil.toPinYin(item.getUser().nickname);
            String first = pinyin.substring(0, 1);
            return first.toLowerCase();
        } catch (Exception e) {
            return "--";
        }

    }

    public int getPositionForSection(int section) {
        for (int i = 0; i < getDatas().size(); i++) {
        }
        return -1;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {

        // Only 102 gets the invite layout; every other chat type uses the message-friend row.
        if (chatType == 102) {
            return LayoutInflater.from(getContext())
                    .inflate(R.layout.item_user_invite_friend_list, parent, false);
        }
        return LayoutInflater.from(getContext())
                .inflate(R.layout.item_userlist_msgfriend, parent, false);
    }

    @Override
    protected FriendHeaderViewHolder createGroupHolder(ViewGroup groupParent, View itemView, int viewType) {
        return new FriendHeaderViewHolder(itemView);
    }

    @Override
    protected UserViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new UserViewHolder(itemView);
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    protected void afterBindViewHolder(final UserViewHolder holder, int position) {
        FanFavItem item = getItem(position);
        // Rows without an item are only resized, and the method returns before any user data or
        // listener is bound.
        if (item == null) {
            if (anchorView == null) {
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = anchorView.getWidth();
            }
            return;
        }
        final User user = item.getUser();
        // This one listener serves the follow view, invite icon and whole row; onClick picks the
        // action from the clicked view's id.
        FriendClickListener listener = new FriendClickListener(item, position);

        // Each sub-view exists only in some layouts, so these null checks let one binder serve
        // both the invite and the message-friend rows.
        if (holder.nameView != null) {
            holder.nameView.setText(user.nickname);
        }
        if (holder.avatarView != null) {
            holder.avatarView.setAvatarUrl(ApiUrls.avatarUrl(user.id, user.update_avatar_time));
            holder.avatarView.setGuiZuLevel(user.guizhu);
            holder.avatarView.setVipInfo(user.vip_util,user.viplevel);
        }
        if (holder.genderView != null) {
            holder.genderView.setGender(user.gender);
        }
        if (holder.levelView != null) {
            holder.levelView.setLevel(user.rank_id);
        }

        if (holder.followView != null) {
            holder.followView.setData(user.isFollow());
            holder.followView.setOnClickListener(listener);
        }
        if (holder.summaryView != null) {
            holder.summaryView.setSummary(user.summary);
        }

        if (holder.haomaTextView != null) {
            holder.haomaTextView.setText(String.format(getContext().getString(R.string.group_list_txt_1), user.haoma));
        }
        if (holder.inviteIcon != null) {
            // Group members always show as selected and get the visible cover, whatever isInvite
            // holds; INVISIBLE keeps the cover's space in the layout for non-members.
            if (item.isGroupMember) {
                holder.inviteIcon.setSelected(true);
            } else {
                holder.inviteIcon.setSelected(item.isInvite);
            }
            holder.inviteIcon.setOnClickListener(listener);
        }

        if (holder.coverView != null) {
            if (item.isGroupMember) {
                holder.coverView.setVisibility(View.VISIBLE);
            } else {
                holder.coverView.setVisibility(View.INVISIBLE);
            }
        }
        holder.itemView.setOnClickListener(listener);
        // The long-click listener returns true, so the press is consumed and no plain click
        // follows it.
        holder.itemView.setOnLongClickListener(new FriendLongClickListener(user));
    }


    @Override
    public void onBindHeaderViewHolder(final FriendHeaderViewHolder headerViewHolder, int headerPosition) {
        headerViewHolder.headerView.setText(getHeaderString(headerPosition).toUpperCase());
    }

    /**
     * Written by showDeleteDialog and read by unfollowSelectedUser, so the unfollow always targets
     * the most recently long-pressed user.
     */
    private String selectedUserId;
    /**
     * Created lazily on first use and shared by unfollowSelectedUser and the follow click.
     */
    private UserActionManager userHelper;
    private DeleteFriendDialog deleteDialog;

    final void unfollowSelectedUser() {
        if (userHelper == null) {
            userHelper = new UserActionManager(activity.getApplication());
        }
        userHelper.unfollowUser((BaseActivity) activity, selectedUserId);
    }

    /**
     * Captures the item and its adapter position at bind time; a rebind creates a fresh listener
     * with the new values.
     */
    private class FriendClickListener implements View.OnClickListener {
        private User user;
        private FanFavItem item;
        private int position;

        public FriendClickListener(FanFavItem item, int position) {
            this.item = item;
            this.user = item.getUser();
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            switch (viewId) {
                case R.id.iv_invite:
                    // Members get a toast and their state is left alone; others have isInvite
                    // flipped on the item itself and only that row is rebound, so the choice stays
                    // in the list data.
                    if (item.isGroupMember) {
                        Toast.makeText(getContext(), getContext().getString(R.string.group_invite_friend_7), Toast.LENGTH_SHORT).show();
                    } else {
                        item.isInvite = !item.isInvite;
                        notifyItemChanged(position);
                    }
                    break;
                case R.id.iv_status:
                    if (userHelper == null) {
                        userHelper = new UserActionManager(activity.getApplication());
                    }
                    // Chooses unfollow or follow from the user's follow flag as it was when this
                    // listener was built.
                    if (user.isFollow()) {
                        userHelper.unfollowUser((BaseActivity) activity, user.id);
                    } else {
                        userHelper.followUserByNumber((BaseActivity) activity, user.id);
                    }
                    break;
                default:
                    if (chatType == 19) {
                        Intent intent = new Intent();
                        intent.putExtra("USERID", user.id);
                        intent.putExtra("NICKNAME", user.nickname);
                        ActivityRouter.getActivity("ROOMCHATACTIVITY").start(activity, intent);
                    } else if (chatType == 21) {
                        Intent intent = new Intent();
                        intent.putExtra("USERID", user.id);
                        intent.putExtra("NICKNAME", user.nickname);
                        ActivityRouter.getActivity("CHATACTIVITY").start(activity, intent);
                    } else if (chatType != 102) {
                        PagingUtil.openUserInfo(activity, user);
                    }
                    break;
            }
        }
    }

    private class FriendLongClickListener implements View.OnLongClickListener {
        private User user;

        public FriendLongClickListener(User user) {
            this.user = user;
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns true even for a null user, so the press is consumed without a dialog.
            if (user != null) {
                showDeleteDialog(user);
            }
            return true;
        }
    }

    private void showDeleteDialog(User user) {
        // Set before showing so the reused dialog acts on this user rather than an earlier one.
        this.selectedUserId = user.id;
        // The dialog and its listener, which receives this adapter, are built once and reused on
        // later long presses.
        if (deleteDialog == null) {
            deleteDialog = new DeleteFriendDialog(activity);
            deleteDialog.setListener(new DeleteFriendDialogListener(this));
        }
        deleteDialog.show();
    }
}
