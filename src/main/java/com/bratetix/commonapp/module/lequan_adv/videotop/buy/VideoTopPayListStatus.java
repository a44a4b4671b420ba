package com.bratetix.commonapp.module.lequan_adv.videotop.buy;

import com.bratetix.commonapp.pojo.dynamic.VideoTopPayItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Posted by DynamicManager.loadTopList with the prices of putting a video on top, and the pay
 * types the order is made with.
 */
public class VideoTopPayListStatus implements Serializable {
    public ArrayList<VideoTopPayItem> list;
    public String androidalitype;
    public String androidwxtype;
}
