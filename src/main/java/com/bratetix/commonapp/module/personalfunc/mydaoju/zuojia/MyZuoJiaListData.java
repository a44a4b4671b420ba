/*
 * EventBus payload of ZuoJiaListLoader.load; list is null on failure.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia;

import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;

import java.util.ArrayList;

public class MyZuoJiaListData {
    public ArrayList<MyHorseItem> list;
}
