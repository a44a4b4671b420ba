/*
 * Event carrying one page of one-to-one call log rows together with an int tag named hashCode.
 */
package com.bratetix.commonapp.module.record.oto;

import com.bratetix.commonapp.pojo.oto.OtoLogListResponse;

import java.util.ArrayList;

/**
 * 一对一记录的一页，list 为空表示请求失败
 */
public class OtoRecordListData {
    public int hashCode;
    public ArrayList<OtoLogListResponse.OtoLogItem> list;
}
