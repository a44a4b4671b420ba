/*
 * Feeds the header decoration of MemberListFragment's combined list, labelling each row as a
 * master group or a joined group. It reads masterMembers, which holds the master entries followed
 * by every joined entry. From the two list sizes it works out each row's group index, group length
 * and position within the group.
 */
package com.bratetix.commonapp.module.chatgroup.fragment;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.chatgroup.adapter.GroupHeaderDecoration;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupHeadInfo;
import com.bratetix.commonapp.util.DebugLog;

class MemberHeadProvider implements GroupHeaderDecoration.HeadInfoProvider {
    final MemberListFragment fragment;

    MemberHeadProvider(MemberListFragment listFragment) {
        this.fragment=listFragment;
    }

    @Override
    public GroupHeadInfo getHeadInfo(int position) {
        // Since masterMembers ends with all joined entries, its size minus the joined count is the
        // number of master rows. For example, 3 masters and 2 joined give top 3 and count 2;
        // position 4 is a joined row, so its group is (4-3)/2 = 0, its length 2 and its in-group
        // position 1.
        int top = fragment.masterMembers.size() - fragment.joinedMembers.size();
        int count = fragment.joinedMembers.size();
        GroupHeadInfo info;
        if (fragment.masterMembers.get(position).isMaster()) {
            // Master rows sit at indexes below top, so position / top is 0 and position % top is
            // the position itself.
            info = new GroupHeadInfo(position / top, fragment.getString(R.string.my_group_txt_1));
            info.setGroupLength(top);
            info.setPosition(position % top);
        } else {
            // Joined rows start at index top, so position - top is the index within the joined
            // group.
            info = new GroupHeadInfo((position - top) / count, fragment.getString(R.string.my_group_txt_2));
            info.setGroupLength(count);
            info.setPosition((position - top) % count);
        }
        DebugLog.log("jdoe..." + info.getGroupID() + "..." + info.getTitle() + "..." + position + "..." + fragment.masterMembers.size() + "..." + fragment.joinedMembers.size() + "..." + info.isFirstViewInGroup() + "..." + info.isLastViewInGroup());
        return info;
    }
}
