/*
 * Handles the response to the admin list request. It parses the reply with Gson, and on code 200
 * stores the admin list on the shared RoomManager, posts that holder on the EventBus, then refills
 * the caller's id list with each admin's guard id. Other codes, network failures and parse errors
 * change nothing.
 */
package com.bratetix.commonapp.module.room;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.room.Admin;
import com.bratetix.commonapp.pojo.room.AdminListResponse;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;
import org.greenrobot.eventbus.EventBus;

class AdminListCallback extends SimpleCallback {
    final RoomManager roomManager;

    AdminListCallback(RoomManager roomManager) {
        this.roomManager = roomManager;
    }

    @Override
    public void onSuccess(CallMessage callMessage, String json) {
        try {
            AdminListResponse response = new Gson().fromJson(json, AdminListResponse.class);
            if (response.getApi_code().equals("200")) {
                ArrayList<Admin> admins = response.data;
                roomManager.adminListData.admins = admins;
                EventBus.getDefault().post(roomManager.adminListData);
                // adminIds is the caller's list passed to loadAdminList. It may be null, in which
                // case only the event is posted.
                if (roomManager.adminIds != null) {
                    roomManager.adminIds.clear();
                    if (admins == null || admins.size() == 0) {
                        return;
                    }
                    for (Admin admin : admins) {
                        roomManager.adminIds.add(admin.guard.id);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable t) {
    }
}
