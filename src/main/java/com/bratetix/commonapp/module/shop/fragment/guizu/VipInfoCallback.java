/*
 * Parses the VIP info reply. On api code "200" it supplies the flavor's TeQuan entries when none
 * came back, stores the response in the manager's shared listData and posts that object. Other
 * codes, parse errors and request failures post nothing.
 */
package com.bratetix.commonapp.module.shop.fragment.guizu;

import com.google.gson.Gson;
import com.bratetix.commonapp.flavors.TeQuanFlavor;
import com.bratetix.commonapp.pojo.shop.vip.VipInfoResponse;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;
import lib.util.ListUtil;

class VipInfoCallback extends CallBack {
    final GuiZuManager manager;

    VipInfoCallback(GuiZuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(CallMessage call, String json) {
        try {
            VipInfoResponse response = new Gson().fromJson(json, VipInfoResponse.class);
            if (response.getApi_code().equals("200")) {
                if (ListUtil.isEmptyOrNull(response.tequan)) {
                    response.tequan = TeQuanFlavor.buildTeQuanItems();
                }
                // The posted object still carries the guizuInfo and type left by the last list
                // reply.
                manager.listData.vipInfo = response;
                EventBus.getDefault().post(manager.listData);
            }
        } catch (Exception e) {
            HttpHelper.getInstance(manager.application).handleParseError(call, json);
        }
    }

    @Override
    public void onFailure(CallMessage call, Throwable e) {

    }
}
