/*
 * Parses the list reply into a GuiZuBuyListResponse and always answers through
 * manager.postGuiZuResult with the requested type. It posts the response on api code "200", and
 * null on a request failure, any other code, or a parse error.
 */
package com.bratetix.commonapp.module.shop.fragment.guizu;

import com.google.gson.Gson;
import com.bratetix.commonapp.flavors.TeQuanData;
import com.bratetix.commonapp.flavors.TeQuanFlavor;
import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyItem;
import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyListResponse;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;
import java.util.Collections;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;
import lib.util.ListUtil;

class GuiZuListCallback extends CallBack {
    final GuiZuManager manager;
    final int type;
    final boolean isVip;

    GuiZuListCallback(GuiZuManager manager, int type, boolean isVip) {
        this.manager = manager;
        this.type = type;
        this.isVip = isVip;
    }

    @Override
    public void onFailure(CallMessage call, Throwable e) {
        manager.postGuiZuResult(null, type);
    }

    @Override
    public void onSuccess(CallMessage call, String json) {
        try {
            GuiZuBuyListResponse response = new Gson().fromJson(json, GuiZuBuyListResponse.class);
            // A missing api code throws here and lands in the catch below, which posts null.
            if (response.getApi_code().equals("200")) {
                ArrayList<GuiZuBuyItem> data = response.data;
                // Sorting, the selected flag and the default TeQuan list apply only when data is
                // non-empty, so an empty list goes out unchanged with whatever tequan it had.
                if (!ListUtil.isEmptyOrNull(data)) {
                    Collections.sort(data, new GuiZuItemComparator());
                    GuiZuBuyItem mItem = data.get(0);
                    mItem.selected = true;
                    response.data = data;
                    if (ListUtil.isEmptyOrNull(response.tequan)) {
                        // Vip requests take the flavor's entries; other requests take the shared
                        // TeQuanData list.
                        if (isVip) {
                            response.tequan = TeQuanFlavor.buildTeQuanItems();
                        } else {
                            response.tequan = TeQuanData.getTeQuanList();
                        }
                    }
                }
                manager.postGuiZuResult(response, type);
            } else {
                manager.postGuiZuResult(null, type);
            }
        } catch (Exception e) {
            // Subscribers are answered before the raw body is passed to the parse-error handler.
            manager.postGuiZuResult(null, type);
            HttpHelper.getInstance(manager.application).handleParseError(call, json);
        }

    }
}
