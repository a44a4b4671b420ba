package com.bratetix.commonapp.module.message.activity.group.adapter;

import com.bratetix.commonapp.module.message.activity.group.entity.SelectUser;

import java.util.ArrayList;

/**
 * Told after each tap of a picker row: the adapter's list and how many rows are selected.
 */
public class OnSelectChangeListener {
    public void onSelectChanged(ArrayList<SelectUser> list, int count) {
    }
}
