package com.bratetix.commonapp.pojo.adv;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Adverts of one place. notice and noticeurl are the marquee text of the hot page and its link.
 */
public class AdvResponse extends ResponseResult implements Serializable {

    public ArrayList<AdvItem> data;
    public String notice;
    public String noticeurl;
}
