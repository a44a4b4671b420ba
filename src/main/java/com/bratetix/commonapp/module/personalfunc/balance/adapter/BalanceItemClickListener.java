package com.bratetix.commonapp.module.personalfunc.balance.adapter;

/**
 * The charge screen's reaction to a tapped amount.
 */
public abstract class BalanceItemClickListener extends TabAdapter {
}
