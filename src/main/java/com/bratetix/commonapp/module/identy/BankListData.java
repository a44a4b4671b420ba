/*
 * EventBus payload. Its list stays null until BankListCallback sets it from a 200 reply.
 */
package com.bratetix.commonapp.module.identy;

import com.bratetix.commonapp.pojo.iden.BankItem;

import java.util.ArrayList;

public class BankListData {
    public ArrayList<BankItem> list;
}
