package com.bratetix.commonapp.module.personalfunc.mydaoju;

/**
 * Asks the service to check whether an owned item is about to expire.
 */
public class CheckDaoJuEvent {
}
