package com.bratetix.commonapp.widget.activity.share;

/**
 * 游戏页要求的分享已完成，可以领取复活机会
 */
public class ShareGetGameLife {
}
