/*
 * Runnable that keeps a RoomService reference; its run method does nothing.
 */
package com.bratetix.commonapp.module.room.controller;

class RoomIdleTask implements Runnable {
    final RoomService service;

    RoomIdleTask(RoomService roomService) {
        this.service = roomService;
    }

    @Override
    public void run() {
    }
}
