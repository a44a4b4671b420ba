/*
 * Receives the offline message reply and does nothing with it beyond parsing. No event is posted
 * and no message is shown. Only a parse failure has an effect: the call and raw body are passed to
 * HttpHelper's parse-error hook.
 */
package com.bratetix.commonapp.module.chatgroup;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.chatgroup.pojo.OfflineMsgResponse;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

class OfflineMsgCallback2 extends HttpCallback {
    final ChatGroupRequester owner;

    OfflineMsgCallback2(ChatGroupRequester owner) {this.owner = owner;}


    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // Failures are left to the base class, and nothing is shown.
        super.onFailure(callMessage, throwable);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String responseString) {
        super.onSuccess(callMessage, responseString);
        try {
            Gson gson = new Gson();
            OfflineMsgResponse offlineMsgResponse = gson.fromJson(responseString, OfflineMsgResponse.class);
            // 只检查返回码，结果不做处理
            offlineMsgResponse.getApi_code().equals("200");
        } catch (Exception e) {
            // A null code or a null parse result also throws and lands here as a parse error.
            HttpHelper.getInstance(owner.application).onParseError(callMessage, responseString);

        }
    }
}
