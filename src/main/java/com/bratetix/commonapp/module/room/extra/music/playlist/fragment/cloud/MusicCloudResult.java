/*
 * Event object whose single field is the tapped MusicItem.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import com.bratetix.commonapp.pojo.music.MusicItem;

/**
 * 点了一首已下载的云端歌曲，加入本地播放列表
 */
public class MusicCloudResult {
    public MusicItem item;
}
