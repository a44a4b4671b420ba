/*
 * Holds one requirement entry made of a type code, a name and content, plus local file paths and
 * an in-memory Bitmap for its media.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import android.graphics.Bitmap;

import java.io.Serializable;

public class RequireStrItem implements Serializable {
    public String type;
    public String name;

    public String content;

    public String videoCoverPath;
    public String path;
    public String videoPath;
    public Bitmap videoBitmap;
    public String mosaicPath;



    public boolean isPic() {
        // isPic is true only for type "0", and type must be non-null or a NullPointerException is
        // thrown.
        return type.equals("0");
    }
}
