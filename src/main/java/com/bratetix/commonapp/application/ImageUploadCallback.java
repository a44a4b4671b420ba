package com.bratetix.commonapp.application;

import com.bratetix.smack.event.FileReceiveEvent;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.HttpListener;
import lib.util.FileUtil;

/**
 * A chat file was downloaded into the cache: it is copied to the path the chat row points at and
 * the chat of remoteid is told to redraw.
 */
class ImageUploadCallback extends HttpListener {
    final AppService service;
    final String cacheFile;
    final String destFile;
    final String remoteid;

    ImageUploadCallback(AppService service, String cacheFile, String destFile, String remoteid) {
        this.service = service;
        this.cacheFile = cacheFile;
        this.destFile = destFile;
        this.remoteid = remoteid;
    }

    @Override
    public void onDownloadFinished(String filePath) {
        if (FileUtil.copyFileResult(filePath, destFile)) {
            FileReceiveEvent event = new FileReceiveEvent();
            event.userid = remoteid;
            EventBus.getDefault().post(event);
        }
    }
}
