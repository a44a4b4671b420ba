/*
 * Decodes the file at the uri's path; BitmapFactory.decodeFile returns null when the file is
 * missing or is not a readable image.
 */
package com.bratetix.commonapp.widget.activity.mosaicpic.core.source;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * 按路径读文件
 */
public class UriImageSource implements ImageSource {
    private final Uri uri;

    public UriImageSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }
}
