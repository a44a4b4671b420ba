/*
 * Socket request to leave groups; toString serializes the action and the groupids string as Gson
 * JSON.
 */
package com.bratetix.smack.socket;

import com.google.gson.Gson;

/*退出群聊*/
public class ExitGroupMessage {
    public String action = "leaveGroups";
    public String groupids;

    /**
     * The string is stored as given; no joining or splitting happens here.
     */
    public void setGroups(String groupids) {
        this.groupids = groupids;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
