package com.bratetix.commonapp.module.versioncheck;

import java.io.Serializable;

/**
 * The version check as it goes, posted on EventBus and passed to the update screen as
 * "UPDATESTATUS". status: 0 check asked for, 1 no update, 2 update found, 3 update declined, 4
 * download asked for, 5 apk downloaded to mApkPath.
 */
public class VersionCheckStatus implements Serializable {
    public int status;
    public boolean isForceUpDate;
    /**
     * Whether mApkUrl is an installable apk; otherwise the update opens mWebUrl in a browser.
     */
    public boolean isApkFile;
    public String mVersion_content;
    public String mApkUrl;
    public String mApkPath;
    public String mWebUrl;
}
