package com.bratetix.commonapp.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.laba.LaBaListCache;
import com.bratetix.commonapp.cache.message.MessageCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.DaoJuCheck;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.ad.query.ConfigLoader;
import com.bratetix.commonapp.module.chatgroup.event.AppBackForeEvent;
import com.bratetix.commonapp.module.chatgroup.event.ChangeSelfNewMsgEvent;
import com.bratetix.commonapp.module.chatgroup.event.CheckGroupHistoryFinishEvent;
import com.bratetix.commonapp.module.chatgroup.event.CheckGroupListMsgFinishEvent;
import com.bratetix.commonapp.module.chatgroup.event.DismissGroupEvent;
import com.bratetix.commonapp.module.chatgroup.event.EditGroupDataEvent;
import com.bratetix.commonapp.module.chatgroup.event.ExitGroupEvent;
import com.bratetix.commonapp.module.chatgroup.event.GoInviteFriendEvent;
import com.bratetix.commonapp.module.chatgroup.event.GroupHistoryMsgEvent;
import com.bratetix.commonapp.module.chatgroup.event.GroupInfoChangeEvent;
import com.bratetix.commonapp.module.chatgroup.event.GroupListMsgEvent;
import com.bratetix.commonapp.module.chatgroup.event.InviteMemberResultEvent;
import com.bratetix.commonapp.module.chatgroup.event.KickGroupMemberEvent;
import com.bratetix.commonapp.module.chatgroup.event.KickMemberSuccessEvent;
import com.bratetix.commonapp.module.chatgroup.event.NewVisitorMsgEvent;
import com.bratetix.commonapp.module.chatgroup.event.OfflineMsgEvent;
import com.bratetix.commonapp.module.chatgroup.event.SetGroupNoticeEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupListMsgData;
import com.bratetix.commonapp.module.chatgroup.ChatGroupRequester;
import com.bratetix.commonapp.module.city.list.CityListManager;
import com.bratetix.commonapp.module.city.list.CityQueryData;
import com.bratetix.commonapp.module.gift.GiftListManager;
import com.bratetix.commonapp.module.gift.GiftQueryData;
import com.bratetix.commonapp.module.launcher.launch.LauncherActivity;
import com.bratetix.commonapp.module.launcher.welcome.WelcomeChecker;
import com.bratetix.commonapp.module.message.LoginRouter;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.QueryUnReadData;
import com.bratetix.commonapp.module.message.SysMsgListData;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.message.UnReadChatTotalData;
import com.bratetix.commonapp.module.message.activity.labahall.LabaListData;
import com.bratetix.commonapp.module.message.chat.UpdateItemEvent;
import com.bratetix.commonapp.module.message.chat.event.CheckOfflineMsgFinishEvent;
import com.bratetix.commonapp.module.message.chat.event.RefreshApplyListEvent;
import com.bratetix.commonapp.module.message.chat.event.RefreshGroupShowEvent;
import com.bratetix.commonapp.module.message.chat.event.SendFailEvent;
import com.bratetix.commonapp.module.message.fragment.dynamictip.NoticeUnreadData;
import com.bratetix.commonapp.module.network.NetWorkChangeReceiver;
import com.bratetix.commonapp.module.network.NetWorkStatus;
import com.bratetix.commonapp.module.personalfunc.mydaoju.CheckDaoJuEvent;
import com.bratetix.commonapp.module.personalfunc.mydaoju.ShowDaoJuTipEvent;
import com.bratetix.commonapp.module.personalfunc.mydaoju.lianghao.LiangHaoListLoader;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.ZuoJiaListLoader;
import com.bratetix.commonapp.module.room.common.RoomActivity;
import com.bratetix.commonapp.module.room.viewer.audio.RoomAudioManager;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserQueryData;
import com.bratetix.commonapp.module.versioncheck.ApkDownloadHelper;
import com.bratetix.commonapp.module.versioncheck.FindLocalApkStatus;
import com.bratetix.commonapp.module.versioncheck.VersionCheckStatus;
import com.bratetix.commonapp.module.zuojia.ZuoJiaManager;
import com.bratetix.commonapp.module.zuojia.ZuoJiaQueryData;
import com.bratetix.commonapp.pojo.laba.LaBaItemData;
import com.bratetix.commonapp.pojo.shop.lianghao.MyLiangHaoItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.zuojia.MyHorseItem;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.commonbase.event.ConnectSocketEvent;
import com.bratetix.commonbase.event.FireBaseTokenData;
import com.bratetix.commonbase.event.NetConnectEvent;
import com.bratetix.commonbase.event.NetErrorEvent;
import com.bratetix.smack.XmppPreActivity;
import com.bratetix.smack.TagSelector;
import com.bratetix.smack.db.XmppDataBase;
import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatSyncTable;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.event.ChatOrderRefData;
import com.bratetix.smack.event.NewXmppMessageEvent;
import com.bratetix.smack.event.XmppConnectData;
import com.bratetix.smack.event.XmppDisConnectData;
import com.bratetix.smack.event.XmppEvent;
import com.bratetix.smack.socket.ChatMessage;
import com.bratetix.smack.socket.ChatReceiveJson;
import com.bratetix.smack.xml.ExtraInfoXML;
import com.bratetix.smack.xml.FileXML;
import com.bratetix.smack.xml.GiftXML;
import com.bratetix.smack.xml.HongBaoXML;
import com.bratetix.smack.xml.InformXML;
import com.bratetix.smack.xml.InviteInfoXML;
import com.bratetix.smack.xml.LocationInfoXML;
import com.bratetix.smack.xml.UserInfoXML;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.util.Base64;
import lib.util.BitmapUtil;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.PackageUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so the scheduler created in onCreate can call run() every 30 seconds.
 * EventBus handlers on ASYNC and BACKGROUND threads, that scheduler and the socket callbacks all
 * reach the same fields, such as xmppConnectData, connectSocketEvent and labaItems, from their own
 * threads.
 */
public class AppService extends Service implements Runnable {
    public static final String TAG = "AppService";
    /**
     * Listener fields are created lazily by their getters and reused; disconnectXmpp clears them
     * so the next connection builds fresh ones.
     */
    private MessageListener messageListener;
    private ChatMessageListener chatMessageListener;
    private ChatManagerListener chatManagerListener;
    private ChatManager chatManager;
    private ReconnectionManager reconnectionManager;
    /**
     * Assigned only by connectXmpp; disconnectXmpp nulls it only when it is still connected, and
     * run() copies it back into TagSelector if the shared reference was cleared.
     */
    private XMPPTCPConnection xmppConnection;
    private MultiUserChat multiUserChat;
    private MultiUserChatManager multiUserChatManager;
    /**
     * Created on the first group sync as a cached thread pool and kept for the service's lifetime.
     */
    private ExecutorService executorService;
    /**
     * Built lazily by startGroupSync or checkGroupMsg, whichever runs first, and then shared by
     * both.
     */
    ChatGroupRequester groupMsgLoader;

    /**
     * Created once by connectWebSocket and later revived with reconnect(); closeWebSocket closes
     * it but leaves the field set, so onLoginOut uses its nullness to choose WebSocket teardown
     * over XMPP teardown.
     */
    private WebSocketClient webSocketClient;
    private Draft_6455 webSocketDraft;
    /**
     * One ConnectSocketEvent instance is reused: connectFailed and isCheckMsgFinish are flipped on
     * it and the same object is reposted. The group list and offline handlers dereference it, so
     * startGroupSync or checkGroupMsg must have created it first.
     */
    ConnectSocketEvent connectSocketEvent;
    /**
     * Seconds since the epoch, cast to int, captured when the foreground notification is built; it
     * serves as both the notification id and the PendingIntent request code.
     */
    private int notifyId;
    /**
     * Set true by closeWebSocket and false by connectWebSocket; while it is true,
     * onConnectSocketEvent does not schedule a reconnect.
     */
    boolean closedByUser;

    private ScheduledExecutorService scheduler;

    /**
     * run() fires every 30 seconds, so the 600000 ms sync interval passes on about the 20th tick,
     * the 1200000 ms query interval on the 40th and the 1800000 ms check interval on the 60th.
     */
    private long syncIntervalMs = 10 * 60 * 1000L;
    private long queryIntervalMs = 20 * 60 * 1000L;
    private long checkIntervalMs = 30 * 60 * 1000L;

    /**
     * Timestamps of the last pass of each interval group; onCreate seeds all three with the
     * creation time, so none of the periodic groups fires on the first tick.
     */
    private long lastSyncTime;
    private long lastQueryTime;
    private long lastCheckTime;
    private UserActionManager userTask;
    private GiftListManager giftTask;
    private ZuoJiaManager zuoJiaTask;
    private CityListManager cityTask;
    private ApkDownloadHelper versionCheckTask;
    private MessageManager messageTask;
    /**
     * The three counters are summed by postTotalUnRead; sysMsgUnread only ever takes 0 or 1.
     */
    private int sysMsgUnread = 0;
    private int chatUnread = 0;
    private int noticeUnread = 0;
    private TotalUnReadData totalUnReadData;
    private WelcomeChecker welcomeTask;
    private ShowDaoJuTipEvent daoJuTipEvent;
    private LiangHaoListLoader liangHaoTask;
    private ZuoJiaListLoader zuoJiaHorseTask;
    private LabaListData labaListData;
    /**
     * Newest-first laba list shared with TagSelector and persisted through LaBaListCache whenever
     * it changes.
     */
    ArrayList<LaBaItemData> labaItems;
    NetWorkStatus networkStatus;
    XmppConnectData xmppConnectData;
    /**
     * Holds the current network tip so the next tip can cancel it before showing.
     */
    private Toast toast;

