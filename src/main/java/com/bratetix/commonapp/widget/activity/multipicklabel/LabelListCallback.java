/*
 * Handles the reply to the label-list request sent by SelectMultiLabelActivity. A failed call
 * shows a network error. A success is parsed with Gson, and on API code "200" the names become
 * items that are copied into the activity's shared list, then announced over EventBus so the tag
 * views are rebuilt. Any other code shows the server's message.
 */
package com.bratetix.commonapp.widget.activity.multipicklabel;

import com.google.gson.Gson;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

import org.greenrobot.eventbus.EventBus;

class LabelListCallback extends SimpleCallback {
    final SelectMultiLabelActivity activity;

    LabelListCallback(SelectMultiLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(CallMessage message, Throwable e) {
        activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage message, String result) {
        try {
            // Any exception thrown while parsing or applying the reply lands in the catch and
            // shows a parse error.
            LabelResponse response = new Gson().fromJson(result, LabelResponse.class);
            if (response.getApi_code().equals("200")) {
                ArrayList<LabelItem> labels = activity.resolveLabelItems(response.data);
                // A null list means no names came back and the type has no built-in fallback, so
                // nothing is drawn.
                if (labels != null && labels.size() != 0) {
                    activity.labelItems.clear();
                    activity.labelItems.addAll(labels);
                    EventBus.getDefault().post(activity.tagListData);
                    return;
                }
                return;
            }
            activity.showMessage(response.getApi_msg());
        } catch (Exception e) {
            activity.showParseError();
        }
    }
}
