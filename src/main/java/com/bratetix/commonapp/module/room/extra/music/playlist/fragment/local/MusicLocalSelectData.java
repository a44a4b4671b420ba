/*
 * Event carrying the MusicPlayItem tapped in the local list.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local;

/**
 * 在本地列表里选了一首歌作为背景音乐
 */
public class MusicLocalSelectData {
    public MusicPlayItem item;
}
