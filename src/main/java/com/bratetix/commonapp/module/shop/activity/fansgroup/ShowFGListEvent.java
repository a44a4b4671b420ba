package com.bratetix.commonapp.module.shop.activity.fansgroup;

/**
 * Asks the room to show its fans group member list.
 */
public class ShowFGListEvent {
}
