package com.bratetix.commonapp.pojo.zuojia;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cars of one category of the shop.
 */
public class HorseGroup implements Serializable {

    public String id;
    public String name;
    public ArrayList<HorseItem> list;
}
