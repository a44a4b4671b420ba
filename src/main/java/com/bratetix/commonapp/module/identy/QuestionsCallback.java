/*
 * Handles the answer to the questions request. On a "200" code the response data is copied into
 * the manager's questions object, which loadQuestions created and stamped. That object is then
 * posted on the EventBus. Any other code shows the server message as an error.
 */
package com.bratetix.commonapp.module.identy;

import com.google.gson.Gson;
import com.bratetix.commonapp.pojo.iden.QuestionResponse;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;

class QuestionsCallback extends CallBack {
    final IdentityManager manager;

    QuestionsCallback(IdentityManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable throwable) {
        // The base class handling runs before the network error is shown.
        super.onFailure(callMessage, throwable);
        manager.activity.showNetError();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        super.onSuccess(callMessage, result);
        try {
            Gson gson = new Gson();
            QuestionResponse response = gson.fromJson(result, QuestionResponse.class);
            if (response.getApi_code().equals("200")) {
                // loadQuestions creates manager.questions before sending, so this assignment has
                // an object to fill; a throw here would be reported as a parse error.
                manager.questions.data = response.data;
                EventBus.getDefault().post(manager.questions);
            } else {
                manager.activity.showError(response.getApi_msg());
            }
        } catch (Exception e) {
            manager.activity.showParseError();
            // The raw body is reported with its request so the parse failure can be traced.
            HttpHelper.getInstance(manager.application).reportParseError(callMessage, result);
        }
    }
}
