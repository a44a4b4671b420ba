package com.bratetix.commonapp.module.personalfunc.balance.adapter;

/**
 * Told which charge amount was tapped.
 */
public abstract class TabAdapter {
    public void onItemClick(int position) {
    }
}
