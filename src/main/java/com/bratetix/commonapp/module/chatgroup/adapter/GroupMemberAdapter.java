/*
 * Shows a group's members in one row layout with letter section headers, using the SectionIndexer
 * methods to find the first row of each letter. Row count, rows and headers all read the members
 * list, which setMembers replaces before redrawing. Tapping the check icon opens a management
 * dialog for managers looking at non-master members, and otherwise a qualification page; tapping
 * the row opens the user profile. Dialog choices return through KickMemberCallback and
 * ChangeMemberOptCallback, which post EventBus events.
 */
package com.bratetix.commonapp.module.chatgroup.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.helper.FlutterNavigator;
import com.bratetix.commonapp.module.chatgroup.dialog.ChangeIdentityDialog;
import com.bratetix.commonapp.module.chatgroup.dialog.MemberSettingDialog;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseRecyclerAdapter<GroupMemberViewHolder, GroupMember> implements SectionIndexer {
    private ArrayList<GroupMember> members = null;
    private Context mContext;
    private Activity activity;
    private String groupId;
    private boolean canManage;
    private boolean canSetOptions;

    public GroupMemberAdapter(Context context, ArrayList<GroupMember> list) {
        super(context, list);
        this.mContext = context;
        // The same list is passed to the base adapter and kept here; rows and section lookups
        // read this one.
        this.members = list;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_group_member_list_v, parent, false);
    }

    public void setCanManage(boolean canManage) {
        this.canManage = canManage;
    }

    @Override
    protected GroupMemberViewHolder createViewHolder(ViewGroup parent, View v, int viewType) {
        return new GroupMemberViewHolder(v);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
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
        MemberClickListener clickListener = new MemberClickListener(member);
        // A header shows only on the first row of its letter. getSectionForPosition gives the char
        // code of this row's letter, and getPositionForSection scans from the top for the first
        // match. With letters 管, 管, A, A, B, headers show at rows 0, 2 and 4. The scan runs over
        // the whole list on each bind.
        int secPosition = getSectionForPosition(position);
        if (position == getPositionForSection(secPosition)) {
            holder.letterView.setVisibility(View.VISIBLE);
            // The 管 marker gets a fixed heading text instead of the letter itself.
            if (member.fistLetter.equals("管")) {
                holder.letterView.setText("群主、管理员");
            } else {
                holder.letterView.setText(member.fistLetter);
            }
        } else {
            holder.letterView.setVisibility(View.GONE);
        }
        if (holder.nameView != null) {
            holder.nameView.setText(member.getName());
        }

        if (holder.avatarView != null) {
            holder.avatarView.setAvatarUrl(member.avatar);
        }

        if (holder.idView != null) {
            holder.idView.setText(String.format(getContext().getString(R.string.group_member_list_3), member.usernumber));
        }
        if (holder.genderView != null) {
            holder.genderView.setGender(member.gender);
        }


        if (holder.identityView != null) {
            // This adapter always uses the NoVisitor badge variant, while GroupListAdapter uses it
            // only for listType 101. A null drawable hides the badge.
            Drawable drawable = member.getPlayerDrawableNoVisitor(getContext());
            if (drawable == null) {
                holder.identityView.setVisibility(View.GONE);
            } else {
                holder.identityView.setVisibility(View.VISIBLE);
                holder.identityView.setImageDrawable(drawable);
            }
        }

        if (holder.checkView != null) {
            // The same three-way rule as in GroupListAdapter: hidden for no-require members when
            // the viewer cannot manage, the management icon for managers on non-master members,
            // otherwise the other icon. MemberClickListener repeats the test, so change both
            // together.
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
        holder.itemView.setOnClickListener(clickListener);
    }

    /**
     * The base adapter keeps the constructor list; rows, their count and the sections all read the
     * list given here instead.
     */
    public void setMembers(ArrayList<GroupMember> members) {
        this.members = members;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the members field rather than the base adapter's list, and treats a null list as
        // empty.
        return members == null ? 0 : members.size();
    }

    @Override
    public GroupMember getItem(int position) {
        // Reads members directly, so a position past its end throws IndexOutOfBoundsException.
        return members.get(position);
    }

    public String getSectionLetter(int position) {
        return members.get(position).fistLetter;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).fistLetter.toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every member needs a non-null, non-empty fistLetter. An empty one makes charAt(0) throw
        // StringIndexOutOfBoundsException during bind.
        return members.get(position).fistLetter.charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section labels are offered. Headers depend only on the two position mappings above.
        return new Object[0];
    }

    private class MemberClickListener implements View.OnClickListener {
        private GroupMember member;

        public MemberClickListener(GroupMember member) {
            this.member = member;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The test matches the icon chosen at bind. Any other tap on the check icon opens the
            // qualification page, and a row tap opens the profile with the userid under USERID.
            if (id == R.id.iv_check) {
                if (canManage && !member.isMaster()) {
                    showKickDialog(groupId, member.userid, member.isNoRequire());
                } else {// 展示
                    FlutterNavigator.openMemberQualification(getContext(), groupId, member.userid);
                }
            } else {
                Intent intent = new Intent();
                intent.putExtra("USERID", member.userid);
                ActivityRouter.getActivity("USERINFOACTIVITY").startActivity(activity, intent);
            }

        }
    }

    private MemberSettingDialog kickDialog;

    /**
     * One dialog is created on first use and reused. Each call sets a new KickMemberCallback for
     * this member before showing it.
     */
    private void showKickDialog(String groupId, String optId, boolean noRequire) {
        if (kickDialog == null) {
            kickDialog = new MemberSettingDialog(getContext());
        }
        kickDialog.setUserId(groupId);
        kickDialog.setUserName(optId);
        kickDialog.setHideFirstItem(noRequire);
        kickDialog.setListener(new KickMemberCallback(this, groupId, optId));
        kickDialog.show();
    }

    private ChangeIdentityDialog changeOptDialog;

    /**
     * Called back by KickMemberCallback for the first option. canSetOptions is reapplied on each
     * show because the dialog instance is reused.
     */
    final void showChangeOptDialog(String groupId, String optId) {
        if (changeOptDialog == null) {
            changeOptDialog = new ChangeIdentityDialog(getContext());
        }
        changeOptDialog.setIncludeOwner(canSetOptions);
        changeOptDialog.setListener(new ChangeMemberOptCallback(this, groupId, optId));
        changeOptDialog.show();
    }
}
