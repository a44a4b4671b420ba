/*
 * Binds GroupMember rows for several group and member list screens, picking the row layout from a
 * listType number and treating a null entry as a loading footer. When the footer is bound it
 * stretches to the anchor view or the screen width and asks the load-more adapter for one more
 * page, until setLoadingFinished clears the guard. A tap opens a management dialog, a
 * qualification page, a group chat or a user profile, depending on the view tapped and on the
 * member. Management choices come back through GroupListKickCallback and
 * GroupListChangeOptCallback as EventBus posts rather than list changes here.
 */
package com.bratetix.commonapp.module.chatgroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.helper.FlutterNavigator;
import com.bratetix.commonapp.helper.ShareHelper;
import com.bratetix.commonapp.module.chatgroup.dialog.ChangeIdentityDialog;
import com.bratetix.commonapp.module.chatgroup.dialog.MemberSettingDialog;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

public class GroupListAdapter extends BaseRecyclerAdapter<GroupMemberViewHolder, GroupMember> {

    /**
     * View type for null entries: getItemViewType returns it and createItemView inflates the
     * loading footer for it.
     */
    private static final int TYPE_FOOTER = 0;//脚步类型
    private static final int TYPE_ITEM = 1;//项目类型

    private Activity activity;
    private int sortType;
    private BaseListAdapter loadMoreAdapter;
    /**
     * Load-more guard. False lets the next footer bind request a page, and that bind sets it true.
     * Only setLoadingFinished puts it back to false, so the owner must reset it before another
     * page can be requested.
     */
    private boolean loadingFinished = false;
    /**
     * Read in createItemView. The values 93, 97, 98, 99, 100 and 101 each map to a layout, and any
     * other value, including the default 5, falls back to the sub-group layout. The value 101 also
     * switches the identity badge to getPlayerDrawableNoVisitor.
     */
    private int listType = 5;//使用哪种样式的item列表UI
    private boolean canManage;
    private String groupId;
    private boolean canSetOptions;
    /**
     * A group row whose groupid equals this value does not open a chat when tapped.
     */
    private String excludeGroupId = "-1";
    /**
     * When set, the footer takes this view's current width instead of the screen width.
     */
    private View anchorView;


