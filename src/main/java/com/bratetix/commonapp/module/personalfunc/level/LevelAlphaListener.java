/*
 * Forwards the two alpha values reported by MyLevelView to the activity's level1Scroll and
 * level2Layout, which are package-private for this reason.
 */
package com.bratetix.commonapp.module.personalfunc.level;

import com.bratetix.commonapp.widget.view.user.level.MyLevelView;

class LevelAlphaListener extends MyLevelView.LevelAlphaCallback {
    final MyLevelActivity activity;

    LevelAlphaListener(MyLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlphaChanged(float level1Alpha, float level2Alpha) {
        activity.level1Scroll.setAlpha(level1Alpha);
        activity.level2Layout.setAlpha(level2Alpha);
    }
}
