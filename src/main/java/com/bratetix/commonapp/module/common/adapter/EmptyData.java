package com.bratetix.commonapp.module.common.adapter;

/**
 * The one row of a list that has nothing to show: status 0 is loading, 1 is empty.
 */
public class EmptyData {
    public int status;

    public EmptyData() {
    }

    public EmptyData(int status) {
        this.status = status;
    }
}
