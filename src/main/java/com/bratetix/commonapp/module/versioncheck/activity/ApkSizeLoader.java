/*
 * Measures the update package off the main thread. It takes the size from the local file when
 * PackageUtil reports that file complete, otherwise from the remote URL, then posts the filled
 * ApkSizeData over EventBus to the activity's onApkSizeResult.
 */
package com.bratetix.commonapp.module.versioncheck.activity;

import com.bratetix.commonapp.module.versioncheck.ApkSizeData;

import lib.util.FileUtil;
import lib.util.PackageUtil;

import org.greenrobot.eventbus.EventBus;

class ApkSizeLoader implements Runnable {

    final VersionUpdateActivity activity;

    ApkSizeLoader(VersionUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.apkSizeData = new ApkSizeData();
        activity.apkSizeData.isexist = PackageUtil.isApkCompelete(activity, activity.updateStatus.mApkPath);
        if (activity.apkSizeData.isexist) {
            activity.apkSizeData.size = (int) FileUtil.getFileSize(activity.updateStatus.mApkPath);
        } else {
            activity.apkSizeData.size = FileUtil.getUrlFileSize(activity.updateStatus.mApkUrl);
            //远程文件过小时不当作安装包
            if (activity.apkSizeData. getSizeMBFloat() < 5) {
                activity.updateStatus.isApkFile = false;
            }
        }
        EventBus.getDefault().post(activity.apkSizeData);
    }
}
