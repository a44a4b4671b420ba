package com.bratetix.commonapp.module.login.protect;

/**
 * Posted once the server accepted the account protect code; the protect screen then closes.
 */
public class ProtectValiResult {
}
