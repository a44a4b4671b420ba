/*
 * Saves hide-switch toggles through MyGuiZuFragment.saveHideState. If the fragment set
 * suppressSwitchEvent before changing the switch itself, the next callback only clears the flag
 * and saves nothing.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

import android.widget.CompoundButton;

class HideSwitchListener  implements CompoundButton.OnCheckedChangeListener {


    final MyGuiZuFragment fragment;

    HideSwitchListener(MyGuiZuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (fragment.suppressSwitchEvent) {
            fragment.suppressSwitchEvent = false;
            return;
        }
        fragment. saveHideState(isChecked);
    }
}
