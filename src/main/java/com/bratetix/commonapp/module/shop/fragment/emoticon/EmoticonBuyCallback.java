/*
 * Handles the server reply to an emoticon purchase for EmoticonPresenter, reading the activity,
 * buy result and application from that presenter, so buyEmoticon must set the activity first. A
 * reply with api_code "200" is announced on the default EventBus and triggers a user query
 * refresh. Any other code shows the server message, and a reply that cannot be parsed shows a
 * parse error and is logged.
 */
package com.bratetix.commonapp.module.shop.fragment.emoticon;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

import org.greenrobot.eventbus.EventBus;

class EmoticonBuyCallback extends HttpCallback {

    final EmoticonPresenter presenter;

    EmoticonBuyCallback(EmoticonPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(CallMessage call, Throwable error) {
        // On network failure only the progress indicator is dismissed, and no event is posted.
        presenter.activity.dismissProgress();
    }

    @Override
    public void onSuccess(CallMessage call, String t) {
        try {
            Gson gson = new Gson();
            ResponseResult response = gson.fromJson(t, ResponseResult.class);
            // Gson returns null for an empty body, which makes this line throw and lands in the
            // catch below.
            if (response.getApi_code().equals("200")) {

                // EmoticonListFragment subscribes to this type and reloads its list when it
                // arrives.
                EventBus.getDefault().post(presenter.buyResult);
                UserActionManager.requestUserQuery();
            } else {
                presenter.activity.showToastShort(response.getApi_msg());
            }
        } catch (Exception e) {
            presenter.activity.showParseError();
            HttpHelper.getInstance(presenter.application).logFailure(call, t);
        }
    }
}
