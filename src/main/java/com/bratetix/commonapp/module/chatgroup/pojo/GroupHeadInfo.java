package com.bratetix.commonapp.module.chatgroup.pojo;

/**
 * Header data of one row of a grouped list: the group it belongs to, the group title, the group
 * size and the row's position inside the group.
 */
public class GroupHeadInfo {
    private final int groupID;
    private final String title;
    private int groupLength;
    private int position;

    public GroupHeadInfo(int groupID, String title) {
        this.groupID = groupID;
        this.title = title;
    }

    public int getGroupID() {
        return groupID;
    }

    public String getTitle() {
        return title;
    }

    public void setGroupLength(int groupLength) {
        this.groupLength = groupLength;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isFirstViewInGroup() {
        return position == 0;
    }

    public boolean isLastViewInGroup() {
        return position == groupLength - 1 && position >= 0;
    }
}
