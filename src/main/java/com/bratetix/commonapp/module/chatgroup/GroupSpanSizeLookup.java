/*
 * Gives grid span sizes for the member list. A null entry, the load-more footer, takes
 * helper.footerSpan spans and the others take 1. It reads the helper's current members on every
 * call, and an empty list returns 1 for the placeholder row.
 */
package com.bratetix.commonapp.module.chatgroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;

import lib.util.ListUtil;

class GroupSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final GroupMemberListHelper helper;

    GroupSpanSizeLookup(GroupMemberListHelper helper) {
        this.helper = helper;
    }

    @Override
    public int getSpanSize(int position) {
        if (ListUtil.isEmptyOrNull(helper.members)) {
            return 1;
        }
        GroupMember member = helper.members.get(position);
        return member == null ? helper.footerSpan : 1;
    }
}
