/*
 * Holds a type string with img_url, img_url_hd and video_url strings for one entry.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import java.io.Serializable;

public class RequireStrApplyInfo implements Serializable {
    public String type;
    public String img_url;
    public String img_url_hd;
    public String video_url;

}
