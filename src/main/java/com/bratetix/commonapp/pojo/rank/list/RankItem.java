/*
 * Holds one ranking row: gift, count and time fields, the giving and receiving users, and three
 * nested RankItem slots. getConsumer and getReceiver each fall back to the other party when their
 * own field is null, so a row with only a receiver still returns a user from both. getUser returns
 * the same user as getConsumer.
 */
package com.bratetix.commonapp.pojo.rank.list;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

public class RankItem implements Serializable {
    public String item_id;
    public String day;
    public String item_num;
    public String item_all_balance;
    public String giftimage;
    public String id;
    public String hour;
    public String consumer_id;
    public String minutes;
    public String created_at;
    public String receiver_got_ticket;
    public RankItem rankItem1;
    public RankItem rankItem2;
    public RankItem rankItem3;
    public String updated_at;
    public String total;
    public String receiver_id;
    public String giftname;
    public String sign_times;

    public User consumer;//送礼人
    public User receiver;//接礼人

    public User getConsumer() {
        return consumer == null ? receiver : consumer;
    }

    public User getReceiver() {
        return receiver == null ? consumer : receiver;
    }

    public User getUser() {
        return getConsumer();
    }
}
