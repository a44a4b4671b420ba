package com.bratetix.commonapp.pojo.dynamic;

import java.io.Serializable;

/**
 * One price of putting a video on top.
 */
public class VideoTopPayItem implements Serializable {

    public String id;
    public String giftprice;
    public boolean isSelected;//客户端选中
}
