package com.bratetix.commonapp.module.taglist.hottag;

import com.bratetix.commonapp.pojo.tag.TagItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Event carrying the hot tag list, with the hash of the screen that asked for it; tags is null when
 * the request failed.
 */
public class HotTagStatus implements Serializable {

    public int hashCode;//状态hash

    public ArrayList<TagItem> tags;
}
