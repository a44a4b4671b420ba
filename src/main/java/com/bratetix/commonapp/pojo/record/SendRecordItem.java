/*
 * Holds one sent-item record with its ids, count, receiver ticket, time, item detail and both
 * users. getItemNum returns "0" in place of a null or empty count.
 */
package com.bratetix.commonapp.pojo.record;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

import lib.util.StringUtil;

public class SendRecordItem implements Serializable{


    public String id;
    public String item_num;
    public String receiver_got_ticket;
    public String created_at;
    public String userItem;

    public User consumer;

    public User receiver;

    public SendDetail item;

    public String getItemNum(){
        if(StringUtil.isEmptyOrNull(item_num)){
            return "0";
        }
        return item_num;
    }
}
