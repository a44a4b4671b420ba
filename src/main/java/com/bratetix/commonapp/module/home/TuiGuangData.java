package com.bratetix.commonapp.module.home;

import com.bratetix.commonapp.pojo.adv.AdvItem;

import java.util.ArrayList;

/**
 * The floating promotion ads for the home screen.
 */
public class TuiGuangData {
    public ArrayList<AdvItem> img_list;
}
