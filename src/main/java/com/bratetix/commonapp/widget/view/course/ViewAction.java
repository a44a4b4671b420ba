/*
 * Views that show, hide with a HideType, switch screen mode, and reset.
 */
package com.bratetix.commonapp.widget.view.course;

public interface ViewAction {
    void hide(HideType type);

    void show();

    void setScreenMode(AliyunScreenMode screenMode);

    void reset();

    enum HideType {
        Normal,
        End
    }
}
