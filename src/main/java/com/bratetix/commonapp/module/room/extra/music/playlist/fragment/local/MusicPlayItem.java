/*
 * Plain Serializable record; LocalMusicFragment also stores lists of it as JSON through Gson.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local;

import java.io.Serializable;

/**
 * 本地播放列表里的一首歌
 */
public class MusicPlayItem implements Serializable {
    public String musicname;
    public String singer;
    public String filepath;
    public boolean ispause;
}
