/*
 * One page of cloud songs, posted on the event bus and tagged with the list it answers.
 */
package com.bratetix.commonapp.module.room.extra.music.playlist.fragment.cloud;

import com.bratetix.commonapp.pojo.music.MusicItem;

import java.util.ArrayList;

/**
 * 云端歌曲的一页：type 1 搜索结果，2 我的歌单。list 为空表示请求失败
 */
public class CloudListData {
    public int type;
    public ArrayList<MusicItem> list;
}
