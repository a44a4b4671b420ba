package com.bratetix.commonapp.module.personalfunc.mydaoju.fragment;

/**
 * Asks for the car shop to be opened.
 */
public class BuyZuojiaEvent {
}
