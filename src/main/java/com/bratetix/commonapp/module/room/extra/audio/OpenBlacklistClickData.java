package com.bratetix.commonapp.module.room.extra.audio;

/**
 * 房间设置里点了黑名单
 */
public class OpenBlacklistClickData {
}
