package com.bratetix.commonapp.module.room.controller;

/**
 * Posted by RoomService for the room activity whose hash code it was started with. status 0 means
 * ready; resumed tells that the service already held this room.
 */
public class RoomServiceStatus {
    public int hashCode;
    public int status;
    public boolean resumed;
}
