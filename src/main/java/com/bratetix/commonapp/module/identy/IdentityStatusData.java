package com.bratetix.commonapp.module.identy;

/**
 * Result of a verification: success, isAli when it came from the real-person check, showProgress
 * when files were uploaded.
 */
public class IdentityStatusData {
    public int hashCode;
    public boolean success;
    public boolean isAli;
    public boolean showProgress;
}
