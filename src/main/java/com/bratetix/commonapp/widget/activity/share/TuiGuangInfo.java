/*
 * Serializable data for the promotion share page. Every field, sizes and offsets included, is held
 * as a String, so numbers must be parsed before they are used.
 */
package com.bratetix.commonapp.widget.activity.share;

import java.io.Serializable;

/**
 * 推广分享页：背景图和二维码的图片、尺寸与位置
 */
public class TuiGuangInfo implements Serializable {
    public String xingtan_point;
    public String today_point;
    public String rule;
    public String share_url;//二维码图片
    public String share_url_str;//推广链接
    public String share_page_bg;
    public String page_bg_w;
    public String page_bg_h;
    public String page_qr_w;
    public String page_qr_h;
    public String left;
    public String top;
}
