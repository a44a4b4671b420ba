package com.bratetix.commonapp.pojo.livelist;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One game category with its live rooms; catename_phone is the name shown on phones.
 */
public class GameShowListCate implements Serializable {

    public String id;
    public String catename_phone;
    public ArrayList<LiveItem> data;
}
