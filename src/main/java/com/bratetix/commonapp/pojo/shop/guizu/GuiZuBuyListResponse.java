/*
 * Items to buy in data, noble-level privileges in tequan, plus the androidalitype and
 * androidwxtype strings.
 */
package com.bratetix.commonapp.pojo.shop.guizu;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class GuiZuBuyListResponse extends ResponseResult {

    public ArrayList<GuiZuBuyItem> data;
    public ArrayList<TeQuanItem> tequan;
    public String androidalitype;
    public String androidwxtype;
}
