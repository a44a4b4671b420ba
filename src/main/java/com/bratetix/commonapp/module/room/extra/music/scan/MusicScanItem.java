/*
 * Plain record of one scanned file with its selection flag.
 */
package com.bratetix.commonapp.module.room.extra.music.scan;

/**
 * 扫描到的一首本地歌曲
 */
public class MusicScanItem {
    public String filepath;
    public String musicname;
    public String singer;
    public boolean selected;
}
