/*
 * Handles the banner's two actions for the personal page. Binding starts the bind-mobile screen
 * through the router with no extras, and closing records the dismissal through LaunchCheck.
 */
package com.bratetix.commonapp.module.personal;

import com.bratetix.commonapp.cache.userlaunch.LaunchCheck;
import com.bratetix.commonapp.module.personalfunc.widget.BindMobileTipView;
import com.bratetix.commonapp.router2.ActivityRouter;

/**
 * The bind-mobile banner of the personal page: open the binding, or remember the dismissal.
 */
class BindMobileListener extends BindMobileTipView.BindMobileTipListener {
    final PersonalActivity activity;

    BindMobileListener(PersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindMobile() {
        ActivityRouter.getActivity("BINDMOBILEACTIVITY").start(activity, null);
    }

    @Override
    public void onCloseBindMobileTip() {
        // The dismissal is stored with the application as context, not the activity itself.
        LaunchCheck.closeShowBindMobTip(activity.getApplication());
    }
}
