package com.bratetix.commonapp.module.personalfunc.balance.fragment;

/**
 * The charge page of the shop: the amounts of the balance.
 */
public class ChargeFragment extends BalanceFragment {
}
