package com.bratetix.commonapp.widget.view.showinggift;

/**
 * 中奖动画换了一帧，banner 重新取 rewardBitmap 显示
 */
class BitmapData {
    String userid;
    String giftid;
}
