package com.bratetix.commonapp.module.taglist.dynamictag;

import com.bratetix.commonapp.pojo.tag.TagItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Event carrying the tag list of one request kind (发布动态选择标签); tags is null when the request failed.
 */
public class PublishTagStatus implements Serializable {

    public ArrayList<TagItem> tags;
}
