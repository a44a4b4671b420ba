package com.bratetix.commonapp.module.dynamic;

import com.bratetix.commonapp.pojo.dynamic.DynamicItem;

/**
 * The detail of one post; dynamic is null when loading it failed.
 */
public class DynamicDetailData {
    public String dynamicid;
    public DynamicItem dynamic;
}
