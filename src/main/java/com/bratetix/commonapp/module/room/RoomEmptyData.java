/*
 * Event with the room number, its empty flag, and an intent for each outcome.
 */
package com.bratetix.commonapp.module.room;

import android.content.Intent;

/**
 * 在麦上进直播间的请求结果：房间为空时打开用户页，否则进入房间
 */
public class RoomEmptyData {
    public String roomnumber;
    public boolean isEmpty;
    public Intent userintent;
    public Intent roomintent;
}
