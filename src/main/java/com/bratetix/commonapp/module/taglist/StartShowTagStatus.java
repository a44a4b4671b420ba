package com.bratetix.commonapp.module.taglist;

import com.bratetix.commonapp.pojo.tag.TagItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Event carrying the tag list of one request kind (开播选择标签); tags is null when the request failed.
 */
public class StartShowTagStatus implements Serializable {

    public ArrayList<TagItem> tags;
}
