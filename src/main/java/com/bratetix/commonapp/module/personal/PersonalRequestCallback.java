package com.bratetix.commonapp.module.personal;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Network callback for the function list; a failure is handled as an answer with no body, so the
 * lists kept so far are posted.
 */
class PersonalRequestCallback extends SimpleCallback {
    private final PersonalFuncHandler owner;

    PersonalRequestCallback(PersonalFuncHandler personalFuncHandler) {
        this.owner = personalFuncHandler;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable e) {
        owner.onFunctionListResponse(callMessage, null);
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        owner.onFunctionListResponse(callMessage, result);
    }
}
