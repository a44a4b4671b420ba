package com.bratetix.commonapp.module.personalfunc.mytask;

/**
 * Asks the personal page to start a live show (tag 0).
 */
public class TaskToLiveEvent {
    public int tag;
}
