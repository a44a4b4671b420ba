/*
 * Event whose list holds the scanned songs to add.
 */
package com.bratetix.commonapp.module.room.extra.music.scan;

import java.util.ArrayList;

/**
 * 扫描页选中的歌曲，加入本地播放列表
 */
public class MusicScanResult {
    public ArrayList<MusicScanItem> list;
}
