package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.record.RecordTopItem;
import com.bratetix.commonapp.pojo.record.RecordTopListResponse;

import java.util.ArrayList;

/**
 * Builds the record tabs: recharge, send and receive, with recharge as the default.
 */
public class RecordTopData {
    public static RecordTopListResponse getRecordTopList(Resources resources) {
        RecordTopListResponse response = new RecordTopListResponse();
        response.setCode("200");

        ArrayList<RecordTopItem> topItems = new ArrayList<>();
        RecordTopItem attentionItem = new RecordTopItem();
        attentionItem.name = resources.getString(R.string.Record_subtitle_chongzhi);
        attentionItem.type = "attention";
        RecordTopItem hotItem = new RecordTopItem();
        hotItem.name = resources.getString(R.string.Record_subtitle_send);
        hotItem.type = "hot";

        RecordTopItem nearItem = new RecordTopItem();
        nearItem.name = resources.getString(R.string.Record_subtitle_receive);
        nearItem.type = "near";

        // The game item is of type webview and its URL comes from ApiUrls.apiBaseUrl, but it is
        // never added to the list.
        RecordTopItem gameItem = new RecordTopItem();
        gameItem.name = resources.getString(R.string.Record_subtitle_game);
        gameItem.type = "webview";
        String locallogo = ApiUrls.apiBaseUrl + "iumobile/h5/game_bet.php?";
        gameItem.url = locallogo;

        attentionItem.defaulton = "1";

        topItems.add(attentionItem);
        topItems.add(hotItem);
        topItems.add(nearItem);

        response.data = topItems;
        return response;

    }
}
