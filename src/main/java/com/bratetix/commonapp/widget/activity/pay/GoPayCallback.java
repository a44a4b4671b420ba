package com.bratetix.commonapp.widget.activity.pay;

import android.content.Intent;

import com.google.gson.Gson;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * An H5 pay way opens the returned pay page, and the screen closes when the user comes back from
 * it; other ways are posted as a GoPayResultEvent for the pay SDK of that way.
 */
class GoPayCallback extends SimpleHttpCallback {
    final PayChooseListActivity activity;
    final PayItem item;

    GoPayCallback(PayChooseListActivity activity, PayItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onFailure(CallMessage call, Throwable error) {
        activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage call, String result) {
        try {
            GoPayResponse response = new Gson().fromJson(result, GoPayResponse.class);
            if (!response.getApi_code().equals("200")) {
                activity.showToast(response.getApi_msg());
                return;
            }
            if (item.isH5Pay()) {
                Intent intent = new Intent();
                intent.putExtra("URL", response.url);
                intent.putExtra("TITLE", item.name);
                ActivityRouter.getActivity(ActivityRouter.WEB_ACTIVITY).navigate(activity, intent);
                activity.finishAfterBack = true;
            } else {
                EventBus.getDefault().post(new GoPayResultEvent(response, item, result));
            }
        } catch (Exception e) {
            activity.showParseError();
            HttpHelper.getInstance(activity.getApplication()).handleBadResponse(call, result);
        }
    }
}
