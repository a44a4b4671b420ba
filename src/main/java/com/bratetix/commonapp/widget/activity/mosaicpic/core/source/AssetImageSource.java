/*
 * Decodes an image from the app's assets; the asset name is the uri path without its leading
 * slash, e.g. "/img/a.png" opens "img/a.png".
 */
package com.bratetix.commonapp.widget.activity.mosaicpic.core.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * 读 assets 里的图片，路径取 uri 的 path 去掉开头的斜杠
 */
public class AssetImageSource implements ImageSource {
    private final Context context;
    private final Uri uri;

    public AssetImageSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        String path = uri.getPath();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Any failure to open or decode, such as a missing asset, returns null; try-with-resources
        // closes the stream either way.
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }
}
