/*
 * Plain record with one public field, a room number.
 */
package com.bratetix.commonapp.module.room.pwdroom;

public class RequestRoomData {
    public String roomnumber;
}
