/*
 * Empty EventBus event whose arrival makes BuyEmoticonActivity report a successful purchase and
 * close.
 */
package com.bratetix.commonapp.module.shop.activity.emoticon;

import java.io.Serializable;

public class EmoticonBuyResult implements Serializable {
}
