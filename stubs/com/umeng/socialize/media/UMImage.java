// Stand-in for the UMeng share SDK: UMImage, a picture to share (a URL or a resource), and the largest
// size that the SDK scales share pictures down to.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public static int MAX_WIDTH = 768;
    public static int MAX_HEIGHT = 1024;
    private final Object source;

    public UMImage(Context context, String url) {
        this.source = url;
    }

    public UMImage(Context context, int resId) {
        this.source = resId;
    }
}
