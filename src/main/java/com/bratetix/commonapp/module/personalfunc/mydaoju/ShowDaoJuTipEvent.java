package com.bratetix.commonapp.module.personalfunc.mydaoju;

/**
 * Posted when an owned item expires within three days.
 */
public class ShowDaoJuTipEvent {
}
