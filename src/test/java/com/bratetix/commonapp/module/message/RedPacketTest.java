/*
 * Tests red packets in a private chat against the balances kept by the server's Accounts. In the
 * first test, a Peer on the chat websocket sends a packet to the logged-in user. Once the server
 * has deducted it, the user opens the chat and clicks the packet's bubble, and the test checks
 * both server balances and the app's cached balance. In the second test, a funded user sends a
 * packet from the chat's red packet panel, taps their own packet, and must get the server's
 * refusal dialog. After each test, tearDown ends the session through MessagingJobTest.end.
 */
package com.bratetix.commonapp.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.message.chat.ChatTipDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        // The peer is funded with 1000 before sending, so the 300 packet leaves 700.
        Accounts.addBalance(b.id, 1000);
        // Hand-built chat JSON carrying the packet fields: sendhongbao "1", money 300, num 1 and
        // the words, plus b's own userinfo.
        b.send("{\"action\":\"chat\",\"to\":\"" + self + "\",\"sendhongbao\":\"1\",\"money\":\"300\",\"num\":\"1\",\"words\":\"新年快乐\","
                + "\"userinfo\":{\"userid\":\"" + b.id + "\",\"name\":\"" + b.name + "\",\"avatar\":\"0\",\"time\":\"" + System.currentTimeMillis() + "\"}}");
        // 1000 - 300 = 700. Waiting on the server balance makes sure the packet was processed
        // before the app's screen is examined.
        assertTrue(MessagingJobTest.until(() -> Accounts.balance(b.id) == 700));

        Activity chat = ChatFeaturesTest.openChat(home, b);
        assertTrue(MessagingJobTest.until(() -> MessagingJobTest.texts(chat).contains("新年快乐")));
        // Opening it takes the packet: the server moves the money, both rows show it taken.
        View bubble = MessagingJobTest.find(chat.getWindow().getDecorView(), "领取红包");
        // The match is a text view inside the bubble, so this climbs parents until it reaches the
        // bubbleLL view that takes the click.
        while (bubble.getId() != R.id.bubbleLL) {
            bubble = (View) bubble.getParent();
        }
        bubble.performClick();
        // A row starting with "已领取300" marks the packet as taken, with its amount.
        assertTrue(MessagingJobTest.until(() -> MessagingJobTest.texts(chat).stream().anyMatch(t -> t.startsWith("已领取300"))));
        // The app's cached balance and the server's both read 300 for the addressee, while b stays
        // at 700: the money moved once.
        assertEquals("300", UserCache.getInstance().getCache().balance);
        assertEquals(300, Accounts.balance(self));
        assertEquals(700, Accounts.balance(b.id));
    }

    /** A packet to one user is his alone: its sender's own tap on it is refused by the server, and the chat says so. */
    @Test
    public void aPrivatePacketIsRefusedToAllButItsAddressee() throws Exception {
        // The account is made and funded before the app logs in as it, so the app reads the funded
        // balance from the start.
        String self = AppSession.peer("13800000012")[0];
        // 500 - 200 for the packet sent below leaves the 300 checked at the end.
        Accounts.addBalance(self, 500);
        Activity home = AppSession.login("13800000012");
        Peer b = Peer.register("13800000013").online();
        Activity chat = ChatFeaturesTest.openChat(home, b);
        chat.findViewById(R.id.iv_gift).performClick();
        chat.findViewById(R.id.iv_gift).performClick(); // the gift panel closed brings the red packet panel
        View packet = chat.findViewById(R.id.faHongBaoRL);
        ((EditText) packet.findViewById(R.id.et_total)).setText("200");
        ((EditText) packet.findViewById(R.id.et_msg)).setText("给你的");
        // Sends a packet of 200 with the message "给你的", which the wait below searches for.
        packet.findViewById(R.id.tv_confirm).performClick();
        View rows = chat.findViewById(R.id.rv_list);
        assertTrue(MessagingJobTest.until(() -> {
            // Measuring and laying out inside the wait makes the list build rows for newly arrived
            // items; without a layout pass, find would see no rows.
            rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            rows.layout(0, 0, 720, 1280);
            return MessagingJobTest.find(rows, "给你的") != null;
        }));
        // Found again, since the wait's lambda keeps no result.
        View bubble = MessagingJobTest.find(rows, "给你的");
        while (bubble.getId() != R.id.bubbleLL) {
            bubble = (View) bubble.getParent();
        }
        bubble.performClick();
        // The refusal shows as a ChatTipDialog whose text contains "这个红包不是发给你的".
        assertTrue(MessagingJobTest.until(() -> ShadowDialog.getLatestDialog() instanceof ChatTipDialog
                && MessagingJobTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("这个红包不是发给你的")));
        // Still 500 - 200: the refused tap gives the sender nothing back.
        assertEquals(300, Accounts.balance(self));
    }
}
