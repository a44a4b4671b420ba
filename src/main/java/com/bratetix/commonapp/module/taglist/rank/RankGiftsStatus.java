package com.bratetix.commonapp.module.taglist.rank;

import com.bratetix.commonapp.pojo.tag.TagItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Event carrying the tag list of one request kind (礼物榜的礼物标签); tags is null when the request failed.
 */
public class RankGiftsStatus implements Serializable {

    public ArrayList<TagItem> tags;
}
