/*
 * One picture for the large-picture viewer: a thumbnail and a large image, each either a server
 * path or a local file path.
 */
package com.bratetix.commonapp.widget.activity.largepic;

import com.bratetix.commonapp.config.ApiUrls;

import java.io.Serializable;

/**
 * 大图查看的一张图：缩略图和大图，可以是服务器路径或本地文件
 */
public class PicItem implements Serializable {
    public String thum;
    public String large;

    /**
     * 本地文件原样返回，服务器路径补全为网址
     */
    public String getLargeUrl() {
        // A leading slash marks a local file path, which is returned unchanged; null stays null;
        // anything else is expanded by ApiUrls.imageUrl.
        if (large == null || large.startsWith("/")) {
            return large;
        }
        return ApiUrls.imageUrl(large);
    }
}
