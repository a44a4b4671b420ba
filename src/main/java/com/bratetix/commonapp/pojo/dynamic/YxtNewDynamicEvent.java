package com.bratetix.commonapp.pojo.dynamic;

/**
 * Posted when a new post was published from the shop pages, so they reload.
 */
public class YxtNewDynamicEvent {
}
