package com.bratetix.commonapp.module.dynamic.activity.event;

/**
 * Whether the post list is scrolled so that its top bar shows.
 */
public class DyListScrollStatusData {
    public boolean visible;
}
