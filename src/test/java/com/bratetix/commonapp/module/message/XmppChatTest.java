package com.bratetix.commonapp.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.user.PersonalJobTest;
import com.bratetix.smack.TagSelector;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.Accounts;
import server.XmppServer;

/** Chat over XMPP: the config names a chat host without ':', and the stand-in's XMPP server carries the chat. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, whose trust store the device's settings name
public class XmppChatTest {

    /** The device trusts the chat server's certificate (before the app's first TLS use reads the trust store). */
    @BeforeClass
    public static void trustTheServer() throws Exception {
        String[] trust = XmppServer.trustStore();
        System.setProperty("javax.net.ssl.trustStore", trust[0]);
        System.setProperty("javax.net.ssl.trustStorePassword", trust[1]);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @After
    public void tearDown() throws Exception {
        MessagingJobTest.end();
        Accounts.SETTINGS.remove("im_host");
    }

    @Test
    public void privateChatGoesBothWaysWhileTheChatIsOpen() throws Exception {
        Accounts.SETTINGS.put("im_host", XmppServer.DOMAIN);
        AppSession.login();
        assertTrue(MessagingJobTest.until(() -> TagSelector.getInstance(RuntimeEnvironment.getApplication()).xmppConnection != null));
        String self = UserCache.getInstance().getCache().userid;

        Peer b = Peer.register("13800000009");
        BlockingQueue<Message> peerGot = new LinkedBlockingQueue<>();
        XMPPTCPConnection peer = xmppPeer(b, peerGot);

        ChatActivity chat = sendInChat(b, "你好B", peerGot);
        Message got = peerGot.poll(15, TimeUnit.SECONDS);
        assertEquals("你好B", got == null ? null : got.getBody());

        // The answer arrives on the chat the device opened, and the open screen shows it.
        ChatManager.getInstanceFor(peer).createChat(self + "@" + XmppServer.DOMAIN).sendMessage("你好A");
        assertTrue(MessagingJobTest.until(() -> MessagingJobTest.texts(chat).contains("你好A")));
        peer.disconnect();
    }

    /** A nickname with '<' goes out with the message: the peer gets the message and the sender's name as typed. */
    @Test
    public void aNicknameWithAnAngleBracketReachesThePeer() throws Exception {
        Accounts.SETTINGS.put("im_host", XmppServer.DOMAIN);
        Activity main = AppSession.login();
        AppSession.dart("my_set", null);
        PersonalJobTest.typeIn(AppSession.open(AppSession.nextScreen(main, EditInfoActivity.class)), R.id.nickLL, "小明<3");
        assertTrue(AppSession.waitFor(() -> "小明<3".equals(UserCache.getInstance().getCache().nickname)));

        Peer b = Peer.register("13800000008");
        BlockingQueue<Message> peerGot = new LinkedBlockingQueue<>();
        XMPPTCPConnection peer = xmppPeer(b, peerGot);

        sendInChat(b, "你好", peerGot);
        Message got = peerGot.poll(15, TimeUnit.SECONDS);
        assertEquals("你好", got == null ? null : got.getBody());
        assertEquals("小明<3", got.getExtensions().stream().filter(e -> e.getElementName().equals("userinfo"))
                .map(e -> ((DefaultExtensionElement) e).getValue("name")).findFirst().orElse(null)); // read by name, as AppService does
        peer.disconnect();
    }

    /** The peer's own XMPP login; what reaches him goes into got. */
    private static XMPPTCPConnection xmppPeer(Peer b, BlockingQueue<Message> got) throws Exception {
        XMPPTCPConnection peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(b.id, b.token).setServiceName(XmppServer.DOMAIN).setHost(XmppServer.DOMAIN)
                .setPort(XmppServer.PORT).setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible).build());
        peer.connect().login();
        ChatManager.getInstanceFor(peer).addChatListener((chat, local) -> chat.addMessageListener((c, m) -> got.add(m)));
        return peer;
    }

    /** The chat with b, opened once the app's chat link is up, where text is typed and sent; waits until the peer got something. */
    private static ChatActivity sendInChat(Peer b, String text, BlockingQueue<Message> peerGot) throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("USERID", b.id).putExtra("NICKNAME", b.name)).setup().get();
        AppSession.waitFor(() -> TagSelector.getInstance(RuntimeEnvironment.getApplication()).xmppConnection != null
                && TagSelector.getInstance(RuntimeEnvironment.getApplication()).xmppConnection.isAuthenticated());
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        chat.findViewById(R.id.tv_send).performClick();
        AppSession.waitFor(() -> !peerGot.isEmpty());
        return chat;
    }
}
