package com.bratetix.commonapp.module.room.extra.yingxiang;

/**
 * PK主题词已加载
 */
public class TagListData {
}
