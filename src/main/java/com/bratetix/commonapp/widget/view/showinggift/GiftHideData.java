package com.bratetix.commonapp.widget.view.showinggift;

/**
 * id 为 viewId 的礼物条已滑出，位置空出来了
 */
class GiftHideData {
    int viewId;
}
