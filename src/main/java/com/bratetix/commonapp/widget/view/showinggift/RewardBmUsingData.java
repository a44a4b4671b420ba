/*
 * Immutable event object carrying one flag, which is set in the constructor.
 */
package com.bratetix.commonapp.widget.view.showinggift;

/**
 * 一个礼物条开始(add 为 true)或结束使用中奖动画图
 */
class RewardBmUsingData {
    final boolean add;

    RewardBmUsingData(boolean add) {
        this.add = add;
    }
}
