/*
 * Plain event record; its fields are public and set by the sender.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import com.bratetix.commonapp.pojo.user.pk.PKLevelInfo;

/**
 * 用户或主播(房间号)的PK段位
 */
public class PKLevelData {
    public String userid;
    public String roomnumber;
    public PKLevelInfo pkLevelInfo;
}
