package com.bratetix.commonapp.module.room.dialog.paymode;

/**
 * 显示付费房间进入提示
 */
public class PayEntryTipShowData {
}
