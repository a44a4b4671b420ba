package com.bratetix.commonapp.widget.activity.largepic;

/**
 * 大图加载状态：status 3 加载中(progress 0~100)，2 失败，1 完成
 */
class PicLoadEvent {
    PicItem picItem;
    int status;
    int progress;
}
