/*
 * Loads the PK level info. On code 200 the reply's data is put into the manager's shared
 * pkLevelData, and that object is posted. Other codes and failed requests are ignored without any
 * message or event.
 */
package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.pk.PKLevelInfo;

import org.greenrobot.eventbus.EventBus;

class PkRankInfoCallback extends UserResultCallback<PkRankInfoCallback.PkLevelResponse> {

    PkRankInfoCallback(UserActionManager manager) {
        super(manager, PkLevelResponse.class);
    }

    @Override
    void onOk(PkLevelResponse response) {
        manager.pkLevelData.pkLevelInfo = response.data;
        EventBus.getDefault().post(manager.pkLevelData);
    }

    @Override
    void onApiError(PkLevelResponse response) {
    }

    @Override
    void onNetError() {
    }

    static class PkLevelResponse extends ResponseResult {
        PKLevelInfo data;
    }
}
