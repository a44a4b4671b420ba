package com.bratetix.commonapp.module.personalfunc.mytask;

/**
 * Asks the personal page to open the posts (tag 0).
 */
public class TaskToDynamicEvent {
    public int tag;
}
