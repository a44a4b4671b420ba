/*
 * Mutable, non-serializable holder for one index whose starting value is -1.
 */
package com.bratetix.commonapp.module.home.event;

public class SelectedPositionHolder {
    public int selectedIndex;

    public SelectedPositionHolder() {
        selectedIndex = -1;
    }
}
