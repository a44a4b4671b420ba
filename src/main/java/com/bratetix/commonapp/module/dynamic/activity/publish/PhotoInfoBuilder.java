package com.bratetix.commonapp.module.dynamic.activity.publish;

import com.google.gson.Gson;
import com.bratetix.commonapp.module.dynamic.activity.publish.photoinfo.PhotoInfo;

import java.util.ArrayList;
import java.util.Iterator;

import lib.util.BitmapUtil;
import lib.util.ListUtil;

/**
 * Reads the size of every photo item before publishing. This may do file I/O, which is why it is a
 * Runnable.
 */
class PhotoInfoBuilder implements Runnable {
    final PublishPicActivity activity;

    PhotoInfoBuilder(PublishPicActivity publishPicActivity) {
        this.activity = publishPicActivity;
    }

    @Override
    public void run() {
        ArrayList arrayList = new ArrayList();
        Iterator<PhotoDataItem> it = this.activity.photoList.iterator();
        while (it.hasNext()) {
            PhotoDataItem next = it.next();
            if (next.isPhoto) {
                try {
                    PhotoInfo photoInfo = new PhotoInfo();
                    // A photo whose size cannot be read is left out without a message, so the list
                    // can be shorter than the number of photos.
                    int[] picWH = BitmapUtil.getPicWH(next.path);
                    photoInfo.width = String.valueOf(picWH[0]);
                    photoInfo.height = String.valueOf(picWH[1]);
                    arrayList.add(photoInfo);
                } catch (Exception unused) {
                }
            }
        }
        // When no sizes were read, photoInfos keeps its previous value and publishing still goes
        // ahead.
        if (!ListUtil.isEmptyOrNull(arrayList)) {
            this.activity.photoInfos = new Gson().toJson(arrayList);
        }
        this.activity.doPublish();
    }
}
