/*
 * Receives the bind-mobile tip's two actions for the personal activity. Tapping bind starts the
 * BINDMOBILEACTIVITY route with no Intent, and closing the tip records its dismissal through
 * LaunchCheck with the application.
 */
package com.bratetix.commonapp.module.personal;

import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.module.personalfunc.widget.BindMobileTipView;
import com.bratetix.commonapp.router2.ActivityRouter;

class PersonalBindMobileTipListener extends BindMobileTipView.BindMobileTipListener {
    final PersonalSingleActivity activity;

    PersonalBindMobileTipListener(PersonalSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindMobile() {
        ActivityRouter.getActivity("BINDMOBILEACTIVITY").start(activity, null);
    }

    @Override
    public void onCloseBindMobileTip() {
        LaunchCheck.closeShowBindMobTip(activity.getApplication());
    }
}
