package com.bratetix.commonapp.module.personalfunc.balance.record.topview;

import com.bratetix.commonapp.pojo.record.RecordTopItem;

import java.util.ArrayList;

/**
 * The tabs of the record screen.
 */
public class RecordTopData {
    public ArrayList<RecordTopItem> items;
}
