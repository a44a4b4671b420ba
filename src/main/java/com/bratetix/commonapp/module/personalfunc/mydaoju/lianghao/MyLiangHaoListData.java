/*
 * EventBus payload of LiangHaoListLoader.loadList; list stays null when loading fails.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao;

import com.bratetix.commonapp.pojo.shop.lianghao.MyLiangHaoItem;

import java.util.ArrayList;

public class MyLiangHaoListData {
    public ArrayList<MyLiangHaoItem> list;
}
