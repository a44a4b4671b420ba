/*
 * Socket request to invite friends into a group; toString emits the action, group id and members
 * as Gson JSON.
 */
package com.bratetix.smack.socket;

import com.google.gson.Gson;

/*邀请好友进群*/
public class InviteGroupUserMessage {
    public String action = "inviteJoinGroup";
    public String groupid;
    public String member;

    public void setGroupId(String groupid) {
        this.groupid = groupid;
    }

    public void setUserids(String... userids) {
        // One id gives "5" and several give "5,6,8", matching the comma-separated member format.
        this.member = String.join(",", userids);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
