package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * A skill application that went in shows the done dialog, and the applying screen reloads (onRefresh).
 */
class SkillApplyCallback extends UserResultCallback<ResponseResult> {

    SkillApplyCallback(UserActionManager manager) {
        super(manager, ResponseResult.class);
    }

    @Override
    void onOk(ResponseResult response) {
        manager.activity.runOnUiThread(() -> {
            manager.showSkillDialog();
            manager.activity.onRefresh();
        });
    }
}
