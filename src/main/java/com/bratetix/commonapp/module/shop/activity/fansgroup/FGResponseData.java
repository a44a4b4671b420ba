package com.bratetix.commonapp.module.shop.activity.fansgroup;

import com.bratetix.commonapp.pojo.shop.fansgroup.FGInfoResponse;

/**
 * Posted by FGRepository with the room's fan card; fgResponse is null when there is none or the
 * request failed.
 */
public class FGResponseData {
    public FGInfoResponse fgResponse;
}
