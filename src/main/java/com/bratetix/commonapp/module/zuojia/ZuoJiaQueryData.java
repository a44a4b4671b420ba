package com.bratetix.commonapp.module.zuojia;

/**
 * Event asking the service to reload the horse list.
 */
public class ZuoJiaQueryData {
}
