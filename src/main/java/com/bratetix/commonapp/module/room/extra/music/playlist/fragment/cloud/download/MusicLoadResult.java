/*
 * Event posted once for each finished download, with its outcome.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud.download;

import com.bratetix.commonapp.pojo.music.MusicItem;

/**
 * 一首云端歌曲下载结束(success 表示成功)
 */
public class MusicLoadResult {
    public MusicItem item;
    public boolean success;
}
