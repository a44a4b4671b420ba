/*
 * Event object carried on the default EventBus. type tells which list request filled guizuInfo,
 * hashCode holds the manager's requestTag, and VipInfoCallback sets vipInfo.
 */
package com.bratetix.commonapp.module.shop.fragment.guizu;

import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyListResponse;
import com.bratetix.commonapp.pojo.shop.vip.VipInfoResponse;

import java.io.Serializable;

public class GuiZuListData implements Serializable {
    public static final int TYPE_GUIZU = 0;
    public static final int TYPE_MYGUIZU = 1;
    public int hashCode;
    public GuiZuBuyListResponse guizuInfo;
    public VipInfoResponse vipInfo;
    public int type = TYPE_GUIZU;
}
