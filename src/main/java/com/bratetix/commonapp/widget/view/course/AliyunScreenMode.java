/*
 * Screen mode values, small or full, passed to ViewAction.setScreenMode.
 */
package com.bratetix.commonapp.widget.view.course;

public enum AliyunScreenMode {
    Small,
    Full;
}
