// Stand-in for the UMeng share SDK: UMImage, a picture to share (a URL, a local file or a resource), and the
// largest size the SDK compresses share pictures to.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public static int MAX_WIDTH = 768;
    public static int MAX_HEIGHT = 1024;
    public final Object source;

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, File file) {
        this.source = file;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }
}
