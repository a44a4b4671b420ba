/*
 * Socket request to remove members from a group; toString emits the action, group id and member
 * list as Gson JSON.
 */
package com.bratetix.smack.socket;

import com.google.gson.Gson;

/*群主删除群员*/
public class DeleteGroupUserMessage {
    public String action = "kickGroup";
    public String groupid;
    public String member;

    public void setGroupId(String groupid) {
        this.groupid = groupid;
    }

    public void setUserids(String... userids) {
        // Ids are joined with commas, e.g. ("7", "9") becomes "7,9".
        this.member = String.join(",", userids);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
