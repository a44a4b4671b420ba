/*
 * Reads the pixel width and height of each photo item in the activity's photoList and stores them
 * as a JSON list in activity.photoInfos, then calls doPublish. A photo whose size lookup throws is
 * skipped, so the list can be shorter than the number of photos. If no size could be read,
 * photoInfos keeps its earlier value.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.dynamic.activity.publish.photoinfo.PhotoInfo;

import java.util.ArrayList;
import java.util.Iterator;

import lib.util.BitmapUtil;
import lib.util.ListUtil;

class PhotoInfoBuilder implements Runnable {
    final PublishPicActivity activity;

    PhotoInfoBuilder(PublishPicActivity publishPicActivity) {
        this.activity = publishPicActivity;
    }

    @Override
    public void run() {
        ArrayList photoInfoList = new ArrayList();
        Iterator<PhotoDataItem> it = this.activity.photoList.iterator();
        while (it.hasNext()) {
            PhotoDataItem item = it.next();
            if (item.isPhoto) {
                try {
                    PhotoInfo photoInfo = new PhotoInfo();
                    int[] picWH = BitmapUtil.getPicWH(item.path);
                    photoInfo.width = String.valueOf(picWH[0]);
                    photoInfo.height = String.valueOf(picWH[1]);
                    photoInfoList.add(photoInfo);
                } catch (Exception unused) {
                }
            }
        }
        if (!ListUtil.isEmptyOrNull(photoInfoList)) {
            this.activity.photoInfos = new Gson().toJson(photoInfoList);
        }
        // Runs whether or not any sizes were collected, so publishing is never blocked by a failed
        // size read.
        this.activity.doPublish();
    }
}
