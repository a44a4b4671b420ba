package com.bratetix.commonapp.module.personal;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

/**
 * Network callback for the function list; on failure it simply calls loadFunctionList again, with
 * no retry limit.
 */
class PersonalRequestCallback extends SimpleCallback {
    private final PersonalFuncHandler owner;

    PersonalRequestCallback(PersonalFuncHandler personalFuncHandler) {
        this.owner = personalFuncHandler;
    }

    @Override
    public void onFailure(CallMessage callMessage, Throwable e) {
        owner.loadFunctionList();
    }

    @Override
    public void onSuccess(CallMessage callMessage, String result) {
        owner.onFunctionListResponse(callMessage, result);
    }
}
