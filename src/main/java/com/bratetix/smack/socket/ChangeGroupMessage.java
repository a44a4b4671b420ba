/*
 * Socket request to rename a group and set its announcement: the setters fill the fields, and
 * toString serializes the whole object, action included, as Gson JSON.
 */
package com.bratetix.smack.socket;

import com.google.gson.Gson;

/*修改群名称和群公告*/
public class ChangeGroupMessage {
    public String action = "changeGroupInfo";
    public String groupid;
    public String groupname;
    public String announcement;

    public void setGroupId(String groupid) {
        this.groupid = groupid;
    }

    public void setName(String groupname) {
        this.groupname = groupname;
    }

    public void setProfile(String announcement) {
        this.announcement = announcement;
    }

    @Override
    public String toString() {
        // Gson leaves out null fields by default, so an unset name or announcement is absent from
        // the JSON.
        return new Gson().toJson(this);
    }
}
