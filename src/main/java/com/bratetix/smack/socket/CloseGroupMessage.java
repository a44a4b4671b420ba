/*
 * Socket request to disband the group given to setGroupId; toString gives the action and group id
 * as Gson JSON.
 */
package com.bratetix.smack.socket;

import com.google.gson.Gson;

/*群主解散群*/
public class CloseGroupMessage {
    public String action = "disbandedGroup";
    public String groupid;

    public void setGroupId(String groupid) {
        this.groupid = groupid;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
