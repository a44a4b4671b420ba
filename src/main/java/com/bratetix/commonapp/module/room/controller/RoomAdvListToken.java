/*
 * Gson type token for an ArrayList of RoomAdv, so JSON arrays parse into typed lists; it also
 * keeps a RoomService reference.
 */
package com.bratetix.commonapp.module.room.controller;

import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.pojo.room.RoomAdv;

import java.util.ArrayList;

class RoomAdvListToken extends TypeToken<ArrayList<RoomAdv>> {
    final RoomService service;

    RoomAdvListToken(RoomService roomService) {
        this.service = roomService;
    }
}
