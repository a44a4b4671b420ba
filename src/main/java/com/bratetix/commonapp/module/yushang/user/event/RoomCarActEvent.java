package com.bratetix.commonapp.module.yushang.user.event;


/**
 * Posted when an action on a product in a room's cart succeeded.
 */
public class RoomCarActEvent {
}
