/*
 * Runs on the activity's thread pool, reading downloadUrl and downloadedVoicePath from the
 * activity. Only when both the download and the copy succeed does it post a VoiceDownloadData with
 * the local path. onVoiceDownResult then sets voicePath on the main thread. Any failure posts
 * nothing, so voicePath stays unset and no voice clip is available to save.
 */
package com.bratetix.commonapp.module.identy.oto;

import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.config.StoragePaths;

import lib.util.FileUtil;

import org.greenrobot.eventbus.EventBus;

// Downloads the voice intro to a temp file, then copies it to the local voice path.
class VoiceDownloadTask implements Runnable {
        final OtoEditActivity activity;

        VoiceDownloadTask(OtoEditActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            String tempfile = StoragePaths.tempDir + "/tempuservoice.mp3";
            HttpHelper httpHelper = HttpHelper.getInstance(App.getApp());
            boolean down_result = httpHelper.download(this.activity.downloadUrl, tempfile, null);
            if (down_result) {
                boolean copy_result = FileUtil.copyFileResult(tempfile, this.activity.downloadedVoicePath);
                if (copy_result) {
                    if (this.activity.voiceDownloadData == null) {
                        // VoiceDownloadData is an inner class, so it needs the activity instance
                        // to be created; it is created once and then reused.
                        this.activity.voiceDownloadData = this.activity.new VoiceDownloadData();
                    }
                    this.activity.voiceDownloadData.filepath = this.activity.downloadedVoicePath;
                    EventBus.getDefault().post(this.activity.voiceDownloadData);
                }
            }
        }
    }
