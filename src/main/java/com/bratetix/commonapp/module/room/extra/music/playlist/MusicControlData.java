package com.bratetix.commonapp.module.room.extra.music.playlist;

/**
 * 播放控制：type 0 暂停，1 继续，2 下一首，3 音量(volumn 0~1)
 */
public class MusicControlData {
    public int type;
    public float volumn;
}
