package com.bratetix.commonapp.widget.view.showinggift;

/**
 * 让 id 为 viewId 的礼物条滑出
 */
class HideGiftData {
    int viewId;
}
