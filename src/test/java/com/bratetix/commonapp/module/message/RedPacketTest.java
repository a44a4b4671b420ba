package com.bratetix.commonapp.module.message;

import static com.bratetix.commonapp.module.message.ChatFeaturesTest.info;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Accounts;

/** A red packet in a private chat, paid from and into the balances the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @After
    public void tearDown() throws Exception {
        MessagingJobTest.end();
    }

    @Test
    public void redPacketIsTakenIntoTheServersBalance() throws Exception {
        Activity home = AppSession.login();
        String self = MessagingJobTest.self();
        Peer b = Peer.register("13800000011").online();
        Accounts.addBalance(b.id, 1000);
        b.send("{\"action\":\"chat\",\"to\":\"" + self + "\",\"sendhongbao\":\"1\",\"money\":\"300\",\"num\":\"1\",\"words\":\"新年快乐\","
                + "\"userinfo\":{\"userid\":\"" + b.id + "\",\"name\":\"" + b.name + "\",\"avatar\":\"0\",\"time\":\"" + System.currentTimeMillis() + "\"}}");
        assertTrue(MessagingJobTest.until(() -> Accounts.balance(b.id) == 700));

        Activity chat = ChatFeaturesTest.openChat(home, b);
        assertTrue(MessagingJobTest.until(() -> MessagingJobTest.texts(chat).contains("新年快乐")));
        // Opening it takes the packet: the server moves the money, both rows show it taken.
        View bubble = MessagingJobTest.find(chat.getWindow().getDecorView(), "领取红包");
        while (bubble.getId() != R.id.bubbleLL) {
            bubble = (View) bubble.getParent();
        }
        bubble.performClick();
        assertTrue(MessagingJobTest.until(() -> MessagingJobTest.texts(chat).stream().anyMatch(t -> t.startsWith("已领取300"))));
        assertEquals("300", UserCache.getInstance().getCache().balance);
        String sid = info(b.next("hongbao"), "hongbaoinfo").get("sid").getAsString(); // B's note of its own packet
        assertEquals(1, info(b.next("hongbao"), "hongbaoinfo").get("status").getAsInt());
        assertEquals(300, Accounts.balance(self));
        assertEquals(700, Accounts.balance(b.id));

        // Its one share is gone (all taken, 3); a packet the server doesn't know is invalid (2).
        b.send("{\"action\":\"chat\",\"to\":\"" + self + "\",\"gethongbao\":\"1\",\"sid\":\"" + sid + "\"}");
        assertEquals(3, info(b.next("hongbao"), "hongbaoinfo").get("status").getAsInt());
        b.send("{\"action\":\"chat\",\"to\":\"" + self + "\",\"gethongbao\":\"1\",\"sid\":\"0\"}");
        assertEquals(2, info(b.next("hongbao"), "hongbaoinfo").get("status").getAsInt());
    }

}
