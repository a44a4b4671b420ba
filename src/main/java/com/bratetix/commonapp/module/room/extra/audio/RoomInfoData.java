/*
 * Holder that carries a single RoomInfo object.
 */
package com.bratetix.commonapp.module.room.extra.audio;

import com.bratetix.commonapp.pojo.room.RoomInfo;

public class RoomInfoData {
    public RoomInfo roomInfo;
}
