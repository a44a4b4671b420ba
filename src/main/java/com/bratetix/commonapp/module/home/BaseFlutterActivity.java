/*
 * Bridges a Flutter home UI and native Android screens in both directions. Calls on the method
 * channel "com.flutter.blindbox" go to a FlutterMethodRouter built with this activity, and the
 * package-private or final methods here read the call arguments and open native screens through
 * ActivityRouter or startActivity. In the other direction, EventBus subscribers and notify methods
 * build maps keyed by "action" and push them through eventSink, which belongs to an event channel
 * rebuilt on every resume. Conversation and group changes are submitted as task objects to a
 * cached thread pool, and both the pool and a MessageManager are created just before the first
 * submission that needs them. Payment helpers set returningFromPay, so the next onResume skips
 * posting FinishEvent.
 */
package com.bratetix.commonapp.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.ShareHelper;
import com.bratetix.commonapp.module.chatgroup.ApplyIntoGroupActivity;
import com.bratetix.commonapp.module.chatgroup.GroupMemberListActivity;
import com.bratetix.commonapp.module.chatgroup.GroupNoticeShowActivity;
import com.bratetix.commonapp.module.chatgroup.event.ClearChatGroupHistoryEvent;
import com.bratetix.commonapp.module.chatgroup.event.DismissGroupEvent;
import com.bratetix.commonapp.module.chatgroup.event.ExitGroupEvent;
import com.bratetix.commonapp.module.chatgroup.event.SetGroupNoticeResultEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoData;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.home.event.BannerItem;
import com.bratetix.commonapp.module.home.event.BindTeacherEvent;
import com.bratetix.commonapp.module.home.event.ChargeTalentInfo;
import com.bratetix.commonapp.module.home.event.ChargeVipInfo;
import com.bratetix.commonapp.module.home.event.ChooseTopicEvent;
import com.bratetix.commonapp.module.home.event.FinishEvent;
import com.bratetix.commonapp.module.home.event.FlutterUserInfo;
import com.bratetix.commonapp.module.home.event.SelectedPositionHolder;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.message.activity.AllConversationData;
import com.bratetix.commonapp.module.personal.PersonalFuncHandler;
import com.bratetix.commonapp.module.personal.WorkPlatformCompany;
import com.bratetix.commonapp.module.personal.WorkPlatformTeacher;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.UserSaveParams;
import com.bratetix.commonapp.module.user.dialog.MoreDialog;
import com.bratetix.commonapp.module.yushang.YuShangApi;
import com.bratetix.commonapp.module.yushang.activity.YXTH5Activity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.pojo.adv.AdvItem;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.pay.MangHePayData;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.util.PayHelper;
import com.bratetix.commonapp.widget.activity.largepic.PicItem;
import com.bratetix.commonapp.widget.activity.pay.NormalPayInfo;
import com.bratetix.commonbase.config.UrlBuilder;
import com.bratetix.commonbase.event.PayBackStatusData;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.event.NewXmppMessageEvent;