    /**
     * From Android N on, a NetworkRequest with default capabilities is registered with a
     * NetworkStateCallback bound to this service; older versions fall back to a broadcast receiver
     * on CONNECTIVITY_ACTION.
     */
    private void registerNetworkCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), new NetworkStateCallback(this));
        } else {
            NetWorkChangeReceiver receiver = new NetWorkChangeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Binding is not supported; clients talk to the service only through EventBus events.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Does nothing while no WebSocket client exists. Otherwise it builds a presence JSON with the
     * user id and token from the current login data, plus lastOnlineTime when a sync row exists.
     * The text goes through TagSelector's sendMessage rather than straight to webSocketClient.
     */
    final void sendPresence() {
        if (webSocketClient != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("action", "presence");
                obj.put("userid", xmppConnectData.userid);
                obj.put("token", xmppConnectData.token);
                // Each user id has its own database, opened through TagSelector; xmppConnectData
                // must be set or this line throws.
                XmppDataBase xmppDataBase = TagSelector.getInstance(getApplication()).getDatabase(xmppConnectData.userid);
                ChatSyncTable one = xmppDataBase.getSyncDao().findLatest();
                if (one != null) {
                    // The sync row stores milliseconds, while the server gets whole seconds as a
                    // string: a row time of 5999 is sent as "5".
                    obj.put("lastOnlineTime", String.valueOf(one.time / 1000L));
                }
            } catch (JSONException e) {
                Log.e(TAG, e.toString(), e);
            }
            try {
                String text = obj.toString();
                // Send failures are ignored; presence is not retried from here.
                TagSelector.getInstance(getApplication()).sendMessage(text);
                // 消息中含有token，不写入日志
                Log.d(TAG, "send_msg: ->presence");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passes START_STICKY in place of the caller's flags and returns whatever the base Service
     * implementation returns.
     */
    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    @Override
    public void onCreate() {
        // Registering before any of the posts below lets this service receive its own
        // CityQueryData post and any events triggered by the login router.
        EventBus.getDefault().register(this);
        super.onCreate();
        // The null check keeps a second onCreate on the same instance from scheduling a second
        // periodic task.
        if (scheduler == null) {
            long current = DateUtil.getCurrentMS();
            lastSyncTime = current;
            lastQueryTime = current;
            lastCheckTime = current;
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // Runs this service's run() every 30 seconds on one scheduler thread, first after 30
            // seconds; the same scheduler also carries delayed WebSocket reconnects.
            scheduler.scheduleAtFixedRate(this, 30, 30, TimeUnit.SECONDS);
        }
        startForegroundNotify();
        registerNetworkCallback();
        // Config and welcome are queried once at start-up; later refreshes come from run() when
        // the sync interval passes.
        queryAd();
        queryWelcome();
        // City data is requested through EventBus, which reaches onNeedQueryCity on an async
        // thread rather than calling queryCity directly.
        EventBus.getDefault().post(new CityQueryData());
        UserCache userCache = UserCache.getInstance().getCache();
        // A cached valid user starts the chat connection immediately, without waiting for a fresh
        // login.
        if (userCache.validUser()) {
            LoginRouter.postXmppConnect(userCache);
        }
    }

    /**
     * Builds the persistent notification on channel "1" and promotes the service to the
     * foreground; the id is the current time in seconds, such as 1000 for 1000999 ms.
     */
    private void startForegroundNotify() {
        notifyId = (int) (DateUtil.getCurrentMS() / 1000);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "1");
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getResources().getString(R.string.Appservice_notify_title));
        builder.setContentText(getResources().getString(R.string.Appservice_notify_content));
        //点击通知进入app
        try {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mainIntent.setClass(getApplication(), LauncherActivity.class);
            // Uses notifyId as the request code with FLAG_UPDATE_CURRENT, so tapping the
            // notification opens LauncherActivity as a launcher entry.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), notifyId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            // startForeground sits inside the try, so any failure building the intent or the
            // notification leaves the service running without foreground status.
            startForeground(notifyId, builder.build());
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Connections are torn down while EventBus is still registered and the scheduler still
        // exists; only then is the scheduler stopped and the subscription removed.
        disconnectXmpp();
        closeWebSocket();
        if (scheduler != null) {
            // shutdown stops new tasks and shutdownNow then interrupts any running tick or pending
            // reconnect; nulling the field makes onConnectSocketEvent skip further reconnects.
            scheduler.shutdown();

            scheduler.shutdownNow();
            scheduler = null;
        }
        EventBus.getDefault().unregister(this);
        releaseResources();
        super.onDestroy();
    }

    private void releaseResources() {

    }

    /**
     * 离开群聊，释放群聊监听
     */
    private void leaveGroupChat() {
        if (multiUserChatManager != null) {
            multiUserChatManager = null;

        }
        if (multiUserChat != null) {
            // The listener is detached before leaving so no further group messages reach it; a
            // NotConnectedException from leave is ignored.
            multiUserChat.removeMessageListener(messageListener);
            try {
                multiUserChat.leave();
            } catch (SmackException.NotConnectedException e) {
            }
        }
        if (messageListener != null) {
            messageListener = null;
        }
    }


    /**
     * 接收到服务器聊天回调
     *
     * @return
     */
    private ChatManagerListener getChatManagerListener() {
        if (chatMessageListener == null) {
            chatManagerListener = new XmppChatManagerListener(this);
        }
        return chatManagerListener;
    }

    /**
     * 接收到服务器聊天信息回调
     *
     * @return
     */
    final ChatMessageListener getChatMessageListener() {
        // Created once and reused across chats; disconnectXmpp nulls it so the next connection
        // gets a new instance.
        if (chatMessageListener == null) {
            chatMessageListener = new XmppChatMessageListener(this);
        }
        return chatMessageListener;
    }

    /**
     * 接收到群聊天信息回调
     *
     * @return
     */
    private MessageListener getMessageListener() {
        // Lazily built group listener; leaveGroupChat removes it from the room and then drops it.
        if (messageListener == null) {
            messageListener = new XmppMessageListener(this);
        }
        return messageListener;
    }

    /**
     * 获取websocket使用的draft
     *
     * @return
     */
    private Draft_6455 getWebSocketDraft() {
        // One Draft_6455 instance is shared by every client this service creates.
        if (webSocketDraft == null) {
            webSocketDraft = new Draft_6455();
        }
        return webSocketDraft;
    }

    /**
     * 解析喇叭消息并保存
     */
    void parseLabaMessage(Message message) {
        // Only DefaultExtensionElement entries named "userinfo" are read; if several are present
        // the last one wins, and any exception stops the scan while keeping values read so far.
        List<ExtensionElement> extensionElements = message.getExtensions();
        String avatar = "";
        String name = "";
        String userid = "";
        String time = "";
        String roomnumber = "";
        try {
            for (ExtensionElement extension : extensionElements) {
                if (extension instanceof DefaultExtensionElement) {
                    DefaultExtensionElement defaultExtensionElement = (DefaultExtensionElement) extension;
                    if (defaultExtensionElement.getElementName().equals("userinfo")) {
                        avatar = defaultExtensionElement.getValue("avatar");
                        name = defaultExtensionElement.getValue("name");
                        userid = defaultExtensionElement.getValue("userid");
                        time = defaultExtensionElement.getValue("time");
                        roomnumber = defaultExtensionElement.getValue("roomnumber");
                        Log.d(TAG, userid + "|" + time);
                    }

                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        // Normalises the avatar from the user id and the raw value; it runs even when no userinfo
        // was found, with the empty defaults.
        avatar = ApiUrls.avatarUrl(userid, avatar);

        String content = message.getBody();

        // Messages with an empty body are dropped and nothing is posted.
        if (!StringUtil.isEmptyOrNull(content)) {
            LaBaItemData itemData = new LaBaItemData();
            itemData.content = content;
            itemData.roomnumber = roomnumber;
            itemData.time = time;
            User user = new User();
            user.id = userid;
            user.nickname = name;
            user.update_avatar_time = avatar;
            itemData.user = user;
            if (labaItems == null) {
                labaItems = new ArrayList<>();
            }
            // Inserted at index 0 so the list stays newest first; no size limit is applied on this
            // path.
            labaItems.add(0, itemData);
            // The same list object is handed to TagSelector, persisted, wrapped in the reused
            // LabaListData and posted for the UI.
            TagSelector.getInstance(getApplication()).labaItems = labaItems;
            LaBaListCache.saveCache(getApplication(), labaItems);
            if (labaListData == null) {
                labaListData = new LabaListData();
            }
            labaListData.list = labaItems;
            EventBus.getDefault().post(labaListData);
        }


    }

    /**
     * 查询通知数量 总和
     */
    private void postTotalUnRead() {
        // Reuses one TotalUnReadData instance, so subscribers receive the same object each time
        // with its value overwritten.
        if (totalUnReadData == null) {
            totalUnReadData = new TotalUnReadData();
        }
        // Sum of the three counters: one unread system message, four chats and two notices post 7.
        totalUnReadData.unread = sysMsgUnread + chatUnread + noticeUnread;
        EventBus.getDefault().post(totalUnReadData);
    }

    /**
     * 检测道具是否即将过期（3天内或已过期）
     */
    private void checkDaoJuExpiry() {
        // DaoJuCheck records this check and is saved before needCheck decides whether to go on, so
        // a call that returns early still counts as a check.
        DaoJuCheck cache = DaoJuCheck.getCache(getApplication());
        cache.onCheck();
        DaoJuCheck.saveCache(getApplication(), cache);
        // Checks run in order: LiangHao items, then ZuoJia items, then GuiZu level; the first hit
        // posts a single tip and returns.
        if (!cache.needCheck()) {
            return;
        }
        boolean needTip = false;
        //检查靓号3天过期，或过期
        if (liangHaoTask == null) {
            liangHaoTask = new LiangHaoListLoader(getApplication());
        }
        ArrayList<MyLiangHaoItem> listCache = liangHaoTask.getListCache();
        if (!ListUtil.isEmptyOrNull(listCache)) {
            for (MyLiangHaoItem item : listCache) {
                if (item != null) {
                    String expiration = item.expiration;
                    if (StringUtil.isEmptyOrNull(expiration)) {
                        // An item with no expiration is treated as expiring six days from now,
                        // which yields 5 or 6 whole days and never triggers a tip.
                        String formatDate = DateUtil.formatDate(DateUtil.getDateOffCurrent(Calendar.DATE, 6), "yyyy-MM-dd HH:mm:ss");
                        expiration = formatDate;
                    }
                    long tm = DateUtil.formatDate(expiration, "yyyy-MM-dd HH:mm:ss") - DateUtil.getCurrentMS();
                    // Integer division truncates toward zero: 3 days 23 hours left gives 3 and
                    // triggers the tip, 4 days 1 hour gives 4 and does not, and any past
                    // expiration gives 0 or less and triggers it.
                    long day = tm / (24 * 60 * 60 * 1000);
                    if (day <= 3) {
                        needTip = true;
                        break;
                    }
                }

            }
        }
        // Without this early return a second tip could be posted for ZuoJia items in the same
        // pass.
        if (needTip) {
            postDaoJuTip();
            return;
        }
        //检查座驾3天过期，或过期
        if (zuoJiaHorseTask == null) {
            zuoJiaHorseTask = new ZuoJiaListLoader(getApplication());
        }
        ArrayList<MyHorseItem> horseListCache = zuoJiaHorseTask.getListCache();
        if (!ListUtil.isEmptyOrNull(horseListCache)) {
            for (MyHorseItem item : horseListCache) {
                if (item != null) {
                    String expiration = item.expiration;
                    if (StringUtil.isEmptyOrNull(expiration)) {
                        String formatDate = DateUtil.formatDate(DateUtil.getDateOffCurrent(Calendar.DATE, 6), "yyyy-MM-dd HH:mm:ss");
                        expiration = formatDate;
                    }
                    long tm = DateUtil.formatDate(expiration, "yyyy-MM-dd HH:mm:ss") - DateUtil.getCurrentMS();
                    long day = tm / (24 * 60 * 60 * 1000);
                    if (day <= 3) {
                        needTip = true;
                        break;
                    }
                }

            }
        }
        if (needTip) {
            postDaoJuTip();
            return;
        }
        //检查贵族
        UserCache userCache = UserCache.getInstance().getCache();
        // Only users with a GuiZu level above 0 are checked; guizhu_vailddate is parsed as seconds
        // and compared against DateUtil's current-day milliseconds.
        if (userCache.getGuiZhuLevel() > 0) {
            // Unlike the item checks this keeps the fraction: 3.5 days gives 3.5 and no tip, 2.9
            // days gives 2.9 and a tip.
            float day = (Long.valueOf(userCache.guizhu_vailddate) * 1000L - DateUtil.getCurrentDayMS()) / 1000.0F / 60.0F / 60.0F / 24.0F;
            if (day <= 3) {
                postDaoJuTip();
            }
        }

    }

    private void postDaoJuTip() {
        // One ShowDaoJuTipEvent instance is reused for every tip.
        if (daoJuTipEvent == null) {
            daoJuTipEvent = new ShowDaoJuTipEvent();
        }
        EventBus.getDefault().post(daoJuTipEvent);
    }

    private void queryAd() {
        // A new ConfigLoader is built for each call and asked to load the remote config.
        new ConfigLoader(getApplication()).loadConfig();

    }

    /**
     * 查询城市到本地缓存
     */
    private void queryCity() {
        // The manager is created on first use and reused, as in the other query helpers below.
        if (cityTask == null) {
            cityTask = new CityListManager(getApplication());
        }
        cityTask.queryCityList();
    }

    /**
     * 查询礼物到本地缓存
     */
    private void queryGift() {
        if (giftTask == null) {
            giftTask = new GiftListManager(getApplication());
        }
        giftTask.queryGiftList();
    }

    /**
     * 查询座驾到本地缓存
     */
    private void queryZuoJia() {
        if (zuoJiaTask == null) {
            zuoJiaTask = new ZuoJiaManager(getApplication());
        }
        zuoJiaTask.refreshHorses();
    }

    /**
     * 开始通过websocket获取群聊消息
     */
    private void startGroupSync() {
        DebugLog.log("group...time..." + DateUtil.getCurrentMS());
        // The App-wide flag blocks overlapping syncs; it is set here and cleared only in
        // onGroupListMsgEvent.
        if (App.getApp().isSyncingGroupMsg) {
            return;
        }
        if (connectSocketEvent == null) {
            connectSocketEvent = new ConnectSocketEvent();
        }
        // Marks group messages as not yet checked; the result handlers set it back to true and
        // repost the event.
        connectSocketEvent.isCheckMsgFinish = false;
        App.getApp().isSyncingGroupMsg = true;
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        // GroupSyncTask runs with this service as its context, so the message manager and group
        // requester are made ready before the task is submitted.
        if (messageTask == null) {
            messageTask = new MessageManager(getApplication());
        }
        if (groupMsgLoader == null) {
            groupMsgLoader = new ChatGroupRequester(getApplication());
        }
        executorService.submit(new GroupSyncTask(this));
    }

    /**
     * 查询用户自己信息到本地缓存
     */
    private void queryUserSelf() {
        // Asks the user manager to reload the user's own status; hongbao handling in
        // saveChatMessage also calls this to refresh the balance.
        if (userTask == null) {
            userTask = new UserActionManager(getApplication());
        }
        userTask.loadUserStatusCheck();
    }

    private void refreshMessageCache() {
        if (messageTask == null) {
            messageTask = new MessageManager(getApplication());
        }
        // Reloads the notice count; its result is expected back as a NoticeUnreadData event.
        messageTask.loadNoticeCount();
    }

    void refreshMessageList() {
        if (messageTask == null) {
            messageTask = new MessageManager(getApplication());
        }
        // Package-visible so helper classes holding this service can reload all conversations.
        messageTask.loadAllConversations();
    }

    /**
     * 更新未读消息数量
     */
    private void refreshUnreadSummary() {
        if (messageTask == null) {
            messageTask = new MessageManager(getApplication());
        }
        // Loads the first system notice and recomputes the chat unread total; results come back
        // through onSysMsgResult and onChatUnReadResult.
        messageTask.loadFirstSysNotice();
        messageTask.updateUnReadTotal();
    }

    /**
     * 查询欢迎界面，到本地
     */
    private void queryWelcome() {
        // Created once and reused by both the start-up call and the periodic sync.
        if (welcomeTask == null) {
            welcomeTask = new WelcomeChecker(getApplication());
        }
        welcomeTask.queryWelcome();
    }

    final void initState() {
    }

    /**
     * 下载新apk到本地
     *
     * @param status
     */
    private void showVersionCheck(VersionCheckStatus status) {
        if (versionCheckTask == null) {
            versionCheckTask = new ApkDownloadHelper(getApplication());
        }
        // The status must be set before downloadApk, which works from that status.
        versionCheckTask.setStatus(status);
        versionCheckTask.downloadApk();
    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        if (versionCheckTask == null) {
            versionCheckTask = new ApkDownloadHelper(getApplication());
        }
        // Shares one ApkDownloadHelper with showVersionCheck and onNeedFindLocalApk.
        versionCheckTask.checkVersion();
    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCallToQueryUnread(QueryUnReadData unReadData) {
        // Exceptions from either refresh are ignored so an async EventBus thread never sees them.
        try {
            refreshUnreadSummary();
            refreshMessageCache();
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSysMsgResult(SysMsgListData msgListData) {
        try {
            MessageCache messageCache = MessageCache.getCache(getApplication());
            // The count depends only on whether the cached last system message was read, not on
            // the received list.
            if (messageCache.lastsysisread) {
                sysMsgUnread = 0;
            } else {
                sysMsgUnread = 1;
            }
            postTotalUnRead();
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onChatUnReadResult(UnReadChatTotalData unReadChatTotalData) {
        try {
            // Takes the chat total as given and recomputes the combined badge.
            chatUnread = unReadChatTotalData.unread;
            postTotalUnRead();
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNoticeUnReadResult(NoticeUnreadData noticeUnreadData) {
        try {
            // Only numMode 0 updates the notice counter; other modes are ignored.
            if (noticeUnreadData.numMode == 0) {
                noticeUnread = noticeUnreadData.num;
                postTotalUnRead();
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onVersionCheckStatus(VersionCheckStatus versionCheckStatus) {
        try {
            // Status 0 starts a version check and 4 starts the download; every other status is
            // ignored here.
            if (versionCheckStatus.status == 0) {
                checkVersion();
            } else if (versionCheckStatus.status == 4) {
                showVersionCheck(versionCheckStatus);
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNeedQueryZuoJia(ZuoJiaQueryData queryData) {
        try {
            // The query handlers for ZuoJia, gift and city each wrap their helper in a try so
            // failures stay on the async thread.
            queryZuoJia();
        } catch (Exception e) {
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNeedQueryGift(GiftQueryData queryData) {
        try {
            queryGift();
        } catch (Exception e) {
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNeedQueryCity(CityQueryData queryData) {
        try {
            queryCity();
        } catch (Exception e) {
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNeedNotifyFireToken(FireBaseTokenData tokenData) {
        try {
            // Shares the same UserActionManager as queryUserSelf and uploads the token carried by
            // the event.
            if (userTask == null) {
                userTask = new UserActionManager(getApplication());
            }
            userTask.uploadFcmToken(tokenData.fireToken);
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNeedQuerySelf(UserQueryData queryData) {
        try {
            queryUserSelf();
        } catch (Exception e) {
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onNeedFindLocalApk(FindLocalApkStatus findLocalApkStatus) {
        try {
            // Looks for a local APK only once a version check or download has created the helper.
            if (versionCheckTask != null) {
                versionCheckTask.findLocalApk();
            }
        } catch (Exception e) {
        }

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCheckDaoJuTask(CheckDaoJuEvent checkDaoJuEvent) {
        // Unlike the neighbouring handlers, exceptions from the expiry check are not caught here.
        checkDaoJuExpiry();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetXmppMessage(NewXmppMessageEvent getXmppMessageEvent) {
        try {
            // saveChatMessage posts NewXmppMessageEvent for each live message, so every received
            // message also refreshes the unread summary and notice count.
            refreshUnreadSummary();
            refreshMessageCache();
        } catch (Exception e) {
        }
    }

    //登录成功后连接websocket或xmpp
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginSuccess(XmppConnectData connectionData) {
        // Stores the login data first, because the connect paths and later handlers read host,
        // user id, token and icons from it.
        this.xmppConnectData = connectionData;
        try {
            // A host containing a colon is treated as a WebSocket URI and followed by a group
            // sync; a plain host name goes to the XMPP TCP connection.
            if (this.xmppConnectData.chat_host.contains(":")) {
                connectWebSocket();
                startGroupSync();
            } else {
                connectXmpp();
            }
        } catch (Exception e) {
        }

    }

    //断开与服务器连接操作
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginOut(XmppDisConnectData connectionData) {
        // A null client means the XMPP path was used; otherwise the socket is closed, which marks
        // it closed by user and blocks auto-reconnect, and the login data is dropped.
        if (webSocketClient == null) {
            disconnectXmpp();
        } else {
            closeWebSocket();
            xmppConnectData = null;
        }

    }

    //连接意外断开后，稍后重连
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onConnectSocketEvent(ConnectSocketEvent event) {
        // Reconnects three seconds later only for a failed connection that was not closed by the
        // user, while logged in and while the scheduler is alive. connectWebSocket itself posts
        // this event with connectFailed false, so its own post never schedules another retry.
        if (event.connectFailed && !closedByUser && xmppConnectData != null && scheduler != null) {
            scheduler.schedule(this::connectWebSocket, 3, TimeUnit.SECONDS);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAppBackForeEvent(AppBackForeEvent event) {
    }

    /**
     * 连接websocket
     */
    private void connectWebSocket() {
        if (connectSocketEvent == null) {
            connectSocketEvent = new ConnectSocketEvent();
        }

        // Clears the failure flag and broadcasts the shared event before connecting.
        connectSocketEvent.connectFailed = false;
        EventBus.getDefault().post(connectSocketEvent);
        try {
            // Reset before connecting so a later failure event can trigger a retry again.
            closedByUser = false;
            // First use builds the client from chat_host; later calls reconnect a closed client
            // and leave an open or connecting one alone.
            if (webSocketClient == null) {
                URI url = new URI(xmppConnectData.chat_host);
                webSocketClient = new ChatWebSocketClient(this, url, getWebSocketDraft());
                webSocketClient.connect();
            } else if (webSocketClient.isClosed()) {
                webSocketClient.reconnect();
            }
            // Publishing the client to TagSelector is what lets sendMessage calls elsewhere in
            // this service reach the socket.
            TagSelector.getInstance(getApplication()).webSocket = webSocketClient;
        } catch (Exception e) {
        }
    }

    /**
     * 连接xmpp服务器
     */
    private void connectXmpp() {
        // Returns quietly if login data was cleared before the connect ran.
        if (xmppConnectData == null) {
            return;
        }
        // Logs in with user id and token, uses chat_host as both host and service name, requires
        // TLS and disables stream compression.
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(xmppConnectData.userid, xmppConnectData.token)
                .setHost(xmppConnectData.chat_host)
                .setServiceName(xmppConnectData.chat_host)
                .setResource(xmppConnectData.resource)
                .setPort(xmppConnectData.port)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setCompressionEnabled(false)
                .build();
        xmppConnection = new XMPPTCPConnection(config);
        xmppConnection.addConnectionListener(new XmppConnectionListener(this));
        // 连接xmpp服务器
        try {
            // connect and login exceptions are only logged, and the steps after this block run in
            // either case.
            xmppConnection.connect();
            xmppConnection.login();
            TagSelector.getInstance(getApplication()).xmppConnection = xmppConnection;
        } catch (SmackException e) {
            Log.e(TAG, e.toString(), e);
        } catch (IOException e) {
            Log.e(TAG, e.toString(), e);
        } catch (XMPPException e) {
            Log.e(TAG, e.toString(), e);
        }
        // Attaches the chat listener and enables automatic reconnection on whatever connection
        // object was created above.
        chatManager = ChatManager.getInstanceFor(xmppConnection);
        chatManager.addChatListener(getChatManagerListener());
        reconnectionManager = ReconnectionManager.getInstanceFor(xmppConnection);
        reconnectionManager.enableAutomaticReconnection();
        initState();
        Log.d(TAG, "connectXmpp");
    }

    /**
     * 关闭websocket
     */
    private void closeWebSocket() {
        // The flag is set before closing so the failure event that follows the close does not
        // schedule a reconnect.
        closedByUser = true;
        if (webSocketClient != null && webSocketClient.isOpen()) {
            try {
                webSocketClient.close();
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
        }
    }

    /**
     * 断开连接xmpp
     */
    private void disconnectXmpp() {
        // The connection field is nulled only when it was connected; the shared TagSelector
        // reference is cleared in every case.
        if (xmppConnection != null && xmppConnection.isConnected()) {
            xmppConnection.disconnect();
            xmppConnection = null;
        }
        // Cleared unconditionally so senders elsewhere stop using this connection, even when the
        // local field was kept.
        TagSelector.getInstance(getApplication()).xmppConnection = null;
        if (chatManager != null) {
            chatManager.removeChatListener(chatManagerListener);
            chatManager = null;
        }
        if (reconnectionManager != null) {
            reconnectionManager.disableAutomaticReconnection();
            reconnectionManager = null;
        }
        if (chatMessageListener != null) {
            chatMessageListener = null;
        }
        leaveGroupChat();
        // Clearing the login data also stops onConnectSocketEvent from scheduling reconnects and
        // makes onGroupListMsgEvent and saveChatMessage unusable until the next login.
        xmppConnectData = null;
        Log.d(TAG, "disconnectXmpp");
    }

    /**
     * 处理通知类型消息
     *
     * @param message
     */
    private void handleRemind(ChatReceiveJson message) {
        // Each remind message is handled on its own new JsonHandleThread holding this service.
        new JsonHandleThread(this, message).start();
    }

    /**
     * 根据websocket收到的消息的action分发处理
     *
     * @param text
     */
    final void dispatchMessage(String text) {
        // Parses the whole frame into ChatReceiveJson with a fresh Gson and branches on action; a
        // null result or an unknown action is ignored.
        Gson gson = new Gson();
        ChatReceiveJson jsonBody = gson.fromJson(text, ChatReceiveJson.class);
        if (jsonBody != null) {
            // A server ping is answered immediately with a ping of our own.
            if (jsonBody.isPing()) {//用于检测与服务器连接
                sendPing();
            } else if ("presence".equals(jsonBody.action)) {
                //在线离线通知，不处理
            } else if ("chat".equals(jsonBody.action)) {
                //一对一文本消息
                handleChat(false, jsonBody);
            } else if ("hello".equals(jsonBody.action)) {
                //打招呼消息，接收方设为自己
                jsonBody.to = UserCache.getInstance().getCache().userid;
                // Hello messages arrive addressed to someone else, so the recipient is rewritten
                // to the logged-in user before they are saved as a one-to-one chat.
                handleChat(false, jsonBody);
            } else if ("groupchat".equals(jsonBody.action)) {
                //群消息
                handleChat(true, jsonBody);
            } else if ("rememberchange".equals(jsonBody.action)) {
                handleRememberChange(jsonBody);
            } else if ("groupCreateSuccess".equals(jsonBody.action)) {
                handleGroupInfoChange(jsonBody);
            } else if ("changeInfo".equals(jsonBody.action)) {
                handleGroupInfoChange(jsonBody);
            } else if ("send_fail".equals(jsonBody.action)) {
                // Only the msg text is forwarded; showSendFailTip drops empty text.
                showSendFailTip(jsonBody.msg);
            } else if ("hongbao".equals(jsonBody.action)) {
                dispatchHongbao(jsonBody);
            } else if ("online_status".equals(jsonBody.action)) {
                //不处理
            } else if ("reflush_balance".equals(jsonBody.action)) {
                // Balance refreshes apply only when the user id matches the cached user.
                updateBalance(jsonBody.userid, jsonBody.balance);
            } else if ("remind".equals(jsonBody.action)) {
                //处理通知
                handleRemind(jsonBody);
            } else if ("kick_success".equals(jsonBody.action)) {
                handleKickSuccess(jsonBody);
            } else if ("sys_info".equals(jsonBody.action)) {
                //系统消息
                saveChatMessage(true, false, true, jsonBody);
            } else if ("groupRemind".equals(jsonBody.action)) {
                // Group reminders are passed as the raw frame so parseBody can extract the body
                // string that the typed model does not keep.
                handleGroupRemind(text);
            } else if ("chatGroup_editsave".equals(jsonBody.action)) {
                editGroupData(true, jsonBody);
            } else if ("reflush_apply_list".equals(jsonBody.action)) {
                // These two actions only notify the UI; the group id for a show refresh comes from
                // the to field.
                EventBus.getDefault().post(new RefreshApplyListEvent());
            } else if ("reflush_group_show".equals(jsonBody.action)) {
                RefreshGroupShowEvent event = new RefreshGroupShowEvent();
                event.groupid = jsonBody.to;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * 处理群提醒消息，取出body另行处理
     *
     * @param text
     */
    private void handleGroupRemind(String text) {
        // parseBody yields "" when the field is missing or the JSON is invalid, and the body is
        // still handed to a new BodyHandleThread.
        String body = parseBody(text);
        new BodyHandleThread(this, body).start();
    }


    /**
     * 从指定消息id起查询离线消息
     *
     * @param lastMsgId
     */
    private void checkGroupMsg(String lastMsgId) {
        // An empty id means there is no sync point, so nothing is requested.
        if (StringUtil.isEmptyOrNull(lastMsgId)) {
            return;
        }
        if (connectSocketEvent == null) {
            connectSocketEvent = new ConnectSocketEvent();
        }
        // Marks the check as pending; onOfflineMsgEvent sets it back to true when the results
        // arrive.
        connectSocketEvent.isCheckMsgFinish = false;
        if (groupMsgLoader == null) {
            groupMsgLoader = new ChatGroupRequester(getApplication());
        }
        groupMsgLoader.requestOfflineMsg(lastMsgId);
    }


    /**
     * 通过websocket回应心跳包
     */
    private void sendPing() {
        // Sends only while the socket is open; a build or send failure is ignored and no retry
        // follows.
        if (webSocketClient != null && webSocketClient.isOpen()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("action", "ping");
            } catch (JSONException e) {
            }
            try {
                String text = obj.toString();
                TagSelector.getInstance(getApplication()).sendMessage(text);
                Log.d(TAG, "send_msg: ->" + text);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 邀请好友进群
     *
     * @param groupid
     * @param member
     */
    private void inviteJoinGroup(String groupid, String member) {
        // Invite, kick, group-info change, leave and disband requests share one pattern: while the
        // socket is open, build a JSON object with an action and its fields and send it through
        // TagSelector.
        if (webSocketClient != null && webSocketClient.isOpen()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("action", "inviteJoinGroup");
                obj.put("groupid", groupid);
                obj.put("member", member);
            } catch (JSONException e) {
            }
            try {
                String text = obj.toString();
                TagSelector.getInstance(getApplication()).sendMessage(text);
                // Success is reported as soon as the request has been handed to sendMessage; no
                // server reply is awaited, and if sending throws no result is posted.
                handleInviteResult(text);
                Log.d(TAG, "send_msg: ->" + text);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 邀请好友回应
     *
     * @param text
     */
    private void handleInviteResult(String text) {
        // The text argument is not read; the event always carries isInviteOk true.
        InviteMemberResultEvent inviteMemberResultEvent = new InviteMemberResultEvent();
        inviteMemberResultEvent.isInviteOk = true;
        EventBus.getDefault().post(inviteMemberResultEvent);
    }

    /**
     * 群主删除群员
     *
     * @param groupid
     * @param member
     */
    private void kickGroupMember(String groupid, String member) {
        if (webSocketClient != null && webSocketClient.isOpen()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("action", "kickGroup");
                obj.put("groupid", groupid);
                obj.put("member", member);
            } catch (JSONException e) {
            }
            try {
                String text = obj.toString();
                TagSelector.getInstance(getApplication()).sendMessage(text);
                Log.d(TAG, "send_msg: ->" + text);
            } catch (Exception e) {
            }
        }
    }

    /**
     * The server message is not read; the event only signals that a kick completed.
     */
    private void handleKickSuccess(ChatReceiveJson message) {
        EventBus.getDefault().post(new KickMemberSuccessEvent());
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGoInviteFriendEvent(GoInviteFriendEvent event) {
        // Runs on an async EventBus thread, so the socket send happens off the main thread.
        inviteJoinGroup(event.groupid, event.member);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onKickGroupMemberEvent(KickGroupMemberEvent event) {
        kickGroupMember(event.groupid, event.member);
    }

    /**
     * 通知刷新最近会话
     *
     * @param message
     */
    private void handleRememberChange(ChatReceiveJson message) {
        // A typed event with no remote id and messageType 1 asks the UI to reload recent
        // conversations rather than show one message.
        NewXmppMessageEvent newXmppMessageEvent = new NewXmppMessageEvent(null);
        newXmppMessageEvent.messageType = 1;
        EventBus.getDefault().post(newXmppMessageEvent);
    }

    /**
     * 修改群公告
     *
     * @param groupid
     * @param announcement
     */
    private void changeGroupInfo(String groupid, String announcement, String is_todo) {
        // is_todo is passed through as given.
        if (webSocketClient != null && webSocketClient.isOpen()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("action", "changeGroupInfo");
                obj.put("groupid", groupid);
                obj.put("announcement", announcement);
                obj.put("is_todo", is_todo);
            } catch (JSONException e) {
            }
            try {
                String text = obj.toString();
                TagSelector.getInstance(getApplication()).sendMessage(text);
                Log.d(TAG, "send_msg: ->" + text);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 退出群聊
     *
     * @param groupids
     */
    private void leaveGroups(String groupids) {
        // groupids is sent as a single string under the groupids key, as taken from the exit
        // event's groupId.
        if (webSocketClient != null && webSocketClient.isOpen()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("action", "leaveGroups");
                obj.put("groupids", groupids);
            } catch (JSONException e) {
            }
            try {
                String text = obj.toString();
                TagSelector.getInstance(getApplication()).sendMessage(text);
                Log.d(TAG, "send_msg: ->" + text);
            } catch (Exception e) {
            }
        }
    }

    /***
     * 监听退出群聊事件
     * @param exitGroupEvent
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onExitGroupEvent(ExitGroupEvent exitGroupEvent) {
        leaveGroups(exitGroupEvent.groupId);
    }

    /**
     * 解散群聊
     *
     * @param groupid
     */
    private void disbandGroup(String groupid) {
        // Sends the disbandedGroup action for one group id.
        if (webSocketClient != null && webSocketClient.isOpen()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("action", "disbandedGroup");
                obj.put("groupid", groupid);
            } catch (JSONException e) {
            }
            try {
                String text = obj.toString();
                TagSelector.getInstance(getApplication()).sendMessage(text);
                Log.d(TAG, "send_msg: ->" + text);
            } catch (Exception e) {
            }
        }
    }

    /***
     * 解散群聊事件
     * @param dismissGroupEvent
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onDismissGroupEvent(DismissGroupEvent dismissGroupEvent) {
        disbandGroup(dismissGroupEvent.groupId);
    }

    /***
     * 设置公告事件
     * @param setGroupNoticeEvent
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSetGroupNoticeEvent(SetGroupNoticeEvent setGroupNoticeEvent) {
        changeGroupInfo(setGroupNoticeEvent.groupid, setGroupNoticeEvent.notice, setGroupNoticeEvent.is_todo);
    }

    /**
     * 最后拉取的消息id
     *
     * @return
     */
    private String getLastMsgId() {
        // An override, when non-empty, wins over the persisted last message id.
        if (StringUtil.isEmptyOrNull(lastMsgIdOverride)) {
            return SaveCache.getLastMsgId(getApplication());
        } else {
            return lastMsgIdOverride;
        }
    }

    /**
     * Package-visible so other classes can pin the id used for the next offline check.
     */
    String lastMsgIdOverride;

    /**
     * 修改群信息（群名称等）
     *
     * @param message
     */
    private void editGroupData(boolean ingroupchat, ChatReceiveJson message) {
        // Only a 200 api_code from a group chat posts EditGroupDataEvent; any other code does
        // nothing.
        if (!"200".equals(message.api_code)) {

        } else {
            if (ingroupchat) {
                EventBus.getDefault().post(new EditGroupDataEvent());
            }
        }
    }

    /**
     * 返回本机上保存文件的路径
     *
     * @param fileName
     * @return
     */
    private String getChatFilePath(String fileName) {
        // Plain string concatenation of the chat directory and a file name; saveChatMessage passes
        // the current millisecond time as the name.
        return StoragePaths.chatDir + fileName;
    }

    /**
     * 更新余额
     *
     * @param userid
     * @param balance
     */
    private void updateBalance(String userid, String balance) {
        // Writes the new balance into the cached user object and posts that same object so profile
        // screens refresh.
        if (userid.equals(UserCache.getInstance().getCache().userid)) {
            UserCache.getInstance().getCache().balance = balance;
            NotifyUserData notifyUserData = new NotifyUserData();
            notifyUserData.userCache = UserCache.getInstance().getCache();
            EventBus.getDefault().post(notifyUserData);
        }
    }

    /**
     * 取出消息中的body字段
     *
     * @param text
     * @return
     */
    private String parseBody(String text) {
        // optString returns "" for a missing key, and a parse failure also leaves "".
        String body = "";
        try {
            JSONObject jsonObject = new JSONObject(text);
            body = jsonObject.optString("body");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 网络连接是否有效
     *
     * @param network
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void refreshNetworkStatus(Network network) {
        // Resets both flags, then sets one from the active network's type and state and broadcasts
        // NetConnectEvent or NetErrorEvent; App.isNetConnected mirrors the result.
        if (networkStatus == null) {
            networkStatus = new NetWorkStatus();
        }
        networkStatus.isWifiValied = false;
        networkStatus.is4GValied = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
        if (networkInfo != null) {
            // Counts as connected only when the state is CONNECTED and the network reports itself
            // available.
            if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {

                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkStatus.isWifiValied = true;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkStatus.is4GValied = true;
                }
                // When logged in, reconnection first requests offline group messages from the last
                // known id and then ensures the WebSocket is open.
                if (xmppConnectData != null) {
                    checkGroupMsg(getLastMsgId());
                    connectWebSocket();
                }
                App.getApp().isNetConnected = true;
                EventBus.getDefault().post(new NetConnectEvent());
            } else {
                // These assignments repeat the reset above; the network is reported as lost either
                // way.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkStatus.isWifiValied = false;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkStatus.is4GValied = false;
                }
                App.getApp().isNetConnected = false;

                EventBus.getDefault().post(new NetErrorEvent());
            }
        } else {
            networkStatus.isWifiValied = false;
            networkStatus.is4GValied = false;
            App.getApp().isNetConnected = false;

            EventBus.getDefault().post(new NetErrorEvent());
        }
        // The tip is shown only when a mobile network became valid; Wi-Fi shows nothing.
        if (networkStatus.is4GValied) {
            showNetworkTip();
        }
    }

    private void showNetworkTip() {
        try {
            // Cancelling the old toast keeps repeated network changes from queuing tips.
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = Toast.makeText(getApplication(), getResources().getString(R.string.Net_tip_4g), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
        }

    }

    private void logMessage(ChatReceiveJson message) {
        // Logs the text content when present, otherwise the gift name; other message kinds are not
        // logged.
        if (message.body != null) {
            DebugLog.log("msg_id..." + message.msg_id + "..." + message.action + "..." + message.body.content);
        } else {
            if (message.giftinfo != null) {
                DebugLog.log("msg_id..." + message.msg_id + "..." + message.action + "..." + message.giftinfo.getGiftname());
            }

        }
    }

    /**
     * 处理聊天返回过来的消息
     *
     * @param ingroupchat
     * @param message
     */
    private void handleChat(boolean ingroupchat, ChatReceiveJson message) {
        // Normal chat is saved as neither hongbao nor system message.
        saveChatMessage(ingroupchat, false, false, message);
    }

    /**
     * 判断是否不在直播间
     *
     * @return
     */
    private boolean isNotInRoom() {
        // Returns false while room audio is playing or while any open activity is a RoomActivity;
        // true only when neither holds.
        boolean ret = true;
        if (RoomAudioManager.getInstance().isPlaying()) {
            ret = false;
        } else {
            Iterator<Activity> iterator = App.getApp().getActivityList().iterator();
            while (iterator.hasNext()) {
                if (iterator.next() instanceof RoomActivity) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * 会话列表显示
     *
     * @param message
     * @return
     */
    String getMessagePreview(ChatReceiveJson message) {
        // Text wins; otherwise a placeholder is picked for gift, hongbao or file type 1, 2, 14 or
        // 15. Any other file type, or none of these parts, returns the empty default.
        String content = "";
        if (message.body != null) {
            return message.body.content;
        } else {
            if (message.giftinfo != null) {
                return getResources().getString(R.string.module_smack_gift);
            } else if (message.hongbaoinfo != null) {
                return getResources().getString(R.string.module_smack_hongbao);
            } else {
                if (message.fileinfo != null) {
                    int type = message.fileinfo.getType();
                    if (type == 1) {
                        return getResources().getString(R.string.module_smack_pic);
                    } else if (type == 2) {
                        return getResources().getString(R.string.module_smack_voice);
                    } else if (type == 14) {
                        return getResources().getString(R.string.module_smack_video);
                    } else if (type == 15) {
                        return getResources().getString(R.string.module_smack_gif);
                    }
                }
            }
        }
        return content;
    }

    @Override
    public void run() {
        // Each tick runs the groups whose interval has passed; exceptions end the tick quietly so
        // the scheduled task keeps running.
        try {
            //每30秒执行一次
            Log.d(TAG, "run: AppService is running");
            // Lowers the scheduler thread's priority, which also applies to reconnects run on it
            // later.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            long now = DateUtil.getCurrentMS();

            // With lastSyncTime at 0 and now at 600000, the difference equals syncIntervalMs, so
            // the sync group runs and lastSyncTime becomes 600000.
            if (now - lastSyncTime >= syncIntervalMs) {
                lastSyncTime = now;
                queryAd();
                queryWelcome();
                queryUserSelf();
            }
            if (now - lastQueryTime >= queryIntervalMs) {
                lastQueryTime = now;
                queryGift();
                queryZuoJia();
            }
            if (now - lastCheckTime >= checkIntervalMs) {
                lastCheckTime = now;
                checkVersion();
                // Puts the connection back into TagSelector if something cleared the shared
                // reference while this service still holds it.
                if (xmppConnection != null && TagSelector.getInstance(getApplication()).xmppConnection == null) {
                    TagSelector.getInstance(getApplication()).xmppConnection = xmppConnection;
                }

            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGroupListMsgEvent(GroupListMsgEvent event) {
        // Needs login data for the user id; the handler rebuilds each group's local history from
        // the server list.
        XmppDataBase xmppDataBase = TagSelector.getInstance(getApplication()).getDatabase(xmppConnectData.userid);
        DebugLog.log("group...time..." + DateUtil.getCurrentMS());
        // An empty list still ends the sync: the flag is cleared, CheckGroupListMsgFinishEvent is
        // posted and the socket event is reposted with isCheckMsgFinish true.
        if (ListUtil.isEmptyOrNull(event.data)) {
            App.getApp().isSyncingGroupMsg = false;
            EventBus.getDefault().post(new CheckGroupListMsgFinishEvent());
            connectSocketEvent.isCheckMsgFinish = true;
            EventBus.getDefault().post(connectSocketEvent);
            return;
        }
        String userid = UserCache.getInstance().getCache().userid;


        // First ids are updated per group and saved after the loop; delete marks are only read.
        HashMap<String, String> firstMsgIds = SaveCache.getFirstMsgIds(getApplication());
        HashMap<String, String> groupDeleteMsgIds = SaveCache.getGroupDeleteMsgIds(getApplication());
        ArrayList<GroupListMsgData> data = event.data;
        for (int i = 0; i < data.size(); i++) {//每一个group
            GroupListMsgData groupListMsgData = data.get(i);
            ArrayList<ChatReceiveJson> msgs = groupListMsgData.msgs;
            // Local group ids are the server id prefixed with "G", matching keys in the caches and
            // chat rows.
            String groupid = "G" + groupListMsgData.group_id;
            firstMsgIds.put(groupid, groupListMsgData.min_msg_id);

            String groupDeleteMsgId = groupDeleteMsgIds.get(groupid);

            // The highest stored id is read before the group's rows are deleted, so it still
            // serves as the last-read mark for counting unread messages.
            String last_read_msg_id = xmppDataBase.getChatDao().findMaxId(groupid);
            xmppDataBase.getChatDao().deleteChats(groupid);//先清空
            if (StringUtil.isEmptyOrNull(last_read_msg_id)) {
                last_read_msg_id = "0";
            }
            int unread = 0;
            // A group with no messages keeps its first id and ends with its local chats cleared.
            if (ListUtil.isEmptyOrNull(msgs)) {
                continue;
            }
            for (int j = 0; j < msgs.size(); j++) {
                ChatReceiveJson json = msgs.get(j);
                // Messages at or below the group's delete mark were removed by the user and are
                // skipped.
                if (!StringUtil.isEmptyOrNull(groupDeleteMsgId)) {
                    if ((Long.valueOf(json.msg_id) <= Long.valueOf(groupDeleteMsgId))) {//被删除了
                        continue;
                    }
                }

                // The running unread count restarts at each of the user's own messages: with last
                // read 100 and messages 101 from others, 102 own and 103 from others, the counts
                // are 1, 0 and 1.
                if (json.from.equals(userid)) {
                    unread = 0;
                } else {
                    if ((Long.valueOf(last_read_msg_id) < Long.valueOf(json.msg_id))) {
                        unread++;
                    }
                }
                // isRecentMsg makes saveChatMessage copy this unread value into the conversation
                // and suppresses live notifications for the replay.
                json.unread = unread;
                json.isRecentMsg = true;
                dispatchGroupChat(json);
            }
        }
        // The sync flag is cleared and completion posted only after all groups are processed and
        // first ids saved.
        SaveCache.saveGroupFirstMsgIds(getApplication(), firstMsgIds);
        App.getApp().isSyncingGroupMsg = false;
        EventBus.getDefault().post(new CheckGroupListMsgFinishEvent());

        connectSocketEvent.isCheckMsgFinish = true;
        EventBus.getDefault().post(connectSocketEvent);
        DebugLog.log("group...time..." + DateUtil.getCurrentMS());
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onOfflineMsgEvent(OfflineMsgEvent event) {
        // last_msg_id "0" marks a first sync. Otherwise each message newer than last_msg_id is
        // replayed as offline, and completion is posted after the last item or at once for an
        // empty list.
        if (event == null) {
            return;
        }
        if (!ListUtil.isEmptyOrNull(event.data)) {
            ArrayList<ChatReceiveJson> data = event.data;
            String last_msg_id = event.last_msg_id;
            for (int i = 0; i < data.size(); i++) {
                ChatReceiveJson json = data.get(i);
                // On first sync nothing is dispatched; only the largest id is tracked: ids 5, 9
                // and 7 from "0" end at 9, which is then saved.
                if (event.last_msg_id.equals("0")) {
                    //首次同步只记录最大的消息id
                    if (Long.valueOf(json.msg_id) > Long.valueOf(last_msg_id)) {
                        last_msg_id = json.msg_id;
                    }
                } else {
                    if (Long.valueOf(json.msg_id) > Long.valueOf(event.last_msg_id)) {
                        logMessage(json);
                        json.isOfflineMsg = true;
                        dispatchGroupChat(json);
                    }
                }
                // Completion is signalled inside the loop on the final index.
                if (i == data.size() - 1) {
                    EventBus.getDefault().post(new CheckOfflineMsgFinishEvent());
                    connectSocketEvent.isCheckMsgFinish = true;
                    EventBus.getDefault().post(connectSocketEvent);
                }
            }
            if (event.last_msg_id.equals("0")) {
                saveLastMsgId(last_msg_id);
            }
        } else {
            EventBus.getDefault().post(new CheckOfflineMsgFinishEvent());
            connectSocketEvent.isCheckMsgFinish = true;
            EventBus.getDefault().post(connectSocketEvent);
        }
    }

    private void dispatchGroupChat(ChatReceiveJson jsonBody) {
        String action = jsonBody.action;

        // Only groupchat, hongbao and sys_info are replayed; other actions are skipped.
        switch (action) {
            case "groupchat":
                handleChat(true, jsonBody);
                break;
            case "hongbao":
                saveChatMessageShort(true, true, jsonBody);
                break;
            case "sys_info":
                saveChatMessage(true, false, true, jsonBody);
                break;
        }


    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGroupHistoryMsgEvent(GroupHistoryMsgEvent event) {
        // Opens the user's database before saving through the shared path; a page with no data
        // reports isOk false and stops.
        String userid = UserCache.getInstance().getCache().userid;
        TagSelector.getInstance(getApplication()).getDatabase(userid);
        CheckGroupHistoryFinishEvent finishEvent = new CheckGroupHistoryFinishEvent();
        finishEvent.isOk = true;
        if (ListUtil.isEmptyOrNull(event.data)) {
            finishEvent.isOk = false;
            EventBus.getDefault().post(finishEvent);
            return;
        }
        ArrayList<ChatReceiveJson> data = event.data;
        String first_msg_id = event.first_msg_id;

        String groupid = "G" + event.groupid;

        HashMap<String, String> groupDeleteMsgIds = SaveCache.getGroupDeleteMsgIds(getApplication());
        String groupDeleteMsgId = groupDeleteMsgIds.get(groupid);

        for (int i = 0; i < data.size(); i++) {
            ChatReceiveJson json = data.get(i);
            if (!StringUtil.isEmptyOrNull(groupDeleteMsgId)) {
                if ((Long.valueOf(json.msg_id) <= Long.valueOf(groupDeleteMsgId))) {//被删除了
                    continue;
                }
            }
            // Tracks the oldest kept id for the next page: starting from 500 with messages 480 and
            // 470 it reports 470.
            if (Long.valueOf(first_msg_id) > Long.valueOf(json.msg_id)) {
                first_msg_id = json.msg_id;
            }
            json.isRecentMsg = true;
            dispatchGroupChat(json);
        }
        finishEvent.first_msg_id = first_msg_id;
        EventBus.getDefault().post(finishEvent);
    }

    private void handleGroupInfoChange(ChatReceiveJson message) {
        // Creates or updates the local group conversation from the server's group info and posts
        // GroupInfoChangeEvent; only the update path marks messageType 1 with the new name.
        XmppDataBase xmppDataBase = TagSelector.getInstance(getApplication()).getDatabase(xmppConnectData.userid);

        ConversationDao conversationDao = xmppDataBase.getConversationDao();
        String remoteid = message.getGroupId();
        String groupid = ChatMessage.genGroupId(remoteid);
        Conversation findOne = conversationDao.getConversationByGroupId(groupid);
        GroupInfoChangeEvent groupInfoChangeEvent = new GroupInfoChangeEvent(groupid);
        groupInfoChangeEvent.announcement = message.announcement;
        String username = message.name;
        // A new group conversation is of type 1 with the current time and type 0; its id comes
        // from the insert.
        if (findOne == null) {
            findOne = new Conversation();
            findOne.groupname = username;
            findOne.groupid = groupid;
            findOne.grouppic = message.image;
            findOne.conver_type = 1;
            findOne.time = DateUtil.getCurrentMS();
            findOne.type = 0;
            findOne.announcement = message.announcement;
            findOne.announcement_time = message.announcement_time;
            // is_todo is true only for the string "1".
            findOne.is_todo = message.is_todo.equals("1");


            conversationDao.insert(findOne);
        } else {
            findOne.groupname = username;
            findOne.grouppic = message.image;
            findOne.announcement = message.announcement;
            findOne.announcement_time = message.announcement_time;
            findOne.is_todo = message.is_todo.equals("1");

            conversationDao.update(findOne);
            // messageType 1 with newname tells listeners an existing group was renamed or edited.
            groupInfoChangeEvent.messageType = 1;
            groupInfoChangeEvent.newname = username;
            groupInfoChangeEvent.groupid = findOne.groupid;
        }
        EventBus.getDefault().post(groupInfoChangeEvent);
    }

    /**
     * 单聊、群聊消息保存
     *
     * @param ingroupchat
     * @param isHongBao
     * @param message
     */
    private void saveChatMessageShort(boolean ingroupchat, boolean isHongBao, ChatReceiveJson message) {
        // Saves a chat or hongbao message without the system-message path.
        saveChatMessage(ingroupchat, isHongBao, false, message);
    }

    private void dispatchHongbao(ChatReceiveJson message) {
        // A hongbao whose to field contains "G" is treated as a group hongbao; anything else,
        // including a null message, goes down the one-to-one path.
        if (message != null && !StringUtil.isEmptyOrNull(message.to) && message.to.contains("G")) {
            saveChatMessageShort(true, true, message);
        } else {
            saveChatMessageShort(false, true, message);
        }

    }

    /**
     * 保存聊天记录到本地
     *
     * @param ingroupchat
     * @param isHongBao 【红包】
     * @param fromSys
     * @param message
     */
    private void saveChatMessage(boolean ingroupchat, boolean isHongBao, boolean fromSys, ChatReceiveJson message) {
        // System messages that name a different user are dropped before any database work.
        if (fromSys && !StringUtil.isEmptyOrNull(message.userid)) {
            if (!message.userid.equals(xmppConnectData.userid)) {
                return;
            }
        }
        //自己发出且未领取的红包
        boolean isSelfHongBao = false;
        // A hongbao counts as the user's own when it is unclaimed (status 0) and sent by the
        // logged-in user.
        if (isHongBao && message.hongbaoinfo != null && message.hongbaoinfo.getStatus() == 0 && message.from.equals(xmppConnectData.userid)) {
            isSelfHongBao = true;
        }
        boolean isMine = false;
        // For system-sent messages and the user's own hongbao, sender and recipient are swapped so
        // the remote side becomes the peer, and the row is marked as sent by this user.
        if (message.isSysSend() || isSelfHongBao) {//交换发送方与接收方
            String from = message.from;
            message.from = message.to;
            message.to = from;
            if (message.to_userinfo != null) {
                message.userinfo = message.to_userinfo;
            }
            isMine = true;
        }
        String fromUserid = message.from;

        XmppDataBase xmppDataBase = TagSelector.getInstance(getApplication()).getDatabase(xmppConnectData.userid);

        // The user's own group messages echoed back by the server update the pending local row
        // instead of inserting a new one.
        if (ingroupchat && !message.isRoomChat() && !fromSys) {
            if (fromUserid.equals(xmppConnectData.userid)) {
                if (!isHongBao) {
                    String msg_id = message.msg_id;
                    // The echo still advances the persisted last message id.
                    saveLastMsgId(message.msg_id);

                    // The local row is found by group and the send time in userinfo; its time
                    // becomes ts in seconds times 1000 (ts 12 gives 12000) and it takes the server
                    // msg_id, then ChangeSelfNewMsgEvent is posted and the method returns.
                    ChatTable findByUserTime = xmppDataBase.getChatDao().findByUserTime(message.to, Long.valueOf(message.userinfo.getTime()));
                    if (findByUserTime != null) {
                        ChangeSelfNewMsgEvent event = new ChangeSelfNewMsgEvent();
                        event.time_old = findByUserTime.time;
                        long time = Long.valueOf(message.ts) * 1000L;
                        findByUserTime.time = time;
                        findByUserTime.msg_id = msg_id;
                        xmppDataBase.getChatDao().update(findByUserTime);
                        event.msg_id = msg_id;
                        event.time = time;
                        if (message.fileinfo != null) {
                            event.fileUrl = message.fileinfo.getFilename();
                        }
                        EventBus.getDefault().post(event);
                        return;
                    }
                }
            }
        }


        ExtraInfoXML extrainfo = message.extrainfo;

        UserInfoXML userinfo = message.userinfo;
        FileXML fileinfo = message.fileinfo;
        GiftXML giftinfo = message.giftinfo;
        LocationInfoXML locationinfo = message.locationinfo;
        InformXML informinfo = message.informinfo;
        InviteInfoXML inviteinfo = message.inviteinfo;
        HongBaoXML hongbaoxml = message.hongbaoinfo;

        // The remote id is the userinfo's user id when present, except for group hongbao, which
        // keep the sender.
        String remoteid = fromUserid;
        if (userinfo != null && !StringUtil.isEmptyOrNull(userinfo.getUserid())) {
            if (isHongBao && ingroupchat) {
            } else {
                remoteid = userinfo.getUserid();
            }
        }


        // The remote URL is kept in filename for the row's fileurl, while the message part is
        // pointed at a new local file named by the current milliseconds and the download is
        // started.
        String filename = null;
        if (fileinfo != null) {
            filename = fileinfo.getFilename();
            try {
                String timestamp = DateUtil.getCurrentMS() + "";
                String destFilename = getChatFilePath(timestamp);
                File output = new File(destFilename);
                fileinfo.setFilename(output.getAbsolutePath());
                if (ingroupchat) {
                    // Group files are downloaded under the group id, private files under the peer
                    // id.
                    downloadChatFile(message.to, filename, output.getAbsolutePath());
                } else {
                    downloadChatFile(remoteid, filename, output.getAbsolutePath());
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
        } else if (locationinfo != null) {
            filename = locationinfo.getPicpath();
            try {
                String timestamp = DateUtil.getCurrentMS() + "";
                String destFilename = getChatFilePath(timestamp);
                File output = new File(destFilename);
                locationinfo.setPicpath(output.getAbsolutePath());
                if (ingroupchat) {
                    downloadChatFile(message.to, filename, output.getAbsolutePath());
                } else {
                    downloadChatFile(remoteid, filename, output.getAbsolutePath());
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
        }

        String remotename = "";
        String avatar = "";
        if (userinfo != null) {
            remotename = userinfo.getName();
            avatar = userinfo.getAvatar();
            avatar = ApiUrls.avatarUrl(remoteid, avatar);
        }
        // Server timestamps are seconds and become milliseconds; a missing or bad ts falls back to
        // now.
        long currentTime;
        try {
            currentTime = Long.valueOf(message.ts) * 1000L;
        } catch (Exception e) {
            currentTime = DateUtil.getCurrentMS();
        }

        String content = "";
        String rawFilename = null;

        String screenshotid = null;
        String is_video = null;
        String price = null;
        String intro = null;
        String btnname = null;
        String name = null;
        String vailddate = null;
        String img = null;
        String dynamicid = null;
        String productid = null;
        String userid = null;
        String url = null;

        // resourceid is the row type: 0 text, 1 picture, 2 voice, 3 gift, 4 location, 5 inform, 6,
        // 7 and 9 invites, 8 system, 10 to 13 and 17 to 19 extra cards, 14 video, 15 GIF, 16
        // hongbao.
        int resourceid = 0;//文本消息
        long time = 0L;
        String validText = null;
        String ticketId = null;
        String roomnumber = null;
        int reviewcount = -1;
        String picid = null;
        String giftid = null;
        String giftcount = null;
        String giftnameSize = null;
        String giftpic = null; //礼物图片
        String address = null;
        String lat = null;
        String lng = null;
        String informtype = null;
        String hongbao_words = null;
        int hongbao_status = Integer.MIN_VALUE;
        String hongbao_money = null;
        String hongbao_id = null;
        // Parts are checked in this order and only the first present one sets the type: hongbao,
        // file, gift, location, inform, invite, extra, then plain body or system text.
        if (hongbaoxml != null) {
            if (isMine) {
                content = getResources().getString(R.string.chat_send_hongbao_out);
                // A hongbao the user sent reloads the user's own data so the balance reflects the
                // outgoing money.
                queryUserSelf();
            } else {
                content = getResources().getString(R.string.chat_send_hongbao_receive);
            }
            hongbao_id = hongbaoxml.getSid();
            hongbao_money = hongbaoxml.getBalance();
            hongbao_status = hongbaoxml.getStatus();
            hongbao_words = hongbaoxml.getWords();
            resourceid = 16;
        } else if (fileinfo != null) {
            // The file type number becomes the row type directly; unrecognised types get no text.
            resourceid = fileinfo.getType();//语音 视频
            // Read after the rewrite above, so it holds the local path rather than the URL.
            rawFilename = fileinfo.getFilename();
            time = fileinfo.getTime();
            reviewcount = fileinfo.getReviewcount();
            picid = fileinfo.getPicid();

            if (resourceid == 1) {
                content = getResources().getString(R.string.module_smack_pic);
            } else if (resourceid == 2) {
                content = getResources().getString(R.string.module_smack_voice);
            } else if (resourceid == 14) {
                content = getResources().getString(R.string.module_smack_video);
            } else if (resourceid == 15) {
                content = getResources().getString(R.string.module_smack_gif);
            } else {
                content = null;
            }
        } else if (giftinfo != null) {
            // Group gifts name the sender in the text; userinfo must be present here.
            if (ingroupchat) {
                content = String.format(getString(R.string.chat_send_gift_receive_g), userinfo.getName());
            } else {
                content = getString(R.string.chat_send_gift_receive);
            }
            if (StringUtil.isEmptyOrNull(content)) {
                content = getResources().getString(R.string.module_smack_gift);
            }
            giftid = giftinfo.getGiftid();
            giftcount = giftinfo.getGiftcount();
            // The name and count are joined as "name\nx" plus the count, for example "Rose\nx3".
            giftnameSize = giftinfo.getGiftname() + "\nx" + giftcount;
            giftpic = giftinfo.getGiftpic();
            resourceid = 3;
        } else if (locationinfo != null) {
            content = locationinfo.getAddress();
            address = locationinfo.getAddress();
            lat = locationinfo.getLat();
            lng = locationinfo.getLng();
            rawFilename = locationinfo.getPicpath();
            resourceid = 4;
        } else if (informinfo != null) {
            screenshotid = informinfo.getPicscreenshotid();
            informtype = informinfo.getInformtype();
            resourceid = 5;
            content = null;
        } else if (inviteinfo != null) {
            roomnumber = inviteinfo.getRoomnumber();
            ticketId = inviteinfo.getTicketid();
            validText = inviteinfo.getValied();
            // Invite type "0" maps to 6, "1" to 7 and "2" to 9; any other value stores type 0 with
            // no text.
            if ("0".equals(inviteinfo.getInvite_type())) {
                content = getResources().getString(R.string.module_smack_room_1v1);
                resourceid = 6;
            } else if ("1".equals(inviteinfo.getInvite_type())) {
                resourceid = 7;
                content = getResources().getString(R.string.module_smack_room_paidan);
            } else if ("2".equals(inviteinfo.getInvite_type())) {
                content = getResources().getString(R.string.module_smack_voice_call);
                resourceid = 9;
            } else {
                content = null;
                resourceid = 0;
            }
        } else if (extrainfo != null) {
            if (message.body != null) {
                content = message.body.content;
            }
            price = extrainfo.getPrice();
            intro = extrainfo.getIntro();
            btnname = extrainfo.getBtnname();
            img = extrainfo.getImg();
            name = extrainfo.getName();
            vailddate = extrainfo.getVailddate();

            dynamicid = extrainfo.getDynamicid();
            productid = extrainfo.getProductid();
            userid = extrainfo.getUserid();
            url = extrainfo.getUrl();

            // The first matching extra kind decides the type; reviews store post_id in dynamicid
            // and dynamic posts also keep is_video.
            if (extrainfo.isYXTProduct()) {
                resourceid = 10;
            } else if (extrainfo.isZuoJia()) {
                resourceid = 11;
            } else if (extrainfo.isGuiZu()) {
                resourceid = 12;
            } else if (extrainfo.isLiangHao()) {
                resourceid = 13;
            } else if (extrainfo.isXuanJue()) {
                resourceid = 17;
            } else if (extrainfo.isDianPing()) {
                resourceid = 18;
                dynamicid = extrainfo.getPost_id();//点评只用到 dynamicid
            } else if (extrainfo.isDynamic()) {
                resourceid = 19;
                is_video = extrainfo.is_video;
            } else {
                resourceid = 0;
            }
        } else if (!fromSys) {
            if (message.body != null) {
                content = message.body.content;
            }
            resourceid = 0;
        } else {
            content = message.sys_text;
            resourceid = 8;
        }


        // Group messages tied to a room become laba items and return here; they are never written
        // to the chat tables.
        if (ingroupchat && message.isRoomChat()) {
            if (!StringUtil.isEmptyOrNull(content)) {
                LaBaItemData itemData = new LaBaItemData();
                itemData.content = content;
                itemData.time = String.valueOf(currentTime);
                User user = new User();
                user.id = remoteid;
                user.nickname = remotename;
                if (userinfo != null) {
                    user.update_avatar_time = userinfo.getAvatar();
                    itemData.roomnumber = userinfo.getRoomnumber();
                } else {
                    user.update_avatar_time = "0";
                }
                itemData.user = user;
                if (labaItems == null) {
                    labaItems = new ArrayList<>();
                }
                labaItems.add(0, itemData);
                // Keeps the 30 newest items by dropping from the tail after the insert at the
                // head.
                int lastCount = 30;//只保留最近30条
                while (labaItems.size() > lastCount) {
                    labaItems.remove(labaItems.size() - 1);
                }
                TagSelector.getInstance(getApplication()).labaItems = labaItems;
                LaBaListCache.saveCache(getApplication(), labaItems);
                if (labaListData == null) {
                    labaListData = new LabaListData();
                }
                labaListData.list = labaItems;
                EventBus.getDefault().post(labaListData);
            }
            return;
        }


        // Status-type messages update existing rows and return without creating a conversation
        // entry; every other type falls through to the insert path in the final else.
        ChatDao chatDao = null;
        if (resourceid == 5) {
            // informtype "0" marks the matched private picture as screenshotted and rewrites its
            // text; "1" asks the order view to refresh for this peer.
            if ("0".equals(informtype)) {//抓拍
                if (!ingroupchat) {
                    chatDao = xmppDataBase.getChatDao();
                    ChatTable one = chatDao.findByPicId(Long.valueOf(screenshotid));
                    if (one != null) {
                        one.isScreenshoted = true;
                        one.text = getScreenShotHint(one.text);
                        chatDao.update(one);
                        UpdateItemEvent updateItemEvent = new UpdateItemEvent();
                        updateItemEvent.chatMessage = one;
                        EventBus.getDefault().post(updateItemEvent);
                    }
                }
            } else if ("1".equals(informtype)) {//下单
                ChatOrderRefData refData = new ChatOrderRefData();
                refData.remoteuserid = remoteid;
                EventBus.getDefault().post(refData);
            }
        } else if (resourceid == 6 && !InviteInfoXML.isValied(validText)) {//邀请无效
            // An invalid 1v1 invite updates the stored invite with the same ticket so its card
            // shows the new validity.
            chatDao = xmppDataBase.getChatDao();
            ChatTable one = chatDao.findByTicketId(ticketId);
            if (one != null) {
                one.valied = validText;
                chatDao.update(one);
                UpdateItemEvent updateItemEvent = new UpdateItemEvent();
                updateItemEvent.chatMessage = one;
                EventBus.getDefault().post(updateItemEvent);
            }
        } else if (resourceid == 9 && !InviteInfoXML.isValied(validText)) {
            // Unlike type 6, a missing row still produces an update event with a placeholder row
            // of id -1 carrying the ticket and validity.
            chatDao = xmppDataBase.getChatDao();
            ChatTable one = chatDao.findByTicketId(ticketId);
            if (one != null) {
                one.valied = validText;
                chatDao.update(one);
            } else {
                one = new ChatTable();
                one.id = -1L;
                one.valied = validText;
                one.ticket_id = ticketId;
            }

            UpdateItemEvent updateItemEvent = new UpdateItemEvent();
            updateItemEvent.chatMessage = one;
            EventBus.getDefault().post(updateItemEvent);

            // Stops room audio if it is playing the room named by the invalid invite.
            if (RoomAudioManager.getInstance().isPlaying()) {
                if (roomnumber.equals(RoomAudioManager.getInstance().getRoomNumber())) {
                    RoomAudioManager.getInstance().stop();
                }

            }

        } else if (resourceid == 16 && hongbao_status == 1) {//红包领取
            // Status 1 records the claimed state and amount on the stored hongbao and reloads the
            // user's balance.
            chatDao = xmppDataBase.getChatDao();
            ChatTable one = chatDao.findByHongbaoId(hongbao_id);
            if (one != null) {
                one.hongbao_status = hongbao_status;
                one.hongbao_money = hongbao_money;
                chatDao.update(one);
                UpdateItemEvent updateItemEvent = new UpdateItemEvent();
                updateItemEvent.chatMessage = one;
                EventBus.getDefault().post(updateItemEvent);
            }
            queryUserSelf();
        } else if (resourceid == 16 && hongbao_status == 3) {
            // Status 3 also reloads the balance; status 2 below only updates the stored status.
            chatDao = xmppDataBase.getChatDao();
            ChatTable one = chatDao.findByHongbaoId(hongbao_id);
            if (one != null) {
                one.hongbao_status = hongbao_status;
                chatDao.update(one);
                UpdateItemEvent updateItemEvent = new UpdateItemEvent();
                updateItemEvent.chatMessage = one;
                EventBus.getDefault().post(updateItemEvent);
            }
            queryUserSelf();
        } else if (resourceid == 16 && hongbao_status == 2) {
            chatDao = xmppDataBase.getChatDao();
            ChatTable one = chatDao.findByHongbaoId(hongbao_id);
            if (one != null) {
                one.hongbao_status = hongbao_status;
                chatDao.update(one);
                UpdateItemEvent updateItemEvent = new UpdateItemEvent();
                updateItemEvent.chatMessage = one;
                EventBus.getDefault().post(updateItemEvent);
            }
        } else {
            // Group messages already stored with the same msg_id are dropped, so replays from
            // list, history and offline syncs do not duplicate rows.
            if (ingroupchat) {
                if (xmppDataBase.getChatDao().findByMsgId(message.msg_id) != null) {
                    return;
                }
            }

            if (resourceid == 9 && isNotInRoom()) {//不在直播间
                User user = new User();
                user.id = remoteid;
                user.nickname = remotename;
                user.update_avatar_time = userinfo.getAvatar();


                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("USERID", remoteid);
                intent.putExtra("USERINFO", user);
                intent.putExtra("TICKETID", ticketId);
                intent.putExtra("ROOMNUMBER", roomnumber);
            }


            // Group conversations are looked up by group id, private ones by the peer id.
            ConversationDao conversationDao = xmppDataBase.getConversationDao();

            Conversation findOne;
            if (ingroupchat) {
                if (isSelfHongBao) {
                    findOne = conversationDao.getConversationByGroupId(remoteid);
                } else {
                    findOne = conversationDao.getConversationByGroupId(message.to);
                }
            } else {
                findOne = conversationDao.getPrivateConversationByRemoteId(remoteid);
            }

            // Messages from the user's own id add no unread count; system messages always count
            // one.
            int addCount = 1;
            if (!fromSys) {
                if (remoteid.equals(xmppConnectData.userid)) {
                    addCount = 0;
                }
            }
            // Visitor text messages are never inserted, so such conversations stay without an id.
            if (findOne == null) {
                findOne = new Conversation();
                findOne.unreadcount = addCount;

                if (message.isVisitor() && resourceid == 0) {

                } else {
                    findOne.id = conversationDao.insert(findOne);
                }


            } else {
                // Recent or offline replays with a server unread count replace the stored count; a
                // live message adds to it, so 2 becomes 3.
                if (message.unread > 0 || message.isRecentMsg) {
                    findOne.unreadcount = message.unread;
                } else {
                    findOne.unreadcount += addCount;
                }
            }

            if (ingroupchat) {
                findOne.conver_type = 1;
            } else {
                findOne.conver_type = 0;
            }


            // Only messages at least as new as the stored one update the preview fields and raise
            // a notification, so older history cannot overwrite the latest preview.
            if (currentTime >= findOne.time) {
                if (!StringUtil.isEmptyOrNull(message.getGroupName())) {
                    findOne.groupname = message.getGroupName();
                }
                if (!StringUtil.isEmptyOrNull(message.getGroupPic())) {
                    findOne.grouppic = message.getGroupPic();
                } else {
                    // Without a group picture in the message, a cached avatar for that group is
                    // used if one exists.
                    if (ingroupchat) {
                        HashMap<String, String> groupAvatarCache = SaveCache.getGroupAvatarCache(getApplication());
                        String avatarUrl;
                        if (isSelfHongBao) {
                            avatarUrl = groupAvatarCache.get(remoteid);
                        } else {
                            avatarUrl = groupAvatarCache.get(message.to);
                        }
                        if (!StringUtil.isEmptyOrNull(avatarUrl)) {
                            findOne.grouppic = avatarUrl;
                        }
                    }
                }
                // For system messages the remote id is the recipient and issend keeps its previous
                // value.
                findOne.remoteavatar = avatar;
                if (fromSys) {
                    findOne.remoteid = message.to;
                } else {
                    findOne.remoteid = remoteid;
                    findOne.issend = remoteid.equals(xmppConnectData.userid) || isMine;//如果是发送方自己
                }

                if (ingroupchat) {
                    if (isSelfHongBao) {
                        findOne.groupid = remoteid;
                    } else {
                        findOne.groupid = message.to;
                    }
                }
                findOne.remotename = remotename;
                findOne.time = currentTime;
                findOne.type = resourceid;
                findOne.file = rawFilename;
                findOne.text = content;
                findOne.giftid = giftid;
                findOne.giftname = giftnameSize;
                findOne.giftcount = giftcount;
                findOne.giftpic = giftpic;
                findOne.address = address;
                findOne.lat = lat;
                findOne.lng = lng;
                notifyConversation(findOne);
            }

            if (message.isVisitor() && resourceid == 0) {

            } else {
                conversationDao.update(findOne);
            }

            ChatTable insert = new ChatTable();
            // fileurl keeps the remote URL while file holds the local download path.
            insert.fileurl = filename;
            insert.remotename = remotename;
            insert.conversation_id = findOne.id;
            insert.remoteavatar = avatar;
            // System messages carrying an image also refresh the shared group avatar cache used
            // above.
            if (fromSys) {
                insert.remoteid = message.to;
                if (!StringUtil.isEmptyOrNull(message.image)) {//保存全局的群头像
                    HashMap<String, String> groupAvatarCache = SaveCache.getGroupAvatarCache(getApplication());
                    groupAvatarCache.put(message.to, message.image);
                    SaveCache.saveGroupAvatarCache(getApplication(), groupAvatarCache);
                }
            } else {
                insert.remoteid = remoteid;
                insert.issend = remoteid.equals(xmppConnectData.userid) || isMine;//如果是发送方自己
            }
            if (ingroupchat) {
                if (isSelfHongBao) {
                    insert.groupid = remoteid;
                } else {
                    insert.groupid = message.to;
                }
            }
            insert.conver_type = findOne.conver_type;
            insert.time = currentTime;
            insert.success = true;
            insert.type = resourceid;
            insert.file = rawFilename;
            insert.interval = time;
            insert.text = content;

            insert.giftid = giftid;
            insert.giftname = giftnameSize;//值合并
            insert.giftcount = giftcount;
            insert.giftpic = giftpic;
            insert.address = address;
            insert.lat = lat;
            insert.lng = lng;
            insert.reviewcount = reviewcount;
            insert.picid = picid;
            insert.isScreenshoted = false;
            insert.valied = validText;
            insert.ticket_id = ticketId;
            insert.roomnumber = roomnumber;
            insert.price = price;
            insert.intro = intro;
            insert.btnname = btnname;
            insert.netimg = img;
            insert.validtime = vailddate;
            insert.extraname = name;

            insert.userpageid = userid;
            insert.productid = productid;
            insert.dynamicid = dynamicid;

            insert.hongbao_words = hongbao_words;
            insert.hongbao_status = hongbao_status;
            insert.hongbao_money = hongbao_money;
            insert.hongbao_id = hongbao_id;
            insert.url = url;
            insert.is_video = is_video;
            insert.msg_id = message.msg_id;


            // Visitor text is not stored; a live one is posted as NewVisitorMsgEvent, while
            // replays are dropped.
            if (message.isVisitor() && resourceid == 0) {//陌生信息
                if (!message.isOfflineMsg && !message.isRecentMsg) {
                    NewVisitorMsgEvent event = new NewVisitorMsgEvent();
                    event.chat = insert;
                    EventBus.getDefault().post(event);
                }
            } else {
                xmppDataBase.getChatDao().insert(insert);

                saveLastMsgId(message.msg_id);

            }

            // Only live messages announce themselves; list, history and offline replays stay
            // quiet.
            if (!message.isOfflineMsg && !message.isRecentMsg) {
                if (ingroupchat) {
                    if (message.isVisitor() && resourceid == 0) {
                        EventBus.getDefault().post(new NewXmppMessageEvent(remoteid, false, 1, true));
                    } else if (isSelfHongBao) {
                        EventBus.getDefault().post(new NewXmppMessageEvent(remoteid, isSelfHongBao && isMine, 1));
                    } else {
                        EventBus.getDefault().post(new NewXmppMessageEvent(message.to, isSelfHongBao && isMine, 1));
                    }
                } else {
                    EventBus.getDefault().post(new NewXmppMessageEvent(remoteid, isSelfHongBao && isMine));
                }

            }

            // The sync row's time becomes this message's time; sendPresence reports it as
            // lastOnlineTime on the next presence.
            ChatSyncTable chatSyncTable = xmppDataBase.getSyncDao().findLatest();
            if (chatSyncTable == null) {
                chatSyncTable = new ChatSyncTable();
                chatSyncTable.flag = 0;
                chatSyncTable.time = currentTime;


                if (message.isVisitor() && resourceid == 0) {

                } else {
                    xmppDataBase.getSyncDao().insertSync(chatSyncTable);
                }
            } else {
                chatSyncTable.time = currentTime;


                if (message.isVisitor() && resourceid == 0) {

                } else {
                    xmppDataBase.getSyncDao().updateSync(chatSyncTable);
                }

            }


        }


    }

    /**
     * An empty text or the picture placeholder gets hint parts 3 and 4; other text gets parts 1
     * through 4.
     */
    private String getScreenShotHint(String content) {
        String ret = "";
        if (TextUtils.isEmpty(content) || content.equals(getResources().getString(R.string.module_smack_pic))) {
            ret = getResources().getString(R.string.screen_shot_hint_3)
                    + getResources().getString(R.string.screen_shot_hint_4);
        } else {
            ret = getResources().getString(R.string.screen_shot_hint_1)
                    + getResources().getString(R.string.screen_shot_hint_2)
                    + getResources().getString(R.string.screen_shot_hint_3)
                    + getResources().getString(R.string.screen_shot_hint_4);
        }
        return ret;
    }

    private void notifyConversation(Conversation conversation) {
        // No notification is posted while the app is in the foreground.
        if (PackageUtil.isForeground(getApplicationContext())) {
            return;
        }
        // The notification id is the remote id's hash, so newer messages from the same peer
        // replace its earlier notification.
        int id = conversation.remoteid.hashCode();
        Intent intent = new Intent(getApplication(), XmppPreActivity.class);
        XmppEvent xmppEvent = new XmppEvent();
        xmppEvent.type = 2;
        xmppEvent.userid = conversation.remoteid;
        xmppEvent.username = conversation.remotename;
        intent.putExtra("XMPPEVENT", xmppEvent);
        postNotification(conversation.remotename, conversation.text, id, intent);
    }

    private void postNotification(String title, String content, int id, Intent intent) {
        // Builds a notification on channel "1" with default sound; the large and small icons come
        // from the login data, so xmppConnectData must be set.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "1");
        builder.setAutoCancel(true);
        //大图标
        Bitmap bitmap = BitmapUtil.resToBitmap(getResources(), xmppConnectData.largeicon);
        builder.setLargeIcon(bitmap);
        //小图标
        builder.setSmallIcon(xmppConnectData.smallicon);
        //状态栏提示
        builder.setTicker(getResources().getString(R.string.module_smack_notify_ticker));
        builder.setContentTitle(title);
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        //文本
        builder.setContentText(content);
        // The same id serves as notification id and request code, with FLAG_UPDATE_CURRENT
        // replacing the extras of an earlier intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }

    /**
     * 下载远程文件到本地缓存
     */
    private void downloadChatFile(String remoteid, String url, String destPath) {
        // The cache file name is the Base64 of the URL bytes, so the same URL always maps to the
        // same cache file; the callback receives the cache path, the destination and the remote
        // id.
        String file = StoragePaths.cacheDir + Base64.encode(url.getBytes());
        HttpHelper.getInstance(getApplication()).download(url, file, new ImageUploadCallback(this, file, destPath, remoteid));
    }

    /**
     * 用正则解析xml格式消息
     *
     * @param message
     */
    void handleXmlMessage(Message message) {
        // Each pattern keeps its last match, and '.' does not cross line breaks. The tag name must
        // be followed by at least one character before '>', type takes one digit and roomnumber
        // digits only.
        XmlStringBuilder xml = message.toXML();
        String title = "", type = "", content = "", roomnumber = "";
        Matcher matcherTitle = Pattern.compile("<title.+>(.+)</title>").matcher(xml);
        while (matcherTitle.find()) {
            title = matcherTitle.group(1);
        }
        Matcher matcherType = Pattern.compile("<type.+>([0-9])</type>").matcher(xml);
        while (matcherType.find()) {
            type = matcherType.group(1);
        }
        Matcher matcherContent = Pattern.compile("<content.+>(.+)</content>").matcher(xml);
        while (matcherContent.find()) {
            content = matcherContent.group(1);
        }
        Matcher matcherRoomNumber = Pattern.compile("<roomnumber.+>([0-9]+)</roomnumber>").matcher(xml);
        while (matcherRoomNumber.find()) {
            roomnumber = matcherRoomNumber.group(1);
        }
        showXmppNotification(title, content, type, roomnumber);
    }

    /**
     * 处理json格式
     *
     * @param message
     */
    void handleJsonMessage(Message message) {
        // A body that is not JSON leaves every field empty, and the notification is still shown.
        String title = "", type = "", content = "", roomnumber = "";
        try {
            JSONObject jsonObject = new JSONObject(message.getBody());
            title = jsonObject.optString("title");
            content = jsonObject.optString("content");
            type = jsonObject.optString("type");
            // roomnumber is read only for type "1".
            if (type.equals("1")) {
                roomnumber = jsonObject.optString("roomnumber");
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString(), e);
        }
        showXmppNotification(title, content, type, roomnumber);
    }

    /**
     * 显示通知栏信息
     *
     * @param title      标题
     * @param content    内容
     * @param type       类型: 1-房间
     * @param roomnumber 房间号
     */
    void showXmppNotification(String title, String content, String type, String roomnumber) {
        // Non-room notifications use the current time in seconds as id; a room notification uses
        // the room number, so repeated alerts for one room replace each other.
        int code = (int) (DateUtil.getCurrentMS() / 1000);
        Intent intent = new Intent(getApplication(), XmppPreActivity.class);
        XmppEvent xmppEvent = new XmppEvent();
        if (type.equals("1")) {
            try {
                // A room number that is not an integer keeps the time-based id and leaves the
                // event's room fields unset.
                code = Integer.parseInt(roomnumber);
                xmppEvent.roomnumber = roomnumber;
                xmppEvent.type = 0;
            } catch (Exception e) {
            }
        } else {
            xmppEvent.type = 1;
        }
        intent.putExtra("XMPPEVENT", xmppEvent);
        postNotification(title, content, code, intent);
    }

    /**
     * 保存xmpp单聊消息
     *
     * @param message
     */
    void saveXmppMessage(String remoteuserid, Message message) {
        // Saves a private XMPP message into the conversation and chat tables, posts
        // NewXmppMessageEvent and a notification; order-type inform messages only refresh orders.
        String avatar = "";
        List<ExtensionElement> extensionElements = message.getExtensions();
        UserInfoXML userInfoXML = null;
        FileXML fileXML = null;
        GiftXML giftXML = null;
        LocationInfoXML locationInfoXML = null;
        InformXML informXML = null;
        try {
            for (ExtensionElement extension : extensionElements) {
                // Every extension is cast to DefaultExtensionElement; the first one of another
                // class throws, which ends the scan and keeps parts parsed before it.
                DefaultExtensionElement defaultExtensionElement = (DefaultExtensionElement) extension;
                if (defaultExtensionElement.getElementName().equals("userinfo")) {
                    userInfoXML = new UserInfoXML();
                    userInfoXML.setAvatar(defaultExtensionElement.getValue("avatar"));
                    userInfoXML.setName(defaultExtensionElement.getValue("name"));

                } else if (defaultExtensionElement.getElementName().equals("fileinfo")) {
                    fileXML = new FileXML();
                    fileXML.setFilename(defaultExtensionElement.getValue("filename"));
                    // Missing type or reviewcount values throw and end the scan, while a bad time
                    // falls back to 0.
                    fileXML.setType(Integer.valueOf(defaultExtensionElement.getValue("type")));
                    try {
                        fileXML.setTime(Long.valueOf(defaultExtensionElement.getValue("time")));
                    } catch (Exception e) {
                        fileXML.setTime(0L);
                    }
                    fileXML.setReviewcount(Integer.valueOf(defaultExtensionElement.getValue("reviewcount")));
                    fileXML.setPicid(defaultExtensionElement.getValue("picid"));
                    String filename = fileXML.getFilename();
                    String timestamp = DateUtil.getCurrentMS() + "";
                    String destFilename = getChatFilePath(timestamp);
                    File output = new File(destFilename);
                    fileXML.setFilename(output.getAbsolutePath());
                    // As in saveChatMessage, the message part is pointed at a new local path and
                    // the remote file is downloaded there.
                    downloadChatFile(remoteuserid, filename, output.getAbsolutePath());
                } else if (defaultExtensionElement.getElementName().equals("giftinfo")) {
                    giftXML = new GiftXML();
                    giftXML.setGiftid(defaultExtensionElement.getValue("giftid"));
                    giftXML.setGiftcount(defaultExtensionElement.getValue("giftcount"));
                    giftXML.setGiftname(defaultExtensionElement.getValue("giftname"));
                    giftXML.setGiftpic(defaultExtensionElement.getValue("giftpic"));
                    giftXML.setGiftpic(defaultExtensionElement.getValue("giftpic"));
                } else if (defaultExtensionElement.getElementName().equals("locationinfo")) {
                    locationInfoXML = new LocationInfoXML();
                    locationInfoXML.setPicpath(defaultExtensionElement.getValue("picpath"));
                    locationInfoXML.setLat(defaultExtensionElement.getValue("lat"));
                    locationInfoXML.setLng(defaultExtensionElement.getValue("lng"));
                    locationInfoXML.setAddress(defaultExtensionElement.getValue("address"));
                    String filename = locationInfoXML.getPicpath();
                    String timestamp = DateUtil.getCurrentMS() + "";
                    String destFilename = getChatFilePath(timestamp);
                    File output = new File(destFilename);
                    locationInfoXML.setPicpath(output.getAbsolutePath());
                    downloadChatFile(remoteuserid, filename, output.getAbsolutePath());
                } else if (defaultExtensionElement.getElementName().equals("informinfo")) {
                    informXML = new InformXML();
                    informXML.setPicscreenshotid(defaultExtensionElement.getValue("picscreenshotid"));
                    informXML.setInformtype(defaultExtensionElement.getValue("informtype"));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        String remotename;
        if (userInfoXML != null) {
            remotename = userInfoXML.getName();
            avatar = ApiUrls.avatarUrl(remoteuserid, userInfoXML.getAvatar());
        } else {
            remotename = "";
        }
        // XMPP messages are stamped with the local receive time, not a server time.
        long currentTime = DateUtil.getCurrentMS();

        int type = 0;
        String filepath = null;
        int reviewcount = -1;
        long time = 0L;
        String giftid = null;
        String giftcount = null;
        String giftnameSize = null;
        String giftpic = null; //礼物图片
        String content = null;
        String informtype = null;
        if (fileXML != null) {
            type = fileXML.getType();
            filepath = fileXML.getFilename();
            time = fileXML.getTime();
            reviewcount = fileXML.getReviewcount();

            if (type == 1) {
                content = getResources().getString(R.string.module_smack_pic);
            } else if (type == 2) {
                content = getResources().getString(R.string.module_smack_voice);
            } else if (type == 14) {
                content = getResources().getString(R.string.module_smack_video);
            } else if (type == 15) {
                content = getResources().getString(R.string.module_smack_gif);
            }
        } else if (giftXML != null) {
            String giftText = getResources().getString(R.string.chat_send_gift_receive);
            // Uses the received-gift text, or the generic gift label when that text is empty.
            content = StringUtil.isEmptyOrNull(giftText) ? getResources().getString(R.string.module_smack_gift) : giftText;
            giftid = giftXML.getGiftid();
            giftcount = giftXML.getGiftcount();
            giftnameSize = giftXML.getGiftname() + "\nx" + giftcount;
            giftpic = giftXML.getGiftpic();
            type = 3;
        } else if (locationInfoXML != null) {
            // Location messages keep only the picture path and are stored as type 0 with no text.
            filepath = locationInfoXML.getPicpath();
            type = 0;
        } else if (informXML != null) {
            informXML.getPicscreenshotid();
            informtype = informXML.getInformtype();
            type = 5;
        } else {
            content = message.getBody();
            type = 0;
        }

        if (type == 5) {
            // Only informtype "1" posts an order refresh; every other inform message is dropped.
            if (!"0".equals(informtype) && "1".equals(informtype)) {//下单
                ChatOrderRefData refData = new ChatOrderRefData();
                refData.remoteuserid = remoteuserid;
                EventBus.getDefault().post(refData);
            }
        } else {
            ConversationDao conversationDao = TagSelector.getInstance(getApplication()).getDatabase(xmppConnectData.userid).getConversationDao();
            Conversation findOne = conversationDao.getPrivateConversationByRemoteId(remoteuserid);
            // A new conversation starts at one unread, an existing one adds one per message,
            // including media and gifts.
            if (findOne == null) {
                findOne = new Conversation();
                findOne.unreadcount = 1;
                findOne.id = conversationDao.insert(findOne);
            } else {
                findOne.unreadcount = findOne.unreadcount + 1;
            }

            findOne.remoteavatar = avatar;
            findOne.remoteid = remoteuserid;
            findOne.remotename = remotename;
            findOne.time = currentTime;
            findOne.type = type;
            findOne.file = filepath;
            findOne.text = content;

            findOne.giftid = giftid;
            findOne.giftname = giftnameSize;
            findOne.giftcount = giftcount;
            findOne.giftpic = giftpic;

            conversationDao.update(findOne);


            ChatTable insert = new ChatTable();
            insert.remotename = remotename;
            insert.conversation_id = findOne.id;
            insert.remoteavatar = avatar;
            insert.remoteid = remoteuserid;
            insert.time = currentTime;
            insert.issend = false;
            insert.success = true;
            insert.type = type;
            insert.file = filepath;
            insert.interval = time;
            insert.text = content;

            insert.giftid = giftid;
            insert.giftname = giftnameSize;
            insert.giftcount = giftcount;
            insert.giftpic = giftpic;
            insert.reviewcount = reviewcount;
            TagSelector.getInstance(getApplication()).getDatabase(xmppConnectData.userid).getChatDao().insert(insert);


            EventBus.getDefault().post(new NewXmppMessageEvent(remoteuserid));


            // Notifies after the rows are written; notifyConversation itself skips the
            // notification while the app is in the foreground.
            notifyConversation(findOne);
        }


    }

    /**
     * 发送失败提示
     *
     * @param message
     */
    private void showSendFailTip(String message) {
        // Empty failure text is not shown.
        if (StringUtil.isEmptyOrNull(message)) {
            return;
        }
        SendFailEvent sendFailEvent = new SendFailEvent();
        sendFailEvent.tip = message;
        EventBus.getDefault().post(sendFailEvent);
    }

    private void saveLastMsgId(String msg_id) {
        // Keeps only the largest id seen: with 120 stored, 118 leaves it unchanged and 125
        // replaces it; empty input and "0" are ignored.
        if (!StringUtil.isEmptyOrNull(msg_id) && !msg_id.equals("0")) {
            String lastMsgId = SaveCache.getLastMsgId(getApplication());
            if (Long.valueOf(lastMsgId) < Long.valueOf(msg_id)) {
                SaveCache.saveLastMsgId(getApplication(), msg_id);
                DebugLog.log("msg_id...save..." + msg_id);
            }
        }
    }
}
