package com.bratetix.commonapp.module.versioncheck;

/**
 * Asks the app service to look for an update apk already downloaded.
 */
public class FindLocalApkStatus {
}
