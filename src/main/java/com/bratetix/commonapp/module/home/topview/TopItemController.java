package com.bratetix.commonapp.module.home.topview;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.flavors.HomeTopData2;
import com.bratetix.commonapp.pojo.home.top.HomeTopItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds the home top items from the flavour's list, marks the default one selected and posts them
 * as HomeTopData.
 */
public class TopItemController {
    private final HomeTopData data = new HomeTopData();

    public TopItemController(Application application, Activity activity) {
    }

    public void requestTopItems() {
        // The flavour builds new items on every call.
        ArrayList<HomeTopItem> list = HomeTopData2.getHomeTopList().data;
        for (HomeTopItem item : list) {
            item.selected = item.isDefaultOn();
        }
        data.items = list;
        EventBus.getDefault().post(data);
    }
}
