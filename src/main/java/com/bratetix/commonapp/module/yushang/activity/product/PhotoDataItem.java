package com.bratetix.commonapp.module.yushang.activity.product;

import java.io.Serializable;

/**
 * One detail picture of a product being published, or (no-argument constructor) the add button
 * at the end of the grid. A picture is local until it comes from the server, which then shows it
 * by URL and keeps it out of the upload.
 */
public class PhotoDataItem implements Serializable {
    public boolean isPhoto;
    public boolean isLocal = true;
    public String path;

    public PhotoDataItem() {
    }

    public PhotoDataItem(String path) {
        isPhoto = true;
        this.path = path;
    }
}
