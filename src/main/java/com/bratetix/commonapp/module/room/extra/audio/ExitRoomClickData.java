package com.bratetix.commonapp.module.room.extra.audio;

/**
 * 分享面板里点了退出房间
 */
public class ExitRoomClickData {
}
