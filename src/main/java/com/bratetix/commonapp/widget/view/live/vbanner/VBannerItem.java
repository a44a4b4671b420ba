/*
 * Plain data holder in which each numbered field pair joins a text to its user.
 */
package com.bratetix.commonapp.widget.view.live.vbanner;

import com.bratetix.commonapp.pojo.user.User;

/**
 * 喇叭轮播的一页，上下两条
 */
class VBannerItem {
    String content1;
    User user1;
    String content2;
    User user2;
}
