package com.bratetix.commonapp.module.room.extra.audio.dialog;

/**
 * 变声选择：role 0 原声，1 大叔，2 正太，3 萝莉，4 八戒，5 空灵
 */
public class VoiceChangerParam {
    public int role;
}
