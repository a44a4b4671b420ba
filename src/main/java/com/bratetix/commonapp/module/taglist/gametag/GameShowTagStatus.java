package com.bratetix.commonapp.module.taglist.gametag;

import com.bratetix.commonapp.pojo.tag.TagItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Event carrying the tag list of one request kind (游戏直播标签); tags is null when the request failed.
 */
public class GameShowTagStatus implements Serializable {

    public ArrayList<TagItem> tags;
}
