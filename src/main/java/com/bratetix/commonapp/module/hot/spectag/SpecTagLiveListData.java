/*
 * Parses the live category reply: the tag list sits in data, next to the inherited code and
 * message.
 */
package com.bratetix.commonapp.module.hot.spectag;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

/**
 * 直播分类列表
 */
public class SpecTagLiveListData extends ResponseResult {
    public ArrayList<TagItem> data;
}
