/*
 * Builds the record tab list as a response with code "200", with labels from Resources. The
 * recharge, send and receive labels are paired with type keys attention, hot and near. Code that
 * switches on type must therefore use those keys, not the label names.
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.record.RecordTopItem;
import com.bratetix.commonapp.pojo.record.RecordTopListResponse;

import java.util.ArrayList;

public class RecordTopData {
    public static RecordTopListResponse getRecordTopList(Resources resources) {
        RecordTopListResponse response = new RecordTopListResponse();
        response.setCode("200");

        ArrayList<RecordTopItem> topItems = new ArrayList<>();
        RecordTopItem rechargeItem = new RecordTopItem();
        rechargeItem.name = resources.getString(R.string.Record_subtitle_chongzhi);
        rechargeItem.type = "attention";
        RecordTopItem sendItem = new RecordTopItem();
        sendItem.name = resources.getString(R.string.Record_subtitle_send);
        sendItem.type = "hot";

        RecordTopItem receiveItem = new RecordTopItem();
        receiveItem.name = resources.getString(R.string.Record_subtitle_receive);
        receiveItem.type = "near";

        RecordTopItem gameItem = new RecordTopItem();
        gameItem.name = resources.getString(R.string.Record_subtitle_game);
        gameItem.type = "webview";
        // The URL is concatenated from ApiUrls.apiBaseUrl each time the method runs, so it uses
        // the base URL held at that moment.
        gameItem.url = ApiUrls.apiBaseUrl + "iumobile/h5/game_bet.php?";

        // recharge, the first element added, is the default tab.
        rechargeItem.defaulton = "1";

        // Insertion order sets the indices: recharge at 0, send at 1 and receive at 2.
        topItems.add(rechargeItem);
        topItems.add(sendItem);
        topItems.add(receiveItem);

        response.data = topItems;
        return response;

    }
}