import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BaseFlutterActivity extends AbsFlutterAcitivity {
    protected static final String logTag = "BaseFlutterActivity";
    /**
     * Created in configureFlutterEngine once the plugins are registered; its handler is a
     * FlutterMethodRouter that holds this activity.
     */
    io.flutter.plugin.common.MethodChannel blindboxMethodChannel;
    /**
     * Name of the event channel that setupHomeChannel rebuilds on every resume.
     */
    private static final String homeChannelName = "com.flutter.blindbox/home";
    /**
     * Replaced by a new instance on each onResume, so only the most recent channel and stream
     * handler are held.
     */
    private io.flutter.plugin.common.EventChannel homeEventChannel;
    /**
     * Every push in this class checks this for null first, so a message built while it is unset is
     * dropped and never queued.
     */
    io.flutter.plugin.common.EventChannel.EventSink eventSink;
    /**
     * Created lazily just before any task is submitted to the executor, so tasks built with this
     * activity always find it set.
     */
    MessageManager messageManager;
    /**
     * Default true; openLevelPage sets it from the "level" argument just before MYLEVELACTIVITY
     * opens.
     */
    protected boolean levelOne = true;
    /**
     * Reused buffer: openPicList clears and refills it, then openLargePicViewer passes it under
     * "LIST".
     */
    private ArrayList<PicItem> picList = new ArrayList<>();
    /**
     * Created on first use by any method that submits a background task; the cached pool creates
     * threads as needed.
     */
    private ExecutorService executor;
    /**
     * Set by onPayDetailTypeVip from info.money.money and passed as the price to the H5 and SDK
     * payment helpers.
     */
    private String moneyAmount;
    /**
     * Set together with moneyAmount; addPayParams sends it as "paytype" only when it is non-empty.
     */
    private String moneyId;
    /**
     * Set by addPayParams and cleared by the next onResume, so exactly one resume skips posting
     * FinishEvent.
     */
    private boolean returningFromPay = false;
    /**
     * True from onStop until the next onResume.
     */
    protected boolean stopped;
    /**
     * Built on the first showUserDialog call and then reused; only its listener changes per call.
     */
    private MoreDialog userDialog;
    /**
     * Created lazily by showUserDialog, fetchUserData and setChatTop, whichever runs first.
     */
    UserActionManager userHelper;
    /**
     * Holds the last detail parsed by openPayChooser; onPayResumed reads it to decide between an
     * order query and a home refresh.
     */
    MangHePayData payData;

    /**
     * Registration comes before super.onCreate, so events posted while the superclass sets up are
     * already delivered here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * A reused instance gets the new intent here and forwards it to handleIntent, which subclasses
     * override.
     */
    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        this.handleIntent(intent);
    }

    /**
     * Empty hook for subclasses, reached only through onNewIntent.
     */
    protected void handleIntent(Intent intent) {

    }

    /**
     * Empty hook for subclasses; onNewMsg calls it for every NewXmppMessageEvent.
     */
    protected void refreshMessages() {

    }

    @Override
    public void configureFlutterEngine(@NonNull io.flutter.embedding.engine.FlutterEngine flutterEngine) {
        // Plugins are registered before the channel is created, so they are ready before Flutter
        // can send calls on it.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        this.blindboxMethodChannel = new io.flutter.plugin.common.MethodChannel(flutterEngine.getDartExecutor(), "com.flutter.blindbox");
        this.blindboxMethodChannel.setMethodCallHandler(new FlutterMethodRouter(this));
    }

    /**
     * Turns the selected native tab into a Flutter page switch: selectedIndex 3 sends
     * {"action":"flutter_page","index":"3"}, while 1 or any value outside 0, 2, 3 and 4 sends an
     * empty index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickFlutterTabEvent(SelectedPositionHolder holder) {
        String index = "";
        switch (holder.selectedIndex) {
            case 0:
                index = "0";
                break;
            case 2:
                index = "2";
                break;
            case 3:
                index = "3";
                break;
            case 4:
                index = "4";
                break;
        }
        Map<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("action", "flutter_page");
        msgMap.put("index", index);
        if (eventSink != null) {
            eventSink.success(msgMap);
        }
        DebugLog.print("dana...ClickFlutterTabEvent..." + msgMap + (eventSink != null));
    }

    /**
     * A BindTeacherEvent reloads the user status through UserActionManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitTip(BindTeacherEvent event) {
        fetchUserData();
    }

    /**
     * The unread count is sent as text, so an unread value of 5 reaches Flutter as
     * "unread_num":"5".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadData(TotalUnReadData data) {
        Map<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("action", "chatMessage");
        msgMap.put("unread_num", data.unread + "");
        if (eventSink != null) {
            eventSink.success(msgMap);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewMsg(NewXmppMessageEvent event) {
        refreshMessages();
    }

    /**
     * Maps the payment result onto the tags onChargeVipResult knows: success gives
     * "charge_vip_pay_ok", which becomes type "1".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayBackResult(PayBackStatusData data) {
        onChargeVipResult(data.success ? "charge_vip_pay_ok" : "charge_vip_pay_fail");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unless coming back from a payment page, ask other screens to close
        if (!returningFromPay) {
            EventBus.getDefault().post(new FinishEvent());
        } else {
            // Clearing the flag here limits the skip to the single resume right after a payment
            // flow.
            returningFromPay = false;
        }
        // Done on every resume, so the new FlutterEventSinkHandler replaces the one set on the
        // same channel name before.
        setupHomeChannel();
        this.stopped = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Lets subclasses check whether the activity is currently in the background.
        this.stopped = true;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the registration in onCreate, so the bus
        // stops delivering to this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The cached user's chat_top holds user ids separated by commas. When it is empty or null, the
     * top conversations are reloaded directly; otherwise "12,34" becomes ["12","34"] and goes to a
     * DeleteBatchTask on the pool.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyUserData(NotifyUserData data) {
        String chat_top = UserCache.getInstance().getCache().chat_top;
        if (StringUtil.isEmptyOrNull(chat_top)) {
            loadTopConversations();
        } else {
            String[] split = chat_top.split(",");
            // The same lazy pool and MessageManager setup is repeated before every submission in
            // this class and must run before the task is submitted.
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            if (messageManager == null) {
                messageManager = new MessageManager(getActivity().getApplication());
            }
            executor.submit(new DeleteBatchTask(this, split));

        }
    }

    /**
     * Tells Flutter to reload its group settings after a new group notice is saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetGroupNoticeResultEvent(SetGroupNoticeResultEvent event) {
        Map<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("action", "setting_refresh");
        if (eventSink != null) {
            eventSink.success(msgMap);
        }
    }

    /**
     * showToastRes posts through runOnUiThread, so the toast shows whatever thread the event
     * arrives on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearChatGroupHistoryEvent(ClearChatGroupHistoryEvent event) {
        showToastRes(R.string.group_setting_hint_1);
    }

    /**
     * Subscribed to plain String events, so any String posted on the bus reaches it; tags other
     * than the two pay tags send type "".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChargeVipResult(String tag) {
        String result = "";
        switch (tag) {
            case "charge_vip_pay_ok":
                result = "1";
                break;
            case "charge_vip_pay_fail":
                result = "0";
                break;
        }
        Map<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("action", "paySuccess");
        msgMap.put("type", result);
        if (eventSink != null) {
            eventSink.success(msgMap);
        }
    }

    /**
     * Called from onResume, so the Flutter engine already exists when the channel is bound to its
     * Dart executor.
     */
    private void setupHomeChannel() {
        homeEventChannel = new io.flutter.plugin.common.EventChannel(this.getFlutterEngine().getDartExecutor(), homeChannelName);
        homeEventChannel.setStreamHandler(new FlutterEventSinkHandler(this));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onTabSelected(io.flutter.plugin.common.MethodCall call) {

    }

    private void skipOtherAction() {

    }

    private void skipExtraCall(io.flutter.plugin.common.MethodCall call) {

    }

    private void skipAction() {

    }

    /**
     * The "info" argument arrives as a map; it is turned into JSON text and parsed by Gson into a
     * User, and the methods below that read "info", "detail" or "groupInfo" follow the same path.
     */
    private void openUserChat(io.flutter.plugin.common.MethodCall call) {
        JSONObject dataObject = new JSONObject((HashMap) call.argument("info"));
        Gson gson = new Gson();
        User user = gson.fromJson(dataObject.toString(), User.class);
        if (user == null) {
            return;
        }

        UserCache userCache = UserCache.getInstance();
        // Compared with the cached user's id, so trying to chat with yourself shows a toast and
        // opens nothing.
        if (user.userid.equals(userCache.getCache().userid)) {
            Toast.makeText(this, this.getResources().getString(R.string.private_self_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USERID", user.userid);
        intent.putExtra("NICKNAME", user.nickname);
        ActivityRouter.getActivity("CHATACTIVITY").navigate(this, intent);
    }

    /**
     * need_require "1" sets group_has_require to true, and any other value sets it to false.
     */
    private void openGroupMembers(io.flutter.plugin.common.MethodCall call) {
        String groupId = call.argument("groupId");
        String player = call.argument("player");
        String needRequire = call.argument("need_require");
        Intent intent = new Intent(this, GroupMemberListActivity.class);
        intent.putExtra("GROUPID", groupId);
        intent.putExtra("group_player", player);
        intent.putExtra("group_has_require", needRequire.equals("1"));
        startActivity(intent);
    }

    private void skipCall(io.flutter.plugin.common.MethodCall call) {

    }

    private void skipOtherCall(io.flutter.plugin.common.MethodCall call) {

    }

    /**
     * Package-private entry point that only forwards the "userid" argument to showUserDialog.
     */
    void openUserDialog(io.flutter.plugin.common.MethodCall call) {
        String userId = call.argument("userid");
        showUserDialog(userId);
    }

    private void openWatchLive(io.flutter.plugin.common.MethodCall call) {
        JSONObject dataObject = new JSONObject((HashMap) call.argument("info"));
        Gson gson = new Gson();
        // The map wraps the user under a userinfo field; that user's haoma is passed as ROOMNUMBER
        // along with the whole user object.
        User user = gson.fromJson(dataObject.toString(), FlutterUserInfo.class).userinfo;
        if (user == null) {
            DebugLog.printError("dana...mUserInfo == null");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", user.haoma);
        intent.putExtra("USERINFO", user);
        WatchLiveActivity.launch(this, intent);
    }

    /**
     * Takes the plain "userid" argument instead of a map, with the same empty check and self-chat
     * toast as openUserChat.
     */
    final void openChatWithUser(io.flutter.plugin.common.MethodCall call) {
        String user_id = call.argument("userid");
        if (StringUtil.isEmptyOrNull(user_id)) {
            return;
        }

        UserCache userCache = UserCache.getInstance();
        if (user_id.equals(userCache.getCache().userid)) {
            Toast.makeText(this, this.getResources().getString(R.string.private_self_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USERID", user_id);
        ActivityRouter.getActivity("CHATACTIVITY").navigate(this, intent);
    }

    private void openGroupChat(io.flutter.plugin.common.MethodCall call) {
        JSONObject dataObject = new JSONObject((HashMap) call.argument("groupInfo"));
        Gson gson = new Gson();
        ChatGroupInfoData data = gson.fromJson(dataObject.toString(), ChatGroupInfoData.class);
        if (data == null) {
            return;
        }
        Intent intent = new Intent();
        // Group chats share the chat screen with user chats and are told apart by a "G" prefix:
        // groupid 88 becomes USERID "G88", together with CHATGROUPTYPE 1.
        intent.putExtra("USERID", "G" + data.groupid);
        intent.putExtra("NICKNAME", data.name);
        intent.putExtra("group_avatar", data.avatar);
        intent.putExtra("is_msg_record", true);
        intent.putExtra("CHATGROUPTYPE", 1);
        ActivityRouter.getActivity("CHATACTIVITY").navigate(this, intent);
    }

    /**
     * Passes the whole parsed group object to the notice screen under "data".
     */
    private void openGroupNotice(io.flutter.plugin.common.MethodCall call) {
        JSONObject dataObject = new JSONObject((HashMap) call.argument("groupInfo"));
        Gson gson = new Gson();
        ChatGroupInfoData data = gson.fromJson(dataObject.toString(), ChatGroupInfoData.class);
        if (data == null) {
            return;
        }
        Intent intent = new Intent(this, GroupNoticeShowActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * Sends picList as it stands, so callers must fill it first, as openPicList does.
     */
    private void openLargePicViewer(int index) {
        Intent intent = new Intent();
        intent.putExtra("POSITION", index);
        intent.putExtra("LIST", picList);
        ActivityRouter.getActivity("LARGEPICACTIVITY").navigate(this, intent);
    }

    /**
     * The is_top argument is passed on as a string to a SetGroupFlagTrueTask that runs on the
     * pool.
     */
    private void setGroupTop(io.flutter.plugin.common.MethodCall call) {
        String groupId = call.argument("groupId");
        String is_top = call.argument("is_top");
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new SetGroupFlagTrueTask(this, groupId, is_top));

    }

    /**
     * Submits a SetGroupFlagFalseTask carrying the "ignore" string argument.
     */
    private void muteGroup(io.flutter.plugin.common.MethodCall call) {
        String groupId = call.argument("groupId");
        String ignore = call.argument("ignore");
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new SetGroupFlagFalseTask(this, groupId, ignore));

    }

    /**
     * Submits a ClearChatTask for the group on the pool.
     */
    private void handleGroupConversation(io.flutter.plugin.common.MethodCall call) {
        String groupId = call.argument("groupId");
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new ClearChatTask(this, groupId));
    }

    /**
     * Submits a MarkReadTask for the group; dismissGroup also calls it.
     */
    private void removeGroupMessages(io.flutter.plugin.common.MethodCall call) {
        String groupId = call.argument("groupId");
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new MarkReadTask(this, groupId));
    }

    /**
     * Submits a RemoveConversationTask for the group; exitGroup also calls it.
     */
    private void leaveGroupMessages(io.flutter.plugin.common.MethodCall call) {
        String groupId = call.argument("groupId");
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new RemoveConversationTask(this, groupId));
    }

    /**
     * Posts DismissGroupEvent with the group id, submits the MarkReadTask, then opens
     * MAINAACTIVITY; the task runs on the pool, so navigation does not wait for it.
     */
    private void dismissGroup(io.flutter.plugin.common.MethodCall call) {
        String groupId = call.argument("groupId");
        DismissGroupEvent event = new DismissGroupEvent();
        event.groupId = groupId;
        EventBus.getDefault().post(event);
        removeGroupMessages(call);
        ActivityRouter.getActivity("MAINAACTIVITY").navigate(this, null);
    }

    /**
     * Same order as dismissGroup, but posts ExitGroupEvent and submits the RemoveConversationTask.
     */
    private void exitGroup(io.flutter.plugin.common.MethodCall call) {
        String groupId = call.argument("groupId");
        ExitGroupEvent event = new ExitGroupEvent();
        event.groupId = groupId;
        EventBus.getDefault().post(event);
        leaveGroupMessages(call);
        ActivityRouter.getActivity("MAINAACTIVITY").navigate(this, null);
    }

    /**
     * Passes the group id separately from the parsed group object, and the data is not checked for
     * null.
     */
    private void openApplyIntoGroup(io.flutter.plugin.common.MethodCall call) {
        String groupId = call.argument("groupId");
        JSONObject dataObject = new JSONObject((HashMap) call.argument("groupInfo"));
        Gson gson = new Gson();
        ChatGroupInfoData data = gson.fromJson(dataObject.toString(), ChatGroupInfoData.class);
        Intent intent = new Intent();
        intent.putExtra("GROUPID", groupId);
        intent.putExtra("data", data);
        intent.setClass(this, ApplyIntoGroupActivity.class);
        startActivity(intent);
    }

    /**
     * Only the group id and group number are put on the QR code intent.
     */
    private void openGroupQrCode(io.flutter.plugin.common.MethodCall call) {
        String groupId = call.argument("groupId");
        String groupNumber = call.argument("groupNumber");
        String groupName = call.argument("groupName");
        String groupAvatar = call.argument("groupAvatar");

        Intent intent = new Intent();
        intent.putExtra("GROUPID", groupId);
        intent.putExtra("group_number", groupNumber);
        ActivityRouter.getActivity("QRCODEACTIVITY").navigate(this, intent);
    }

    private void openWorkPlatform(io.flutter.plugin.common.MethodCall call) {
        // The player value picks the work platform screen.
        String player = call.argument("player");
        Intent intent = new Intent();
        // A player other than "2" or "4" opens nothing.
        switch (player) {
            case "2":
                intent.setClass(this, WorkPlatformTeacher.class);
                break;
            case "4":
                intent.setClass(this, WorkPlatformCompany.class);
                break;
            default:
                return;
        }
        startActivity(intent);

    }

    /**
     * Only "1" sets levelOne to true; "2" or any other value sets it to false before
     * MYLEVELACTIVITY opens.
     */
    void openLevelPage(io.flutter.plugin.common.MethodCall call) {
        String level = call.argument("level");
        if (level.equals("1")) {
            this.levelOne = true;
        } else {
            this.levelOne = false;
        }
        ActivityRouter.getActivity("MYLEVELACTIVITY").navigate(this, null);
    }

    /**
     * An empty or null user id returns before the helper or the dialog is created.
     */
    private void showUserDialog(String userId) {
        if (StringUtil.isEmptyOrNull(userId)) {
            return;
        }
        if (userHelper == null) {
            userHelper = new UserActionManager(getApplication());
        }
        // The dialog is built once; its listener is bound to this call's userId.
        if (userDialog == null) {
            userDialog = new MoreDialog(this);
        }
        // A new FlutterDialogCallback replaces the old listener on each call, so the reused dialog
        // acts on the latest userId.
        userDialog.setListener(new FlutterDialogCallback(this, userId));
        userDialog.show();
    }

    /**
     * Lazily creates the UserActionManager, then asks it to run loadUserStatusCheck.
     */
    private void fetchUserData() {
        if (userHelper == null) {
            userHelper = new UserActionManager(getApplication());
        }
        userHelper.loadUserStatusCheck();
    }

    /**
     * Only forwards to fetchUserData.
     */
    private void refreshUserData() {
        fetchUserData();
    }

    /**
     * When the App-wide skipConversationLoad flag is set it returns before creating the pool or
     * the manager; otherwise it submits a RefreshListTask.
     */
    protected void loadTopConversations() {
        if (App.getInstance().skipConversationLoad) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new RefreshListTask(this));
    }

    /**
     * Goes through runOnUiThread, so pool threads can call it; on the UI thread the task runs at
     * once.
     */
    public void showToast(String content) {
        runOnUiThread(new ShowToastTextTask(this, content));
    }

    public void showToastRes(int resId) {
        runOnUiThread(new ShowToastResTask(this, resId));
    }

    /**
     * URLs that fail AdvItem.checkIsUrl are ignored; accepted ones get the cached token appended
     * before WEBACTIVITY opens.
     */
    final void openAdvUrl(io.flutter.plugin.common.MethodCall call) {
        String url = call.argument("url");
        if (!AdvItem.checkIsUrl(this, url)) {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("URL", UrlBuilder.appendToken(url, UserCache.getInstance().getCache().token));
        ActivityRouter.getActivity("WEBACTIVITY").navigate(this, intent);
    }

    /**
     * The three friend-list openers differ only in FRIENDINDEX: -1 here, 0 in openFriendListAll
     * and 1 in openFriendListFollowed. Each reads id, number and nickname from UserCache fields,
     * not from getCache().
     */
    void openFriendListDefault() {
        UserCache cache = UserCache.getInstance();
        Intent intent = new Intent();
        intent.putExtra("USERID", cache.userid);
        intent.putExtra("ROOMNUMBER", cache.usernumber);
        intent.putExtra("NICKNAME", cache.nickname);
        intent.putExtra("FRIENDINDEX", -1);
        ActivityRouter.getActivity("FRIENDLISTACTIVITY").navigate(this, intent);
    }

    private void openFriendListAll() {
        UserCache cache = UserCache.getInstance();
        Intent intent = new Intent();
        intent.putExtra("USERID", cache.userid);
        intent.putExtra("ROOMNUMBER", cache.usernumber);
        intent.putExtra("NICKNAME", cache.nickname);
        intent.putExtra("FRIENDINDEX", 0);
        ActivityRouter.getActivity("FRIENDLISTACTIVITY").navigate(this, intent);
    }

    /**
     * The fan and follow lists for the Flutter side, under the names the Flutter calls use.
     */
    final void openFansList() {
        openFriendListAll();
    }

    final void openFollowList() {
        openFriendListFollowed();
    }

    /**
     * FRIENDINDEX 1, reached through openFollowList.
     */
    private void openFriendListFollowed() {
        UserCache cache = UserCache.getInstance();
        Intent intent = new Intent();
        intent.putExtra("USERID", cache.userid);
        intent.putExtra("ROOMNUMBER", cache.usernumber);
        intent.putExtra("NICKNAME", cache.nickname);
        intent.putExtra("FRIENDINDEX", 1);
        ActivityRouter.getActivity("FRIENDLISTACTIVITY").navigate(this, intent);
    }

    private void openEditInfo() {
        Intent intent = new Intent(this, EditInfoActivity.class);
        startActivity(intent);
    }

    /**
     * The cart URL is built by YuShangApi from the cached token and opened in YXTH5Activity.
     */
    final void openYushangH5() {
        Intent intent = new Intent();
        intent.putExtra("URL", YuShangApi.getShoppingCartUrl(UserCache.getInstance().getCache().token));
        YXTH5Activity.start(this, intent);
    }


    /**
     * Unlike most calls, "detail" is a JSON string and goes straight to Gson. The parsed value is
     * kept in payData for onPayResumed, and its pay types, paytype, price and daoju_num are copied
     * into the NormalPayInfo sent with PAYTYPE 7.
     */
    final void openPayChooser(io.flutter.plugin.common.MethodCall call) {
        String detail = call.argument("detail");
        Gson gson = new Gson();
        this.payData = gson.fromJson(detail, MangHePayData.class);
        NormalPayInfo payInfo = new NormalPayInfo();
        payInfo.alipaytype = payData.data.payinfo.androidalitype;
        payInfo.wxpaytype = payData.data.payinfo.androidwxtype;
        payInfo.paytype = payData.data.paytype;
        payInfo.price = payData.data.price;
        payInfo.daoju_num = payData.data.daoju_num;

        Intent intent = new Intent();
        intent.putExtra("PAYTYPE", 7);
        intent.putExtra("NORMALPAYINFO", payInfo);
        ActivityRouter.getActivity("PAYCHOOSEACTIVITY").navigate(this, intent);
    }



    /**
     * Branches on info.type ("wx" or "alipay") and then on that channel's type: "h5" goes through
     * startPay and PayHelper.payH5, "sdk" calls the SDK helper, and any other value does nothing.
     * For example, type "alipay" with androidalitype "sdk" calls payAlipaySdk with moneyAmount and
     * params holding time_android and paytype.
     */
    void onPayDetailTypeVip(io.flutter.plugin.common.MethodCall call) {
        JSONObject dataObject = new JSONObject((HashMap) call.argument("info"));
        Gson gson = new Gson();
        ChargeVipInfo info = gson.fromJson(dataObject.toString(), ChargeVipInfo.class);
        this.moneyAmount = info.money.money;
        this.moneyId = info.money.id;
        if (info.type.equals("wx")) {

            if ("h5".equals(info.pay_type.androidwxtype)) {
                payWithWeixin();
            } else {
                if ("sdk".equals(info.pay_type.androidwxtype)) {
                    String price = this.moneyAmount;
                    HttpHelper.RequestParams params = new HttpHelper.RequestParams();
                    addPayParams(params);
                    PayHelper.payWeixinSdk(this, price, params);
                }
            }
        } else if (info.type.equals("alipay")) {

            if ("h5".equals(info.pay_type.androidalitype)) {
                payWithAlipay();
            } else {
                if ("sdk".equals(info.pay_type.androidalitype)) {
                    String price = this.moneyAmount;
                    HttpHelper.RequestParams params = new HttpHelper.RequestParams();
                    addPayParams(params);
                    PayHelper.payAlipaySdk(this, price, params);
                }
            }
        }


    }

    /**
     * name is "weixin" or "alipay", and moneyAmount from the last onPayDetailTypeVip call is the
     * amount.
     */
    private void startPay(String name) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        addPayParams(params);
        PayHelper.payH5(this, params, name, moneyAmount);
    }

    // Marks that the next resume comes back from a payment flow
    private HttpHelper.RequestParams addPayParams(HttpHelper.RequestParams params) {
        // The current time in milliseconds is sent as decimal text.
        params.add("time_android", String.valueOf(DateUtil.getCurrentMS()));
        if (!StringUtil.isEmptyOrNull(this.moneyId)) {
            params.add("paytype", this.moneyId);
        }
        this.returningFromPay = true;
        return params;
    }

    private void payWithWeixin() {
        startPay("weixin");
    }

    private void payWithAlipay() {
        startPay("alipay");
    }

    /**
     * Parses the map into a FunctionItem and lets PersonalFuncHandler act on it.
     */
    final void openPersonalFunction(io.flutter.plugin.common.MethodCall call) {
        JSONObject dataObject = new JSONObject((HashMap) call.argument("info"));
        Gson gson = new Gson();
        FunctionItem info = gson.fromJson(dataObject.toString(), FunctionItem.class);
        PersonalFuncHandler.handleFunctionItem(this, info);
        DebugLog.printArgs("dana...", new Object[]{dataObject.toString()});
    }

    /**
     * Passes tag_id and tag_name unchanged to PLUSFUNCTIONACTIVITY.
     */
    final void openPlusFunction(io.flutter.plugin.common.MethodCall call) {
        String tag_id = call.argument("tag_id");
        String tag_name = call.argument("tag_name");

        Intent intent = new Intent();
        intent.putExtra("tag_id", tag_id);
        intent.putExtra("tag_name", tag_name);
        ActivityRouter.getActivity("PLUSFUNCTIONACTIVITY").navigate(this, intent);
    }

    /**
     * Only when PersonalFuncHandler.checkPermission(this, 3) is true is a FunctionItem tagged
     * "vip" built and handled.
     */
    final void openVipFunction() {
        if (PersonalFuncHandler.checkPermission(this, 3)) {
            FunctionItem item = new FunctionItem();
            item.tag = "vip";
            PersonalFuncHandler.handleFunctionItem(this, item);
        }
    }

    /**
     * A null banner is ignored; otherwise its title and its URL with the cached token appended go
     * to WEBACTIVITY.
     */
    final void openBanner(io.flutter.plugin.common.MethodCall call) {

        JSONObject dataObject = new JSONObject((HashMap) call.argument("detail"));
        Gson gson = new Gson();
        BannerItem info = gson.fromJson(dataObject.toString(), BannerItem.class);
        if (info == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("TITLE", info.title);
        intent.putExtra("URL", UrlBuilder.appendToken(info.url,
                UserCache.getInstance().getCache().token));
        ActivityRouter.getActivity("WEBACTIVITY").navigate(this, intent);

    }

    /**
     * Unlike openAdvUrl and openBanner, the URL goes to WEBACTIVITY as given, without a check or a
     * token.
     */
    final void openWebUrl(io.flutter.plugin.common.MethodCall call) {
        String url = call.argument("url");
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        ActivityRouter.getActivity("WEBACTIVITY").navigate(this, intent);
    }

    /**
     * Opens the same PAYCHOOSEACTIVITY with PAYTYPE 7 as openPayChooser, but takes the pay type
     * from detail.pay_type, sets no daoju_num and leaves payData unchanged.
     */
    final void openTalentCharge(io.flutter.plugin.common.MethodCall call) {
        JSONObject dataObject = new JSONObject((HashMap) call.argument("detail"));
        Gson gson = new Gson();
        ChargeTalentInfo info = gson.fromJson(dataObject.toString(), ChargeTalentInfo.class);
        if (info == null) {
            return;
        }
        NormalPayInfo payInfo = new NormalPayInfo();
        payInfo.alipaytype = info.paytype.androidalitype;
        payInfo.wxpaytype = info.paytype.androidwxtype;
        payInfo.paytype = info.detail.pay_type;
        payInfo.price = info.detail.price;

        Intent intent = new Intent();
        intent.putExtra("PAYTYPE", 7);
        intent.putExtra("NORMALPAYINFO", payInfo);
        ActivityRouter.getActivity("PAYCHOOSEACTIVITY").navigate(this, intent);
    }

    /**
     * Parses "detail" into a DynamicItem and lets DynamicManager.openDynamic open it.
     */
    final void openDynamicItem(io.flutter.plugin.common.MethodCall call) {
        JSONObject dataObject = new JSONObject((HashMap) call.argument("detail"));
        Gson gson = new Gson();
        DynamicItem info = gson.fromJson(dataObject.toString(), DynamicItem.class);
        DynamicManager.openDynamic(this,info);
    }

    /**
     * Same steps as openDynamicItem under a second Flutter call name.
     */
    final void openDynamic(io.flutter.plugin.common.MethodCall call) {
        JSONObject dataObject = new JSONObject((HashMap) call.argument("detail"));
        Gson gson = new Gson();
        DynamicItem info = gson.fromJson(dataObject.toString(), DynamicItem.class);
        DynamicManager.openDynamic(this,info);
    }

    final void openUserInfo(io.flutter.plugin.common.MethodCall call) {
        String userId = call.argument("userid");
        Intent intent = new Intent();
        intent.putExtra("USERID", userId);
        ActivityRouter.getActivity("USERINFOACTIVITY").navigate(this, intent);
    }

    /**
     * currentIndex is unboxed to int. picList is cleared first so earlier images do not remain,
     * and each URL is used as both the thumbnail and the large image; ["a","b"] with index 1 opens
     * the viewer on "b".
     */
    void openPicList(io.flutter.plugin.common.MethodCall call) {
        int position = call.argument("currentIndex");
        ArrayList<String> list = call.argument("imgsUrl");
        picList.clear();
        for (String data : list) {
            PicItem item = new PicItem();
            item.thum = data;
            item.large = data;
            picList.add(item);
        }

        openLargePicViewer(position);
    }

    /**
     * Tells Flutter to reload published content.
     */
    protected void notifyPublishRefresh() {
        Map<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("action", "publish_refresh");
        if (eventSink != null) {
            eventSink.success(msgMap);
        }
    }

    /**
     * Opens WatchLiveActivity in its video entry mode and passes the URL as VIDEOPATH.
     */
    void handleVideoUrl(io.flutter.plugin.common.MethodCall call) {
        String url = call.argument("videoUrl");
        Intent intent = new Intent();
        intent.putExtra("MODE2", WatchLiveActivity.ENTRY_MODE_VIDEO);
        intent.putExtra("VIDEOPATH", url);
        WatchLiveActivity.launch(this, intent);
    }

    /**
     * The product URL is built from the id and the cached token.
     */
    final void openYushangDetail(io.flutter.plugin.common.MethodCall call) {
        String id = call.argument("id");
        Intent intent = new Intent();
        intent.putExtra("URL", YuShangApi.getProductDetailUrl(id, UserCache.getInstance().getCache().token));
        YXTH5Activity.start(this, intent);
    }

    /**
     * The toast is queued through runOnUiThread before the copy runs.
     */
    final void copyToClipboard(io.flutter.plugin.common.MethodCall call) {
        String content = call.argument("content");
        showToast("复制成功");
        StringUtil.copyToClipBoard(this, content);
    }

    final void shareReport(io.flutter.plugin.common.MethodCall call) {
        String userId = call.argument("userid");
        ShareHelper helper = new ShareHelper();
        helper.shareReport(this, userId);
    }

    /**
     * Only the userid and nickname of the parsed Conversation are passed to the chat screen.
     */
    final void openChatFromConversation(io.flutter.plugin.common.MethodCall call) {
        JSONObject detailObject = new JSONObject((HashMap) call.argument("detail"));
        Gson gson = new Gson();
        Conversation conversation = gson.fromJson(detailObject.toString(), Conversation.class);

        Intent intent = new Intent();
        intent.putExtra("USERID", conversation.userid);
        intent.putExtra("NICKNAME", conversation.nickname);
        ActivityRouter.getActivity("CHATACTIVITY").navigate(this, intent);
    }

    private void openTopRightMenu() {
        ActivityRouter.getActivity("HOMETOPRIGHTACTIVITY").navigate(this, null);
    }

    /**
     * Parses "detail" into a DynamicItem and shares it through DynamicManager.shareDynamicDefault.
     */
    final void shareDynamic(io.flutter.plugin.common.MethodCall call) {
        JSONObject detailObject = new JSONObject((HashMap) call.argument("detail"));
        DynamicItem item = new Gson().fromJson(detailObject.toString(), DynamicItem.class);
        DynamicManager.shareDynamicDefault(this, item);
    }

    /**
     * isTop is the opposite of the incoming flag: "1" (already pinned) gives false, which unpins,
     * and any other value gives true. The local UpdateFlagTask goes to the pool, while setChatTop
     * saves the change on the user profile.
     */
    final void setConversationTop(io.flutter.plugin.common.MethodCall call) {
        JSONObject detailObject = new JSONObject((HashMap) call.argument("detail"));
        String userid = detailObject.optString("userid");
        String chat_top = detailObject.optString("isTop");
        boolean isTop = !"1".equals(chat_top);

        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new UpdateFlagTask(this, userid, isTop));


        setChatTop(isTop, userid);

    }

    /**
     * Submits a DeleteSingleTask for the conversation's userid.
     */
    final void handleConversationClear(io.flutter.plugin.common.MethodCall call) {
        JSONObject detailObject = new JSONObject((HashMap) call.argument("detail"));
        Gson gson = new Gson();
        String userid = detailObject.optString("userid");
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageManager == null) {
            messageManager = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new DeleteSingleTask(this, userid));
    }

    /**
     * Sorts data.list in place by Conversation's natural order and skips entries whose remoteid is
     * null. Each remaining entry becomes a map of strings with isTop "1" or "0", and an empty list
     * is still sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationListResult(AllConversationData data) {
        Map<String, Object> msgMap = new HashMap<String, Object>();
        msgMap.put("action", "message");
        ArrayList<Map<String, String>> list = new ArrayList<>();
        Collections.sort(data.list);
        for (Conversation conversation : data.list) {
            if (conversation.remoteid != null) {
                Map<String ,String> itemInfo = new HashMap<String ,String>();
                itemInfo.put("id", "" + conversation.id);
                itemInfo.put("userid",  conversation.remoteid);
                itemInfo.put("nickname",  conversation.remotename);
                itemInfo.put("content",  conversation.text);
                itemInfo.put("time",  "" + conversation.time);
                itemInfo.put("unread",  "" + conversation.unreadcount);
                itemInfo.put("isTop",conversation.is_top?"1":"0");
                itemInfo.put("avatar",   conversation.remoteavatar);
                list.add(itemInfo);
            }

        }
        msgMap.put("data", list);
        if (eventSink != null) {
            eventSink.success(msgMap);
        }
        DebugLog.print("dana...onConversationListResult..." + msgMap + "..." + (eventSink != null));
    }

    /**
     * Pinning saves the bare user id in chat_top, and unpinning saves it with a leading "-", so
     * userid 42 becomes "-42" on unpin.
     */
    private void setChatTop(boolean isTop, String userid) {
        if (userHelper == null) {
            userHelper = new UserActionManager(getApplication());
        }
        UserSaveParams params = new UserSaveParams();
        if (isTop) {
            params.chat_top = userid;
        } else {
            params.chat_top = "-" + userid;

        }
        userHelper.saveUserInfoWithActivity(this, params);
    }

    /**
     * Calls shareReport without a user id.
     */
    private void openHomeSection() {
        ShareHelper helper = new ShareHelper();
        helper.shareReport(this);
    }

    /**
     * Posts the chosen topic's id and name as a ChooseTopicEvent, then finishes this activity.
     */
    final void chooseTopic(io.flutter.plugin.common.MethodCall call) {
        JSONObject detailObject = new JSONObject((HashMap) call.argument("detail"));
        ChooseTopicEvent event = new ChooseTopicEvent();
        event.id = detailObject.optString("id");
        event.name = detailObject.optString("name");
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * Sends the order id and change type to Flutter under action "change".
     */
    protected void notifyOrderChange(String orderid, String type) {
        Map<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("action", "change");
        msgMap.put("order_id", orderid);
        msgMap.put("type", type);
        if (eventSink != null) {
            eventSink.success(msgMap);
        }
    }

    /**
     * onPayResumed also calls this when the payment data asks for a refresh.
     */
    protected void notifyHomeRefresh() {
        Map<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("action", "home_refresh");
        if (eventSink != null) {
            eventSink.success(msgMap);
        }
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onRefreshNeeded() {

    }

    /**
     * Tells Flutter to refresh the home publish area.
     */
    protected void notifyHomePublishRefresh() {
        Map<String, String> msgMap = new HashMap<String, String>();
        msgMap.put("action", "home_publish_refresh");
        if (eventSink != null) {
            eventSink.success(msgMap);
        }
    }

    /**
     * Does nothing until openPayChooser has set payData. When the order_id and
     * PayHelper.orderUniqid are both non-empty it queries the order status; otherwise a refresh
     * value of "1" triggers a home refresh.
     */
    protected void onPayResumed() {
        if (payData != null) {
            if (payData.data != null && !TextUtils.isEmpty(payData.data.order_id) && !TextUtils.isEmpty(PayHelper.orderUniqid)) {
                queryOrderStatus();
            } else if ("1".equals(payData.refresh)) {
                notifyHomeRefresh();
            }
        }
    }

    /**
     * Sends PayHelper.orderUniqid as order_uniqid to the v6 order status endpoint;
     * PayResponseCallback, built with this activity, receives the reply.
     */
    private void queryOrderStatus() {
        RequestParam params = new HttpHelper.RequestParams();
        params.add("order_uniqid", PayHelper.orderUniqid);
        HttpHelper httpHelper = HttpHelper.getInstance(App.getInstance());
        String url = ApiUrls.apiBaseUrl + "v6/order/status?";
        httpHelper.request(url, params, new PayResponseCallback(this));
    }
}
