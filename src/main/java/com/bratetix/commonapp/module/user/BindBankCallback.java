/*
 * Publishes the bank-binding reply through the manager's shared bindBankEvent, posting it on code
 * 200 and on any other code alike, so subscribers must check the result's code.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.module.identy.pojo.BindBankResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * The binding's reply goes out in the manager's BindBankEvent, whatever its code.
 */
class BindBankCallback extends UserResultCallback<BindBankResponse> {

    BindBankCallback(UserActionManager manager) {
        super(manager, BindBankResponse.class);
    }

    @Override
    void onOk(BindBankResponse response) {
        manager.bindBankEvent.result = response;
        EventBus.getDefault().post(manager.bindBankEvent);
    }

    @Override
    void onApiError(BindBankResponse response) {
        // Shows the default error message first, when the manager has an activity, and then posts.
        super.onApiError(response);
        manager.bindBankEvent.result = response;
        EventBus.getDefault().post(manager.bindBankEvent);
    }
}