    public GroupListAdapter(Context context, ArrayList<GroupMember> list) {
        super(context, list);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
        }
        // 98 and 99 share one layout. A viewType that is neither footer nor item, or a listType
        // not listed here, ends at the fallback below.
        if (viewType == TYPE_ITEM) {
            if (listType == 93) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_chat_group_h_list, parent, false);
            }
            if (listType == 97) {//item_sub_group_list
                return LayoutInflater.from(getContext()).inflate(R.layout.item_sub_group_list_v, parent, false);
            }
            if (listType == 98) {//我的家族列表
                return LayoutInflater.from(getContext()).inflate(R.layout.item_my_group_list, parent, false);
            }
            if (listType == 99) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_my_group_list, parent, false);
            }
            if (listType == 100) {//推荐的家族列表
                return LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_group_list, parent, false);
            }
            if (listType == 101) {//管理家族列表
                return LayoutInflater.from(getContext()).inflate(R.layout.item_group_admin_list_v, parent, false);
            }
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_sub_group_list_v, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // A null placed in the list marks where the footer row goes.
        GroupMember member = this.getItem(position);
        if (member == null) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public void setLoadingFinished(boolean loadingFinished) {
        this.loadingFinished = loadingFinished;
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    @Override
    protected GroupMemberViewHolder createViewHolder(ViewGroup parent, View v, int viewType) {
        return new GroupMemberViewHolder(v);
    }

    public void setExcludeGroupId(String excludeGroupId) {
        this.excludeGroupId = excludeGroupId;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLoadMoreAdapter(BaseListAdapter loadMoreAdapter) {
        this.loadMoreAdapter = loadMoreAdapter;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setCanSetOptions(boolean canSetOptions) {
        this.canSetOptions = canSetOptions;
    }

    @Override
    protected void afterBindViewHolder(GroupMemberViewHolder holder, int position) {
        GroupMember member = getItem(position);
        // The footer gets only a width and no data. Its layout params are changed in place;
        // inflating with a parent and false gives the view params for that parent.
        if (member == null) {//set footer view size
            if (anchorView == null) {
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = anchorView.getWidth();
            }
            // Requests the next page at most once per reset of loadingFinished, even if the footer
            // is rebound while scrolling. Without a loadMoreAdapter the flag is still used up.
            if (!loadingFinished) {
                loadingFinished = true;
                if (loadMoreAdapter != null) {
                    loadMoreAdapter.onLoadMore();
                }
            }
            return;
        }
        // A fresh listener on each bind ties taps to the member now shown in this holder.
        GroupClickListener clickListener = new GroupClickListener(member);
        // Each view is optional because the row layouts differ. A layout without a given id leaves
        // that holder field null, and the step is skipped.
        if (holder.nameView != null) {
            holder.nameView.setText(member.getName());
        }

        if (holder.avatarView != null) {
            holder.avatarView.setAvatarUrl(member.avatar);
        }

        if (holder.cateNameView != null) {
            holder.cateNameView.setText(member.catename);
        }


        if (holder.idView != null) {
            holder.idView.setText(String.format(getContext().getString(R.string.group_member_list_3), member.usernumber));
        }
        if (holder.genderView != null) {
            holder.genderView.setGender(member.gender);
        }


        if (holder.identityView != null) {
            Drawable drawable = null;
            // Only listType 101 uses the NoVisitor variant. A null drawable hides the badge in
            // either case.
            if (listType == 101) {
                drawable = member.getPlayerDrawableNoVisitor(getContext());
            } else {
                drawable = member.getPlayerDrawable(getContext());
            }
            if (drawable == null) {
                holder.identityView.setVisibility(View.GONE);
            } else {
                holder.identityView.setVisibility(View.VISIBLE);
                holder.identityView.setImageDrawable(drawable);
            }
        }

        if (holder.checkView != null) {
            // Three cases. A no-require member seen by a non-manager hides the icon. A manager
            // looking at anyone but the master gets ic_group_check_1, whose tap opens the
            // management dialog. Every other case gets ic_group_check_2, whose tap opens the
            // qualification page. GroupClickListener repeats this test, so change both together.
            if (member.isNoRequire() && !canManage) {//不出示，普通成员看的是空白
                holder.checkView.setVisibility(View.GONE);
            } else {
                holder.checkView.setVisibility(View.VISIBLE);
                if (canManage && !member.isMaster()) {
                    holder.checkView.setImageDrawable(getContext().getDrawable(R.drawable.ic_group_check_1));
                } else {
                    holder.checkView.setImageDrawable(getContext().getDrawable(R.drawable.ic_group_check_2));
                }
            }
            holder.checkView.setOnClickListener(clickListener);
        }

        if (holder.numberView != null) {
            holder.numberView.setText(String.format(getContext().getString(R.string.group_list_txt_1), member.groupnumber));
        }

        // Taps on the row and on the check icon share the listener and are told apart only by view
        // id in onClick.
        holder.itemView.setOnClickListener(clickListener);
    }


    /**
     * Reads canManage, groupId and excludeGroupId when the tap happens, not when the row was
     * bound, so later setter calls affect rows already on screen.
     */
    private class GroupClickListener implements View.OnClickListener {
        private GroupMember member;

        public GroupClickListener(GroupMember member) {
            this.member = member;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_check) {
                if (canManage && !member.isMaster()) {
                    showKickDialog(groupId, member.userid, member.isNoRequire());
                } else {// 展示
                    FlutterNavigator.openMemberQualification(getContext(), groupId, member.userid);
                }
            } else {
                // A member with an empty userid is treated as a group entry and opens its chat,
                // unless it is the excluded group. With a userid, the profile screen opens through
                // the router with the id under USERID.
                if (StringUtil.isEmptyOrNull(member.userid)) {
                    if (!excludeGroupId.equals(member.groupid)) {
                        ShareHelper.openChatOrGroup(getContext(), member.groupid, member.name, member.avatar, member.player);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("USERID", member.userid);
                    ActivityRouter.getActivity("USERINFOACTIVITY").startActivity(activity, intent);
                }
            }

        }
    }

    /**
     * Created on first use and then reused. Each show sets a new listener, so the callback carries
     * the group and member of the latest tap.
     */
    private MemberSettingDialog kickDialog;

    private void showKickDialog(String groupId, String optId, boolean noRequire) {
        if (kickDialog == null) {
            kickDialog = new MemberSettingDialog(getContext());
        }
        kickDialog.setUserId(groupId);
        kickDialog.setUserName(optId);
        kickDialog.setHideFirstItem(noRequire);
        kickDialog.setListener(new GroupListKickCallback(this, groupId, optId));
        kickDialog.show();
    }

    private ChangeIdentityDialog changeOptDialog;

    /**
     * Package-private because GroupListKickCallback calls it for the first management option.
     * canSetOptions is applied on every show because the single dialog instance is reused.
     */
    final void showChangeOptDialog(String groupId, String optId) {
        if (changeOptDialog == null) {
            changeOptDialog = new ChangeIdentityDialog(getContext());
        }
        changeOptDialog.setIncludeOwner(canSetOptions);
        changeOptDialog.setListener(new GroupListChangeOptCallback(this, groupId, optId));
        changeOptDialog.show();
    }

    private UserActionManager followHelper;

    private void openUserChat(User user) {
        String isFollow = user.is_follow;
        String tologinUserId = user.id;
        if (followHelper == null) {
            followHelper = new UserActionManager(activity.getApplication());
        }
        if ("1".equals(isFollow)) {
            if (user.follow_to_msg) {
                Intent intent = new Intent();
                intent.putExtra("USERID", tologinUserId);
                intent.putExtra("NICKNAME", user.nickname);
                ActivityRouter.getActivity("CHATACTIVITY").startActivity(activity, intent);
            } else {
                followHelper.unfollowUser((BaseActivity) activity, tologinUserId);
            }
        } else {
            followHelper.followUserByNumber((BaseActivity) activity, tologinUserId);
        }
    }

    private String buildPath(String label_2, String label_3, String label_4, String label_5) {
        String labels = "";
        if (!TextUtils.isEmpty(label_2)) {
            labels = labels + label_2 + "/";
        } else {
            labels = labels + "-/";
        }

        if (!TextUtils.isEmpty(label_3)) {
            labels = labels + label_3 + "/";
        } else {
            labels = labels + "-/";
        }

        if (!TextUtils.isEmpty(label_4)) {
            labels = labels + label_4 + "/";
        } else {
            labels = labels + "-/";
        }

        if (!TextUtils.isEmpty(label_5)) {
            labels = labels + label_5;
        } else {
            labels = labels + "-";
        }
        return labels;
    }

}
