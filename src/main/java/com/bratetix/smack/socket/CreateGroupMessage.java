/*
 * Socket request to create a group from chosen friends, serialized by toString as Gson JSON.
 */
package com.bratetix.smack.socket;

import com.google.gson.Gson;

/*用选中的好友建群，member为逗号分隔的用户id*/
public class CreateGroupMessage {
    public String action = "createGroup";
    public String member;

    public void setUserids(String... userids) {
        // Ids are comma-joined, e.g. ("a", "b") gives "a,b"; no arguments gives "".
        this.member = String.join(",", userids);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
