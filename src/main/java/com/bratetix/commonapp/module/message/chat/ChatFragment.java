/*
 * Runs a chat screen for one conversation, either a single chat (chatType 0) or a group (chatType
 * 1). It builds a ChatSender that owns messageList and historyList, and binds those two lists to
 * chatAdapter and visitorAdapter. Loads run as task objects on a lazily created thread pool, and
 * their results come back as EventBus events that add rows and move the paging cursors maxTime,
 * minTime and lastMsgId. Helper requests are matched on return by this fragment's hashCode, the
 * chat id or the group id. The keyboard and the emoticon, gift and more panels share the space
 * under the input bar and resize the list as they open and close.
 */
package com.bratetix.commonapp.module.message.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.fragment.app.FragmentActivity;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.helper.FlutterNavigator;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.config.ServiceConfig;
import com.bratetix.commonapp.flavors.CheckHelper;
import com.bratetix.commonapp.flavors.CheckResult;
import com.bratetix.commonapp.module.chatgroup.ChatGroupHomePageActivity;
import com.bratetix.commonapp.module.chatgroup.ChatGroupLiveListActivity;
import com.bratetix.commonapp.module.chatgroup.ChatGroupRequester;
import com.bratetix.commonapp.module.chatgroup.event.AppBackForeEvent;
import com.bratetix.commonapp.module.chatgroup.event.ChangeSelfNewMsgEvent;
import com.bratetix.commonapp.module.chatgroup.event.ChatAdduceEvent;
import com.bratetix.commonapp.module.chatgroup.event.ChatGroupInfoEvent;
import com.bratetix.commonapp.module.chatgroup.event.CheckGroupHistoryFinishEvent;
import com.bratetix.commonapp.module.chatgroup.event.CheckGroupListMsgFinishEvent;
import com.bratetix.commonapp.module.chatgroup.event.CheckGroupNoticeEvent;
import com.bratetix.commonapp.module.chatgroup.event.EditGroupDataEvent;
import com.bratetix.commonapp.module.chatgroup.event.GroupDismissedEvent;
import com.bratetix.commonapp.module.chatgroup.event.GroupLiveListEvent;
import com.bratetix.commonapp.module.chatgroup.event.MyBakNameListEvent;
import com.bratetix.commonapp.module.chatgroup.event.NewVisitorMsgEvent;
import com.bratetix.commonapp.module.chatgroup.event.RefreshChatFileItemEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoData;
import com.bratetix.commonapp.module.chatgroup.pojo.FriendBakNameData;
import com.bratetix.commonapp.module.dynamic.activity.publish.PhotoDataItem;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.activity.group.entity.GroupExitData;
import com.bratetix.commonapp.module.message.chat.adapter.ChatAdapter;
import com.bratetix.commonapp.module.message.chat.adapter.ChatEmojiAdapter;
import com.bratetix.commonapp.module.message.chat.adapter.ChatTimeComparator;
import com.bratetix.commonapp.module.message.chat.emoji.PlistQqEmojiInfo;
import com.bratetix.commonapp.module.message.chat.event.ChatOrderInfoData;
import com.bratetix.commonapp.module.message.chat.event.CheckOfflineMsgFinishEvent;
import com.bratetix.commonapp.module.message.chat.event.OrderConfirmData;
import com.bratetix.commonapp.module.message.chat.event.RefreshGroupShowEvent;
import com.bratetix.commonapp.module.message.chat.event.SendFailEvent;
import com.bratetix.commonapp.module.message.chat.event.SendInviteData;
import com.bratetix.commonapp.module.message.chat.event.TicketCheckData;
import com.bratetix.commonapp.module.message.chat.event.VoiceCallData;
import com.bratetix.commonapp.module.message.chat.send.ChatSender;
import com.bratetix.commonapp.module.message.chat.view.ChatOrderStatusView;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.dialog.VerifyDialog;
import com.bratetix.commonapp.module.shop.activity.emoticon.EmoticonBuyResult;
import com.bratetix.commonapp.module.shop.fragment.emoticon.EmoticonListEvent;
import com.bratetix.commonapp.module.shop.fragment.emoticon.EmoticonPresenter;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.emoticon.EmojiClickEvent;
import com.bratetix.commonapp.pojo.emoticon.EmoticonClickEvent;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.paidan.OrderInfo;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.util.ScreenShotUtil;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;
import com.bratetix.commonapp.widget.dialog.GroupTipDialog;
import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;
import com.bratetix.commonapp.widget.view.chat.EmoticonChatRL;
import com.bratetix.commonapp.widget.view.chat.VoiceRecordView;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.commonapp.widget.view.redpack.FaHongBaoRL;
import com.bratetix.commonapp.widget.view.roomgift.RoomGiftRL;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.event.NetConnectEvent;
import com.bratetix.commonbase.event.NetErrorEvent;
import com.bratetix.commonbase.ui.base.BaseClickFragment;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.event.ChatOrderRefData;
import com.bratetix.smack.event.FileReceiveEvent;
import com.bratetix.smack.event.NewXmppMessageEvent;
import com.bratetix.smack.socket.ChatMessage;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.pulllayout.PullLayout;
import lib.recyclerview.GridLayoutManager;
import lib.recyclerview.LinearLayoutManager;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.MediaPlayerUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseClickFragment {
    private EmoticonChatRL emoticonPanel;

    /**
     * Sends messages and holds messageList and historyList, which the adapters render directly. It
     * is created in initViews, so the setters below write to it only once it exists; before that,
     * initViews copies chatType, chatUserId and chatNickname from the fields into it.
     */
    ChatSender chatManager;
    int chatType = 0;//单聊0,群聊1
    /**
     * Fixed at 0 by the constructor; the branches in this class test chatType, not this field.
     */
    private final int defaultChatType;
    private ImageView backButton;
    private TextView titleView;
    private AvatarView topAvatar;
    private TextView topDistanceView;
    TextView sendText;
    private RoomGiftRL giftPanel;
    private View giftPlaceholder;
    private View emoticonPlaceholder;
    private VerifyDialog personVerifyDialog;
    private ImageView chooseButton;
    private ImageView takeButton;
    private ImageView locationButton;
    private ImageView voiceCallButton;
    private ImageView otoButton;
    private ImageView picButton;
    private ImageView mallCarButton;
    private Flow functionFlow;
    private LinearLayout chooseLayout;
    private LinearLayout takeLayout;
    private LinearLayout giftLayout;
    private LinearLayout voiceCallLayout;
    private LinearLayout locationLayout;
    ImageView giftButton;

    /**
     * The listener is asked to close the screen when a chat check fails or back is tapped, and it
     * is offered the keyboard margin first in updateBottomMargin.
     */
    public void setCloseListener(ChatCallback closeListener) {
        this.closeListener = closeListener;
    }

    private ChatCallback closeListener;
    private View bottomBarView;
    LinearLayout moreLayout;
    private RelativeLayout modeLayout;
    /**
     * When true, setHideGroupUi and updateGroupViews keep modeLayout hidden. initData applies it
     * again because the setter may run before findViews has assigned the views.
     */
    boolean hideMode = false;
    private LinearLayout listContainer;
    private MyRecyclerView chatList;
    private RelativeLayout rightLayout;
    EditText inputEdit;
    ImageView inputButton;
    TextView voiceText;
    ImageView voiceButton;
    ImageView moreButton;
    private LinearLayout bottomLayout;
    private EditParentView editParent;
    VoiceRecordView recordView;
    private PullLayout pullLayout;
    String chatUserId;
    private User remoteUser;
    private String chatNickname;
    private boolean silenced;
    private MyRecyclerView emojiList;
    private ImageView emojiButton;
    ImageView sendButton;
    ChatAdapter chatAdapter;
    ChatGroupInfoData groupInfo;
    private RelativeLayout liveTopLayout;
    private GroupTipDialog noticeDialog;// 群提示
    private String remark;
    /**
     * A cached pool that is created by whichever method needs it first. Most background tasks of
     * this screen are submitted here, while a few run on their own new Thread. releaseResources
     * shuts it down.
     */
    private ExecutorService executor;
    private RelativeLayout visitorLayout;
    private ChatTipDialog tipDialog;
    /**
     * Filled by onGroupLiveListEvent. selectedLive is the first entry of this list, or null when
     * the list is empty.
     */
    private ArrayList<LiveItem> liveItems;
    private LiveItem selectedLive;
    private ImageView liveCheckButton;
    private ImageView liveAvatar;
    private TextView liveNameView;
    private TextView liveDesView;
    private ImageView sideViewButton;
    private TextView chatTipView;
    /**
     * Taken from the last XMPP event of message type 1. onChatListResult(UserNewChatData) then
     * refreshes the visitor list instead of updating the paging cursors.
     */
    private boolean isVisitorTxt;
    /**
     * Set by GroupDismissedEvent and not cleared in this class. It hides the input bar and blocks
     * opening the group pages.
     */
    private boolean groupDismissed;
    private ImageView visitorTopButton;
    private MyRecyclerView visitorList;
    private ImageView groupInfoButton;
    private UserCache userCache;
    private LinearLayout liveLayout;
    private FaHongBaoRL redPacketPanel;
    private PhotoTypeDialog verifyDialog;
    private ChatAdapter visitorAdapter;
    private OrderInfo orderInfo;
    private ChatOrderStatusView orderView;
    private LinearLayout adduceLayout;
    private TextView adduceView;
    private ImageView deleteAdduceButton;
    private ImageView advButton;
    private ImageView advCloseButton;
    ChatGroupRequester groupHelper;
    private String bannerUrl;
    private String pendingPicPath;
    /**
     * Camera capture path sent on request code 3. It is saved in onSaveInstanceState and restored
     * in onCreate, so it outlives a recreation of the fragment.
     */
    String tempUrl;
    private LiveListLoader groupShowHelper;
    /**
     * Lets the first loadChatPage call submit a load before the prev* cursors hold anything.
     */
    private boolean firstLoad = true;
    /**
     * Height of listContainer after its first layout. adjustListHeight adds a negative offset to
     * it when a panel opens and 0 when the panel closes.
     */
    private int listBaseHeight;
    /**
     * Shared ScreenShotUtil instance. showDeleteMsgDialog registers on it, and onDestroy and
     * releaseAudioHelper unregister.
     */
    private ScreenShotUtil audioHelper = ScreenShotUtil.getInstance();
    private CheckResult checkResult;
    private LinearLayout netErrorLayout;
    private String extraInfo;
    float touchDownY;
    boolean recordCanceled = false;
    private boolean isRecording;
    private ArrayList<PhotoDataItem> pendingPicItems;
    /**
     * Sent as COUNT to both the image picker and the video picker.
     */
    private int picCountLimit = 1;

    /**
     * adduceText starts as an empty string, so sendTextMessage can prepend it without a null
     * check. Everything tied to views waits for the lifecycle hooks.
     */
    public ChatFragment() {
        defaultChatType = 0;
        visitorIndex = 0;
        adduceText = "";
    }

    /**
     * Only hides views: passing false leaves them as they are. The null checks let it run before
     * findViews, and initData calls it again afterwards.
     */
    public void setHideGroupUi(boolean hideMode) {
        this.hideMode = hideMode;
        if (hideMode) {
            if (modeLayout != null) {
                modeLayout.setVisibility(View.GONE);
            }
            if (moreButton != null) {
                moreButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stored for refreshLiveHeader, which prefers it to the live's own banner. It is mirrored into
     * chatManager when chatManager already exists.
     */
    public void setBannerUrl(String pic) {
        bannerUrl = pic;
        if (chatManager != null) {
            chatManager.bannerUrl = pic;
        }
    }

    /**
     * 0 selects the single-chat paths and 1 the group paths. refreshAvatars takes neither branch
     * for any other value.
     */
    public void setChatType(int type) {
        this.chatType = type;
        if (chatManager != null) {
            this.chatManager.chatType = type;
        }
    }

    public void setExtraInfo(String info) {
        this.extraInfo = info;
    }

    /**
     * Read by updateInputState and buildTitle. Setting it does not refresh any view, so it has to
     * be set before those methods run.
     */
    public void setSilenced(boolean silence) {
        this.silenced = silence;
    }

    /**
     * The gift and emoticon panels are hidden by translation rather than by visibility, so these
     * flags record whether each one is open.
     */
    boolean giftShown = false;
    boolean emoticonShown = false;
    private boolean reshow = false;

    /**
     * Needs chatManager, which exists only after initViews.
     */
    public void sendGiftAsync(String pic, String name, String roomid, String giftInfo) {
        chatManager.sendGiftAsync(pic, name, roomid, giftInfo);
    }

    /**
     * On each show it refreshes the network-error banner, then requests group info (group chats
     * only) and the remark-name list (single chats only). Both answers arrive as events filtered
     * by this fragment's hashCode.
     */
    @Override
    protected void onShow() {
        super.onShow();
        applyLiveVisibility();
        refreshGroupInfo();
        loadChatGroup();
    }

    public void setChatUserId(String userId) {
        this.chatUserId = userId;
        if (chatManager != null) {
            this.chatManager.remoteId = userId;
        }
    }

    /**
     * Called for each new XMPP message of this chat. If neither minTime nor lastMsgId has moved
     * since the previous call, it reloads from the newest page through resetHistoryPaging.
     * Otherwise it records both cursors and submits ModeSwitchWithFlagTask with doDataClear.
     * Example: two events that arrive before any result changes minTime or lastMsgId find the
     * cursors equal on the second call, so that call resets paging instead of submitting.
     */
    public void loadChatPage(boolean doDataClear) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageHelper == null) {
            messageHelper = new MessageManager(getActivity().getApplication());
        }
        if (!firstLoad && prevMinTime == minTime && prevLastMsgId == lastMsgId) {
            resetHistoryPaging();
            return;
        } else {
            firstLoad = false;
            prevMinTime = minTime;
            prevLastMsgId = lastMsgId;
        }
        executor.submit(new ModeSwitchWithFlagTask(this, doDataClear));
    }

    public void setChatNickname(String name) {
        this.chatNickname = name;
        if (chatManager != null) {
            this.chatManager.remoteName = name;
        }
    }

    /**
     * Real display height minus the height available to the app. Example: 2340 real and 2214
     * usable pixels give 126. The result is 0 when the real height is not larger.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    /**
     * Paging state. maxTime is the time of the oldest shown row, and Long.MAX_VALUE marks a first
     * page. minTime is the newest received row's time, and lastMsgId is the id of the newest shown
     * row. The prev* fields hold the values seen by the last loadChatPage, and firstMsgId is the
     * id of the oldest row.
     */
    int pageSize = 10;
    private long lastMsgId;
    private long minTime;
    long maxTime = Long.MAX_VALUE;
    long prevMinTime;
    long prevLastMsgId;
    String firstMsgId;

    /**
     * Index of the last row of the most recently prepended page, or -1 when that page was empty.
     * It keeps the reading position after older messages load.
     */
    private int lastIndex = -1;

    /**
     * Creates the executor and MessageManager if they are missing, because event handlers can
     * reach this method before any other load has run. It then submits ModeSwitchTask.
     */
    public void loadMessages() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageHelper == null) {
            messageHelper = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new ModeSwitchTask(this));
    }

    /**
     * Only the first call acts, guarded by closeListenerReleased: it clears focus, removes the
     * global media listener, unregisters from EventBus, stops the executor and releases
     * chatManager. initViews resets the flag when a new view is built.
     */
    public void releaseResources() {
        if (closeListenerReleased) {
            return;
        }
        closeListenerReleased = true;
        editParent.clearEditFocus();
        MediaPlayerUtil.getInstance().setListener(null);
        EventBus.getDefault().unregister(this);
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
        this.chatManager.release();
    }

    /**
     * Requests CAMERA through RxPermissions, and CameraPermissionObserver acts on the answer. The
     * RxPermissions helper is created once and shared with openVoiceRecord and
     * requestCameraPermission.
     */
    public void openCamera() {
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(this);
        }
        permissionHelper.request(Manifest.permission.CAMERA)
                .subscribe(new CameraPermissionObserver(this));
    }

    /**
     * Same pattern for RECORD_AUDIO, with ChatVisibilityObserver handling the answer.
     */
    public void openVoiceRecord() {
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(this);
        }
        permissionHelper.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new ChatVisibilityObserver(this));
    }

    /**
     * Later code null-checks some of these views, such as giftPanel, sendText, otoButton and
     * advButton, because findViewById gives null when an id is absent from the layout. The rest
     * are used without checks and must exist in R.layout.fragment_chat.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {
        editParent = (EditParentView) findViewById(R.id.editParentView);
        titleView = (TextView) findViewById(R.id.tv_title);
        topAvatar = (AvatarView) findViewById(R.id.avatarView_top);
        topDistanceView = (TextView) findViewById(R.id.tv_chat_top_distance);
        backButton = (ImageView) findViewById(R.id.iv_back);
        sendText = (TextView) findViewById(R.id.tv_send);
        sendButton = (ImageView) findViewById(R.id.iv_send);
        voiceText = (TextView) findViewById(R.id.tv_voice);
        inputEdit = (EditText) findViewById(R.id.et_input);
        voiceButton = (ImageView) findViewById(R.id.iv_voice);
        inputButton = (ImageView) findViewById(R.id.iv_input);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        functionFlow = (Flow) findViewById(R.id.functionFlow);
        chooseLayout = (LinearLayout) findViewById(R.id.chooseLL);
        chooseButton = (ImageView) findViewById(R.id.iv_choose);
        picButton = (ImageView) findViewById(R.id.iv_pic);
        takeButton = (ImageView) findViewById(R.id.iv_take);
        takeLayout = (LinearLayout) findViewById(R.id.takeLL);
        giftButton = (ImageView) findViewById(R.id.iv_gift);
        giftLayout = (LinearLayout) findViewById(R.id.giftLL);
        giftPlaceholder = findViewById(R.id.v_gift_h);
        locationButton = (ImageView) findViewById(R.id.iv_location);
        locationLayout = (LinearLayout) findViewById(R.id.locationLL);
        voiceCallButton = (ImageView) findViewById(R.id.iv_voicecall);
        voiceCallLayout = (LinearLayout) findViewById(R.id.voiceCallLL);
        moreLayout = (LinearLayout) findViewById(R.id.moreLL);
        recordView = (VoiceRecordView) findViewById(R.id.recordview);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        chatList = (MyRecyclerView) findViewById(R.id.rv_list);
        bottomBarView = findViewById(R.id.view_above_bottomLL);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLL);
        modeLayout = (RelativeLayout) findViewById(R.id.modeRL);
        rightLayout = (RelativeLayout) findViewById(R.id.rightRL);
        giftPanel = (RoomGiftRL) findViewById(R.id.roomgiftRL);
        redPacketPanel = (FaHongBaoRL) findViewById(R.id.faHongBaoRL);
        emojiList = (MyRecyclerView) findViewById(R.id.rv_emoji);
        emojiButton = (ImageView) findViewById(R.id.iv_emoji);
        orderView = (ChatOrderStatusView) findViewById(R.id.orderView);
        chatTipView = (TextView) findViewById(R.id.tv_chat_tip);
        otoButton = (ImageView) findViewById(R.id.iv_start_oto);
        emoticonPanel = (EmoticonChatRL) findViewById(R.id.chatEmoticonRL);
        emoticonPlaceholder = findViewById(R.id.v_emoticon_place_holder);
        liveLayout = (LinearLayout) findViewById(R.id.liveLL);
        liveTopLayout = (RelativeLayout) findViewById(R.id.rl_top_live);
        liveAvatar = (ImageView) findViewById(R.id.iv_avatar);
        liveNameView = (TextView) findViewById(R.id.tv_name);
        liveDesView = (TextView) findViewById(R.id.tv_des);
        liveCheckButton = (ImageView) findViewById(R.id.iv_check_live);
        groupInfoButton = (ImageView) findViewById(R.id.iv_group_info);
        mallCarButton = (ImageView) findViewById(R.id.iv_mall_car);
        sideViewButton = (ImageView) findViewById(R.id.iv_side_view);
        visitorLayout = (RelativeLayout) findViewById(R.id.rl_visitor);
        visitorTopButton = (ImageView) findViewById(R.id.iv_visitor_top);
        visitorList = (MyRecyclerView) findViewById(R.id.rv_list_visitor);
        listContainer = (LinearLayout) findViewById(R.id.ll_list);
        adduceLayout = (LinearLayout) findViewById(R.id.ll_adduce);
        adduceView = (TextView) findViewById(R.id.tv_adduce);
        deleteAdduceButton = (ImageView) findViewById(R.id.iv_delete_adduce);
        advButton = (ImageView) findViewById(R.id.iv_chat_adv);
        advCloseButton = (ImageView) findViewById(R.id.iv_chat_adv_close);
        netErrorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_chat);
    }

    private EmoticonPresenter emoticonShopHelper;

    /**
     * Sets the mode row from ServiceConfig and re-applies hideMode. It shows the nickname and
     * remark already known, and for group chats it builds the function grid.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (ServiceConfig.modeEnabled) {
            modeLayout.setVisibility(View.VISIBLE);
        } else {
            modeLayout.setVisibility(View.GONE);
        }
        setHideGroupUi(hideMode);

        // Only the header pull, which loads older messages, is enabled; the footer is turned off.
        pullLayout.setNeedFooter(false);
        pullLayout.setCanPullFoot(false);

        if (!StringUtil.isEmptyOrNull(chatNickname)) {
            titleView.setText(buildTitle(chatNickname, null));
        }
        refreshRemoteAvatar();
        if (!StringUtil.isEmptyOrNull(remark)) {
            topDistanceView.setText(remark);
        }
        // In group chats only choose, take and location are passed to the Flow. Gift and voice
        // call are made INVISIBLE and left out of the Flow's referenced ids.
        if (chatType == 1) {
            if (functionFlow != null) {
                ArrayList<Integer> viewIds = new ArrayList<>();
                if (chooseLayout != null) {
                    chooseLayout.setVisibility(View.VISIBLE);
                    viewIds.add(R.id.chooseLL);
                }
                if (takeLayout != null) {
                    takeLayout.setVisibility(View.VISIBLE);
                    viewIds.add(R.id.takeLL);
                }
                if (giftLayout != null) {
                    giftLayout.setVisibility(View.INVISIBLE);
                }
                if (locationLayout != null) {
                    locationLayout.setVisibility(View.VISIBLE);
                    viewIds.add(R.id.locationLL);
                }
                if (voiceCallLayout != null) {
                    voiceCallLayout.setVisibility(View.INVISIBLE);
                }

                // setReferencedIds needs an int[], so the Integer list is copied into one.
                int[] ids = new int[viewIds.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = viewIds.get(i);
                }
                functionFlow.setReferencedIds(ids);
            }
        }
    }

    private RxPermissions permissionHelper;
    MessageManager messageHelper;

    /**
     * Each listener object receives this fragment so it can call back into its package-private
     * members. MediaPlayerUtil keeps one listener for the whole app, which is why releaseResources
     * sets it back to null.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        inputButton.setOnClickListener(this);
        if (otoButton != null) {
            otoButton.setOnClickListener(this);
        }
        if (sendText != null) {
            sendText.setOnClickListener(this);
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(this);
        }
        if (takeButton != null) {
            takeButton.setOnClickListener(this);
        }
        if (chooseButton != null) {
            chooseButton.setOnClickListener(this);
        }
        if (picButton != null) {
            picButton.setOnClickListener(this);
        }
        if (moreLayout != null) {
            moreLayout.setOnClickListener(this);
        }
        if (bottomBarView != null) {
            bottomBarView.setOnClickListener(this);
        }
        if (emojiButton != null) {
            emojiButton.setOnClickListener(this);
        }
        if (giftButton != null) {
            giftButton.setOnClickListener(this);
        }
        if (locationButton != null) {
            locationButton.setOnClickListener(this);
        }
        if (voiceCallButton != null) {
            voiceCallButton.setOnClickListener(this);
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(this);
        }
        rightLayout.setOnClickListener(this);
        inputEdit.setOnTouchListener(new ChatTouchListener(this));
        inputEdit.addTextChangedListener(new ChatInputWatcher(this));
        editParent.setEditListener(new ChatEditListener(this));
        recordView.setListener(new VoiceRecordListener(this));
        voiceText.setOnTouchListener(new VoiceTouchListener(this));
        MediaPlayerUtil.getInstance().setListener(new VoicePlayListener(this));
        if (giftPanel != null) {
            giftPanel.setListener(new ChatFragmentGiftListener(this));
        }
        if (redPacketPanel != null) {
            redPacketPanel.setListener(new ChatRedPackListener(this));
        }
        if (orderView != null) {
            orderView.setListener(new ChatOrderListener(this));
        }
        liveLayout.setOnClickListener(this);
        liveCheckButton.setOnClickListener(this);
        groupInfoButton.setOnClickListener(this);
        mallCarButton.setOnClickListener(this);
        visitorTopButton.setOnClickListener(this);
        sideViewButton.setOnClickListener(this);
        deleteAdduceButton.setOnClickListener(this);
        if (advButton != null) {
            advButton.setOnClickListener(this);
        }
        if (advCloseButton != null) {
            advCloseButton.setOnClickListener(this);
        }
    }

    /**
     * Builds chatManager first and copies into it the values the setters may have stored earlier.
     * The chat check runs before any list is set up; if it fails, the screen asks to close and
     * returns, leaving the adapters unset. After that the order matters: initChatList creates
     * messageList and emojiHashMap, which initVisitorList and loadChatHistory then use.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        chatManager = new ChatSender(getActivity().getApplication());
        chatManager.setActivity(getActivity());
        chatManager.chatType = chatType;
        chatManager.remoteId = chatUserId;
        chatManager.remoteName = chatNickname;

        pendingPicItems = new ArrayList<>();
        closeListenerReleased = false;
        userCache = UserCache.getInstance().getCache();

        // The assignment inside the argument also gives chatManager the same UserCache.
        checkResult = CheckHelper.check(chatManager.userCache = userCache);
        if (!checkResult.canChat) {
            showTip(checkResult.reason);
            if (closeListener != null) {
                closeListener.onClose();
            }
            return;
        } else {
            // When needKoufei is set, only the input hint changes here; chatManager receives the
            // whole checkResult below.
            if (checkResult.needKoufei) {
                inputEdit.setHint(checkResult.koufeitip);
            }
        }

        chatManager.checkResult = checkResult;

        // Pulling the header down asks ChatPullListener for older pages of chatList.
        pullLayout.setPullableView(chatList);
        pullLayout.setNeedHeader(true);
        pullLayout.setDelayDist(0.0F);
        pullLayout.setPullListener(new ChatPullListener(this));

        initChatList();
        initVisitorList();
        initEmojiList();
        // For single chats this only requests the remote user, and onRemoteUserInfo loads the
        // messages once that user arrives. For group chats it loads the messages at once.
        refreshAvatars();

        // Resets the paging cursors and empties messageList before any result event can prepend to
        // it.
        loadChatHistory();

        editParent.setEditView(inputEdit);

        if (giftPanel != null) {
            giftPanel.attachActivity((BaseActivity) getActivity());
        }

        loadEmoticonShop();
        refreshOrderInfo();

        refreshGroupShow();
        refreshInputState();
        loadGroupAsync();
        // listBaseHeight, the base for adjustListHeight, is read once the list has been laid out.
        if (listContainer != null) {
            listContainer.post(() -> listBaseHeight = listContainer.getHeight());
        }
    }

    /**
     * Runs only for RESULT_OK. Each chosen image or video is both added to pendingPicItems, which
     * is cleared for every result, and sent at once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the image picker, 3 sends tempUrl, and 17 is the video picker.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // reviewOnce maps to reviewCount 1, otherwise -1. Camera shots (code 3) are always
                // sent with -1.
                chatManager.reviewOnce = data.getBooleanExtra("isreviewonce", false);
                if (chatManager.reviewOnce) {
                    chatManager.reviewCount = 1;
                } else {
                    chatManager.reviewCount = -1;
                }
                ArrayList<String> pics = data.getStringArrayListExtra("PICS");
                pendingPicItems.clear();
                if (pics != null && pics.size() != 0) {
                    for (String path : pics) {
                        pendingPicItems.add(new PhotoDataItem(path));
                        chatManager.sendImageAsync(path);
                    }
                }
            } else if (requestCode == 3) {
                chatManager.reviewCount = -1;
                chatManager.sendImageAsync(tempUrl);
            } else if (requestCode == 17) {
                ArrayList<String> videos = data.getStringArrayListExtra("VIDEOS");
                pendingPicItems.clear();
                if (videos != null && videos.size() != 0) {
                    for (String path : videos) {
                        pendingPicItems.add(new PhotoDataItem(path));
                        chatManager.sendVideoAsync(path);
                    }
                }
            }
        }
    }

    /**
     * The picker's result comes back as request code 2 in onActivityResult, with the chosen paths
     * under PICS.
     */
    final void openImagePicker() {
        Intent intent = new Intent(getActivity(), MultiImagePickActivity.class);
        intent.putExtra("COUNT", picCountLimit);
        intent.putExtra("PICS", new ArrayList<>());
        intent.putExtra("from", "chat");
        startActivityForResult(intent, 2);
    }

    /**
     * Prepends the quote and separator set by onChatAdduceEvent. The empty check looks at the
     * combined string, so a quote alone can be sent. hideAdduce then empties adduceText, so a
     * quote is used once. Example: quote "hi" with input "ok" sends "hi", a newline, the dash
     * line, a newline and "ok".
     */
    private void sendTextMessage() {
        String sendText = adduceText + inputEdit.getText().toString();
        if (StringUtil.isEmptyOrNull(sendText.trim())) {
            showToast(getString(R.string.send_txt_null_tip));
            return;
        }
        chatManager.sendPendingText(sendText);
        inputEdit.setText("");
        hideAdduce();
    }

    /**
     * Treats the keyboard as shown when the visible frame ends above two thirds of the decor
     * view's height. Example: a height of 1920 gives 1280, so a visible bottom of 1100 counts as
     * shown and 1900 does not.
     */
    private boolean checkKeyboardShown() {
        int height = getActivity().getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return height * 2 / 3 > rect.bottom;
    }

    private boolean isEmojiListShown() {
        return emojiList != null && emojiList.getVisibility() == View.VISIBLE;
    }

    /**
     * A null view is ignored. HIDE_NOT_ALWAYS does not close a keyboard that was shown with
     * SHOW_FORCED.
     */
    public void hideKeyboard(Context context, View viewFocus) {
        if (viewFocus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(viewFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns true only when the current user may send. A user flagged isNoPlay gets the jinbo
     * tip. A verified user passes, or with needtip goes through checkVerified, which reads the
     * same cache. A verifying user gets the verifying tip. Any other user passes unless the config
     * sets need_person_verify, in which case the verify dialog opens and false is returned.
     */
    boolean checkSendPermission(boolean needtip) {
        boolean sendable = false;
        UserCache uc = UserCache.getInstance().getCache();
        if (uc.isNoPlay()) {
            showTip(getResources().getString(R.string.plusfunction_txt_jinbo));
        } else if (uc.isVerified()) {
            if (needtip) {
                sendable = checkVerified();
            } else {
                sendable = true;
            }
        } else if (uc.isVerifing()) {
            showTip(getResources().getString(R.string.plusfunction_txt_verifing));
        } else {
            if (ConfigCache.getCache(getActivity().getApplication()).need_person_verify) {
                showPersonVerifyDialog();
            } else {
                sendable = true;
            }
        }
        return sendable;
    }

    /**
     * Reads the cache again and returns true only for a verified user; otherwise it shows the
     * verifying tip or the go-verify tip.
     */
    private boolean checkVerified() {
        boolean verifed = false;
        UserCache uc = UserCache.getInstance().getCache();
        if (uc.isVerified()) {
            verifed = true;
        } else if (uc.isVerifing()) {
            showTip(getResources().getString(R.string.plusfunction_txt_verifing));
        } else {
            showTip(getResources().getString(R.string.plusfunction_txt_goverify));
        }
        return verifed;
    }

    /**
     * The dialog and its listener are created on first use and reused afterwards.
     */
    private void showPersonVerifyDialog() {
        if (personVerifyDialog == null) {
            personVerifyDialog = new VerifyDialog(getActivity());
            personVerifyDialog.setListener(new ChatIdentityListener(this));
        }
        personVerifyDialog.show();
    }

    /**
     * Replaces listContainer's params with new MATCH_PARENT params that carry a 60dp or 0 bottom
     * margin, so any rules on the old params are dropped. updateInputState passes true when the
     * input bar is visible.
     */
    private void setInputBottomMargin(boolean wantSet) {
        if (wantSet) {
            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listParams.bottomMargin = DisplayUtil.dip2px(60.0F, getContext());
            listContainer.setLayoutParams(listParams);
        } else {
            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listParams.bottomMargin = DisplayUtil.dip2px(0.0F, getContext());
            listContainer.setLayoutParams(listParams);
        }
    }

    /**
     * The margin goes to closeListener first; if onKeyboardHeight returns true, this layout is
     * left alone. Otherwise the bottom bar is raised by the margin, and the list's bottom margin
     * becomes the bar's height plus that margin. In both cases the list follows to the end when
     * the user is within two rows of it: with 30 rows and last visible position 27, 29 - 27 = 2,
     * so it scrolls to row 29.
     */
    void updateBottomMargin(int bottomMargin) {
        if (closeListener == null || !closeListener.onKeyboardHeight(bottomMargin)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            bottomLayout.setLayoutParams(layoutParams);
            if (bottomBarView != null) {
                RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) listContainer.getLayoutParams();
                listParams.bottomMargin = bottomLayout.getMeasuredHeight() + layoutParams.bottomMargin;
                listContainer.setLayoutParams(listParams);
            }
        }
        if (chatManager.messageList.size() - 1 - chatList.getLastVisiblePosition() <= 2) {
            chatList.scrollToPositionWithOffset(chatManager.messageList.size() - 1, 0);
        }
    }

    /**
     * Submits SyncGroupPicTask. The executor may not exist yet when a dismiss event arrives first.
     */
    private void refreshGroupDismissed() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new SyncGroupPicTask(this));
    }

    /**
     * Removes every "G" in the id, not just a leading one; for example "G1024" becomes "1024". A
     * null or empty id is returned unchanged. Group pages, live lists and group info requests all
     * use the stripped id.
     */
    final String stripGroupPrefix(String groupId) {
        if (!StringUtil.isEmptyOrNull(groupId)) {
            if (groupId.contains("G")) {
                groupId = groupId.replace("G", "");
            }
        }
        return groupId;
    }

    /**
     * Text other than the picture placeholder string gets all four hint parts. Empty text, or text
     * equal to that placeholder, gets only the first and the fourth.
     */
    final String buildScreenShotHint(String text) {
        if (!TextUtils.isEmpty(text) && !text.equals(getResources().getString(R.string.module_smack_pic))) {
            return getResources().getString(R.string.screen_shot_hint_1)
                    + getResources().getString(R.string.screen_shot_hint_2)
                    + getResources().getString(R.string.screen_shot_hint_3)
                    + getResources().getString(R.string.screen_shot_hint_4);
        }
        return getResources().getString(R.string.screen_shot_hint_1)
                + getResources().getString(R.string.screen_shot_hint_4);
    }

    /**
     * Resets maxTime and firstMsgId so the next result counts as a first page (onChatListResult
     * clears the list when maxTime is Long.MAX_VALUE), then reloads.
     */
    private void resetHistoryPaging() {
        maxTime = Long.MAX_VALUE;
        firstMsgId = null;
        loadMessages();
    }

    /**
     * Makes sure the executor and MessageManager exist, then submits ChatFragmentLoadTask.
     */
    private void loadGroupAsync() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageHelper == null) {
            messageHelper = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new ChatFragmentLoadTask(this));
    }

    private void refreshInputState() {
        updateInputState();
    }

    /**
     * Shows the input bar only when the chat is not silenced, the group is not dismissed, and for
     * groups the user is a member who may speak. Otherwise the bar and the right-hand buttons are
     * hidden and the list loses its 60dp bottom margin. While the bar is shown, group chats get
     * the group buttons and the live entry and single chats hide them.
     */
    private void updateInputState() {
        boolean needDel = false;
        if (groupInfo != null) {
            needDel = groupInfo.isNotMember() || !groupInfo.isCanSpeak();//是否需要隐藏输入框
        }

        if (!silenced && !groupDismissed && !needDel) {
            setInputBottomMargin(true);
            bottomLayout.setVisibility(View.VISIBLE);
            if (chatType == 1) {
                mallCarButton.setVisibility(View.VISIBLE);
                groupInfoButton.setVisibility(View.VISIBLE);
                liveLayout.setVisibility(View.VISIBLE);
                voiceCallLayout.setVisibility(View.GONE);
            } else {
                mallCarButton.setVisibility(View.INVISIBLE);
                groupInfoButton.setVisibility(View.INVISIBLE);
                liveLayout.setVisibility(View.GONE);
                voiceCallLayout.setVisibility(View.INVISIBLE);
            }
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            setInputBottomMargin(false);
            bottomLayout.setVisibility(View.GONE);
            mallCarButton.setVisibility(View.INVISIBLE);
            groupInfoButton.setVisibility(View.INVISIBLE);
            rightLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Appends a local row of type 8 that holds the dismissed-group hint, redraws and scrolls to
     * it. This method does not store the row anywhere else.
     */
    final void showGroupDisbandedHint() {
        ChatTable msg = new ChatTable();
        msg.type = 8;
        msg.text = getString(R.string.group_setting_hint_3);
        chatManager.messageList.add(msg);
        chatAdapter.notifyDataSetChanged();
        chatList.scrollToBottom();
    }

    /**
     * Same as above, with the not-a-member hint.
     */
    final void showNotInGroupHint() {
        ChatTable msg = new ChatTable();
        msg.type = 8;
        msg.text = getString(R.string.group_setting_hint_4);
        chatManager.messageList.add(msg);
        chatAdapter.notifyDataSetChanged();
        chatList.scrollToBottom();
    }

    /**
     * Only a non-member triggers GroupSettingHintTask.
     */
    private void checkNotMember() {
        if (groupInfo != null && groupInfo.isNotMember()) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
            executor.submit(new GroupSettingHintTask(this));
        }
    }

    /**
     * Carries a row position that onNotifyItemEvent redraws in chatAdapter. Being an inner class,
     * each instance holds a reference to this fragment.
     */
    class NotifyItemEvent implements Serializable {
        public int position;
    }

    /**
     * An empty notice is ignored. The dialog is reused, and its callback is set again before each
     * show.
     */
    private void showGroupNotice(String text) {
        if (StringUtil.isEmptyOrNull(text)) {
            return;
        }
        if (noticeDialog == null) {
            noticeDialog = new GroupTipDialog(getActivity());
        }
        noticeDialog.setMessage(text);
        noticeDialog.setCallback(new ChatDialogClickListener(this));
        noticeDialog.show();
    }

    /**
     * chatManager.enableSound is set for any group info, before the early returns. The side button
     * then appears only for an unsilenced chat with the input bar visible, a group that
     * isNeedRequire, and a visitor list that is not open. Because the bar's visibility is read
     * here, updateInputState has to run first.
     */
    private void updateVisitorState() {
        if (groupInfo == null) {
            return;
        }
        chatManager.enableSound = groupInfo.isVisitor() && groupInfo.isNeedRequire();
        if (silenced) {//若群组被禁言，则不进入游客信息
            return;
        }
        if (bottomLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!groupInfo.isNeedRequire()) {
            return;
        }
        if (visitorLayout.getVisibility() != View.VISIBLE) {
            sideViewButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the visitor list: the side button is hidden, the new-message mark set by
     * markSideViewSelected is cleared, and the main list scrolls to its end.
     */
    private void hideVisitorSide() {
        sideViewButton.setVisibility(View.INVISIBLE);
        sideViewButton.setSelected(false);
        visitorLayout.setVisibility(View.VISIBLE);
        chatList.scrollToBottom();
    }

    /**
     * Opens the group's pic_banner address through the WEBACTIVITY route. Without group info
     * nothing happens.
     */
    private void openAdBanner() {
        if (groupInfo == null) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("URL", groupInfo.pic_banner);
        ActivityRouter.getActivity("WEBACTIVITY").launch(getActivity(), data);
    }

    private void openGroupLiveList() {
        Intent liveList = new Intent(getActivity(), ChatGroupLiveListActivity.class);
        liveList.putExtra("GROUPID", stripGroupPrefix(chatUserId));
        startActivity(liveList);
    }

    private void openGroupHomePage() {
        Intent intent = new Intent(getActivity(), ChatGroupHomePageActivity.class);
        intent.putExtra("GROUPID", stripGroupPrefix(chatUserId));
        intent.putExtra("ISFROMCHAT", true);
        startActivity(intent);
    }

    /**
     * Blocks the user's own live by comparing the live's haoma with the cached usernumber, then
     * opens WatchLiveActivity with that room number and cover.
     */
    private void watchSelectedLive() {
        if (selectedLive == null) {
            return;
        }
        if (selectedLive.getUser().haoma.equals(UserCache.getInstance().getCache().usernumber)) {
            showToast(getString(R.string.live_self_account_tip_1));
            return;
        }
        Intent data = new Intent();
        data.putExtra("ROOMNUMBER", selectedLive.getUser().haoma);
        data.putExtra("THISCOVER", selectedLive.getUser().live_banner);
        WatchLiveActivity.launch(getActivity(), data);
    }

    /**
     * Clearing adduceText matters: otherwise sendTextMessage would prepend the old quote to the
     * next message.
     */
    private void hideAdduce() {
        adduceLayout.setVisibility(View.GONE);
        adduceView.setText("");
        adduceText = "";
    }

    private String adduceText;

    /**
     * Shows only the quote text; the separator line is kept in adduceText.
     */
    private void showAdduce(String text) {
        adduceLayout.setVisibility(View.VISIBLE);
        adduceView.setText(text);
    }

    private void showAdvBanner() {
        if (advButton != null) {
            advButton.setVisibility(View.VISIBLE);
        }
        if (advCloseButton != null) {
            advCloseButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideAdvBanner() {
        if (advButton != null) {
            advButton.setVisibility(View.INVISIBLE);
        }
        if (advCloseButton != null) {
            advCloseButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Group chats only. The request is tagged with this fragment's hashCode, and
     * onChatGroupInfoEvent drops answers carrying any other code.
     */
    private void refreshGroupInfo() {
        if (chatType != 1) {
            return;
        }
        if (groupHelper == null) {
            groupHelper = new ChatGroupRequester(getActivity().getApplication());
        }
        groupHelper.setRequestHashCode(hashCode());
        groupHelper.requestChatGroupInfo(getActivity(), stripGroupPrefix(chatUserId));
    }

    private void requestCameraPermission() {
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(this);
        }
        permissionHelper.request(Manifest.permission.CAMERA)
                .subscribe(new ChatGroupObserver(this));
    }

    private void openVideoPicker() {
        Intent open = new Intent(getActivity(), MultiVideoPickActivity.class);
        open.putExtra("COUNT", picCountLimit);
        open.putExtra("VIDEOS", new ArrayList<>());
        open.putExtra("from", "chat");
        startActivityForResult(open, 17);
    }

    /**
     * The list request is tagged with this fragment's hashCode, and onEmoticonListEvent accepts
     * only matching answers.
     */
    private void loadEmoticonShop() {
        if (emoticonShopHelper == null) {
            emoticonShopHelper = new EmoticonPresenter(getActivity().getApplication());
        }
        emoticonShopHelper.setListHash(hashCode());
        emoticonShopHelper.loadMyList();
    }

    /**
     * Confirms the order when it isNeedJieDan, otherwise finishes it when it isNeedDone. Without
     * orderInfo nothing happens. messageHelper must already exist.
     */
    final void handleOrderAction() {
        if (orderInfo == null) {
            return;
        }
        if (orderInfo.isNeedJieDan()) {
            messageHelper.confirmSkillOrder((BaseActivity) getActivity(), orderInfo.orderid);
        } else if (orderInfo.isNeedDone()) {
            messageHelper.finishSkillOrder((BaseActivity) getActivity(), orderInfo.orderid);
        }
    }

    /**
     * Single chats with an order view only. The answer arrives in onOrderInfoResult.
     */
    private void refreshOrderInfo() {
        if (chatType == 1) {
            return;
        }
        if (orderView == null) {
            return;
        }
        if (messageHelper == null) {
            messageHelper = new MessageManager(getActivity().getApplication());
        }
        messageHelper.loadSkillOrderStatus(chatUserId);
    }

    /**
     * Finds the first row whose fileurl equals the given URL and clears its isUploading flag. It
     * posts RefreshChatFileItemEvent with that index, and onRefreshChatFileItemEvent redraws the
     * row on the main thread. With no match, an empty list or an empty URL, nothing is posted.
     */
    private void clearUploading(String fileUrl) {
        if (ListUtil.isEmptyOrNull(chatManager.messageList) || StringUtil.isEmptyOrNull(fileUrl)) {
            return;
        }
        int index = -1;
        for (int i = 0; i < chatManager.messageList.size(); i++) {
            ChatTable chatTable = chatManager.messageList.get(i);
            if (!StringUtil.isEmptyOrNull(chatTable.fileurl) && fileUrl.equals(chatTable.fileurl)) {
                chatTable.isUploading = false;
                index = i;
                break;
            }
        }
        if (index >= 0) {
            RefreshChatFileItemEvent event = new RefreshChatFileItemEvent();
            event.index = index;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Balance and price are parsed as longs. A balance below the price shows the OTO_tip_6 toast
     * and stops; for example, balance "50" with price "80" stops there. A value that is not a
     * number throws inside the try, the exception is caught, and nothing is sent.
     */
    void sendOneToOne(boolean needCheck, String type, String price, String nickName) {
        try {
            long uBala = Long.valueOf(UserCache.getInstance().getCache().balance);
            if (uBala < Long.valueOf(price)) {
                showToast(getResources().getString(R.string.OTO_tip_6));
                return;
            }
            chatManager.sendMoneyInfo(price, type, nickName);
        } catch (Exception e) {
        }
    }

    /**
     * Passes the group's userid and master flag to the hosting ChatActivity. groupInfo must be
     * non-null, which onChatGroupInfoEvent ensures before calling this.
     */
    private void openChatSetting() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).setChatGroup(groupInfo.userid, groupInfo.isMaster());
        }
    }

    /**
     * Shows the name with the member count, then submits UpdateGroupInfoTask.
     */
    private void showGroupTitle() {
        if (groupInfo == null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        titleView.setText(buildTitle(groupInfo.name, groupInfo.member_num));
        executor.submit(new UpdateGroupInfoTask(this));
    }

    /**
     * A silenced chat shows the chat_setting_5 text whatever the name. Otherwise the count is
     * added in parentheses when there is one: "Team" with "12" gives "Team(12)", and "Team" with
     * null gives "Team".
     */
    private String buildTitle(String groupName, String memberCount) {
        String title = groupName;
        if (silenced) {
            title = getString(R.string.chat_setting_5);
        } else {
            if (StringUtil.isEmptyOrNull(memberCount)) {
                return groupName;
            }
            title = groupName + "(" + memberCount + ")";
        }
        return title;
    }

    /**
     * The banner and its close button show only when the group has a pic_banner.
     */
    private void updateBannerVisibility() {
        if (groupInfo == null) {
            return;
        }
        if (StringUtil.isEmptyOrNull(groupInfo.pic_banner)) {
            hideAdvBanner();
        } else {
            showAdvBanner();
        }
    }

    private void hideNetErrorView() {
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the emoji list and the tap area above the bottom bar.
     */
    private void showNetError() {
        emojiList.setVisibility(View.VISIBLE);
        showBottomView();
    }

    private void hideEmojiList() {
        emojiList.setVisibility(View.GONE);
        hideEmoticonPlaceholder();
    }

    /**
     * messageList is created here and passed to the adapter as its backing list, so each later
     * change to chatManager.messageList must be followed by a notify call on the main thread.
     * initVisitorList reuses the emoji map loaded here.
     */
    private void initChatList() {
        chatManager.messageList = new ArrayList<>();
        this.emojiHashMap = new PlistQqEmojiInfo().getEmojiHashCache(getActivity());
        chatAdapter = new ChatAdapter(getActivity(), chatManager.messageList, emojiHashMap, false, (this.chatType == 1));

        chatAdapter.setResendListener(new ChatRecordListener(this));
        chatAdapter.setIdCode(hashCode());
        chatList.setLayoutManager(new LinearLayoutManager(getActivity()));
        chatList.setAdapter(chatAdapter);
    }

    /**
     * The visitor adapter is backed by historyList and set to chat mode 103. It shares the emoji
     * map, so initChatList has to run first.
     */
    private void initVisitorList() {
        chatManager.historyList = new ArrayList<>();
        visitorAdapter = new ChatAdapter(getActivity(), chatManager.historyList, emojiHashMap, true, true);

        visitorAdapter.setResendListener(new ChatHistoryListener(this));
        visitorAdapter.setIdCode(hashCode());
        visitorAdapter.setChatMode(103);
        visitorList.setLayoutManager(new LinearLayoutManager(getActivity()));
        visitorList.setAdapter(visitorAdapter);
    }

    private ArrayList<PlistQqEmojiInfo> emojiInfos;

    /**
     * Emojis are shown in a six-column grid, and clicks go to ChatEmojiListener.
     */
    private void initEmojiList() {
        if (emojiList == null) {
            return;
        }
        emojiInfos = new PlistQqEmojiInfo().getEmojiListCache(getActivity());
        emojiAdapter = new ChatEmojiAdapter(getActivity(), emojiInfos);
        emojiAdapter.setListener(new ChatEmojiListener(this));
        emojiGridLayoutManager = new GridLayoutManager(getActivity(), 6);
        emojiList.setLayoutManager(emojiGridLayoutManager);
        emojiList.setAdapter(emojiAdapter);
    }

    private GridLayoutManager emojiGridLayoutManager;
    private ChatEmojiAdapter emojiAdapter;
    private HashMap<String, String> emojiHashMap;

    /**
     * 切换至文字输入模式
     */
    final void switchToTextInput() {
        voiceButton.setVisibility(View.VISIBLE);
        inputButton.setVisibility(View.INVISIBLE);
        inputEdit.setVisibility(View.VISIBLE);
        if (sendButton != null) {
            sendButton.setVisibility(View.VISIBLE);
        }
        voiceText.setVisibility(View.INVISIBLE);
    }

    /**
     * Slides the panel to translation 0 and shows its placeholder and the tap area. The list
     * shrinks by the panel's height so the last rows stay visible above it.
     */
    final void showEmoticonPanel() {
        if (emoticonPanel == null) {
            return;
        }
        emoticonPanel.translateTo(0.0F, animDuration);
        emoticonPlaceholder.setVisibility(View.VISIBLE);
        emoticonShown = true;
        showBottomView();
        adjustListHeight((float) -emoticonPanel.getViewHeight());
        updateEmoticonHeight((float) -emoticonPanel.getViewHeight());
    }

    /**
     * Moves the panel down by giftPanel's view height, clears the flag and the tap area, and gives
     * the list back listBaseHeight.
     */
    final void hideEmoticonPanel() {
        if (emoticonPanel == null) {
            return;
        }
        emoticonPanel.translateTo(giftPanel.getViewHeight(), animDuration);
        emoticonPlaceholder.setVisibility(View.GONE);
        emoticonShown = false;
        hideEmoticonPlaceholder();
        adjustListHeight(0.0F);
        updateEmoticonHeight(0.0F);
    }

    /**
     * Tells the panel whether this is a group chat before showing it with the current user's
     * cache.
     */
    final void showRedPacketPanel() {
        redPacketPanel.setGroup(this.chatType == 1);
        redPacketPanel.show((BaseActivity) getActivity(), userCache);
    }

    /**
     * Duration passed to every translateTo call of the gift and emoticon panels.
     */
    private long animDuration = 50L;

    /**
     * Unlike the emoticon panel and the more panel, opening the gift panel leaves the list height
     * unchanged.
     */
    private void showGiftPanel() {
        if (this.giftPanel == null) {
            return;
        }
        this.giftPanel.translateTo(0.0F, animDuration);
        giftShown = true;
        showBottomView();
    }

    final void hideGiftPanel() {
        if (this.giftPanel == null) {
            return;
        }
        this.giftPanel.translateTo(giftPanel.getViewHeight(), animDuration);
        giftShown = false;
        hideEmoticonPlaceholder();
    }

    /**
     * The more panel is stretched to at least the gift panel's height, and the list shrinks by
     * that height. Example: moreLayout at 400px with a 600px gift panel sets the layout to 600 and
     * the list to listBaseHeight - 600. Without a gift panel the height stays 0 and the list keeps
     * its full size.
     */
    private void showMorePanel() {
        moreLayout.setVisibility(View.VISIBLE);
        int panelHeight = 0;
        if (this.giftPanel != null) {
            if (moreLayout.getHeight() < giftPanel.getViewHeight()) {
                panelHeight = giftPanel.getViewHeight();
                moreLayout.getLayoutParams().height = panelHeight;
            } else {
                panelHeight = moreLayout.getHeight();
            }
        }
        showBottomView();
        float change = -panelHeight;
        adjustListHeight(change);
        updateEmoticonHeight(change);
    }

    /**
     * Sets the panel to GONE, which the onClick checks compare against, and restores the list
     * height.
     */
    final void hideMorePanel() {
        moreLayout.setVisibility(View.GONE);
        hideEmoticonPlaceholder();
        adjustListHeight(0.0F);
        updateEmoticonHeight(0.0F);
    }

    private void showNetErrorView() {
        if (netErrorLayout != null) {
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the visitor list and shows the side button that reopens it.
     */
    private void collapseVisitorList() {
        sideViewButton.setVisibility(View.VISIBLE);
        visitorLayout.setVisibility(View.GONE);
    }

    /**
     * The photo-type dialog and its listener are created once and reused.
     */
    private void showPicPicker() {
        if (verifyDialog == null) {
            verifyDialog = new PhotoTypeDialog(getActivity());
            verifyDialog.setListener(new ChatDialogListener(this));
        }
        verifyDialog.show();
    }

    /**
     * The avatar stays hidden until onRemoteUserInfo supplies remoteUser. Its URL is built from
     * the user id and the avatar update time.
     */
    private void refreshRemoteAvatar() {
        if (topAvatar != null) {
            if (remoteUser != null) {
                topAvatar.setVisibility(View.VISIBLE);
                topAvatar.setAvatarUrl(ApiUrls.avatarUrl(remoteUser.id, remoteUser.update_avatar_time));
                topAvatar.setGuiZuLevel(remoteUser.guizhu);
                topAvatar.setVipInfo(remoteUser.vip_util, remoteUser.viplevel);
            } else {
                topAvatar.setVisibility(View.GONE);
            }
        }
    }

    private void updateEmoticonHeight(float change) {
        if (adduceLayout.getVisibility() != View.VISIBLE) {
        }
    }

    /**
     * Fixes listContainer's height at listBaseHeight plus change: a 500px panel on a 1600px list
     * gives 1100, and a change of 0 gives 1600 back. The new params replace the old ones,
     * including any bottom margin set by updateBottomMargin or setInputBottomMargin.
     */
    private void adjustListHeight(float change) {
        if (listContainer != null) {
            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (listBaseHeight + change));
            listContainer.setLayoutParams(listParams);
        }
    }

    /**
     * Shows the area above the bottom bar. Tapping it (view_above_bottomLL in onClick) closes the
     * keyboard and the gift, emoticon and more panels.
     */
    final void showBottomView() {
        if (bottomBarView != null) {
            bottomBarView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides that same tap area; the panel-hiding methods call it.
     */
    final void hideEmoticonPlaceholder() {
        if (bottomBarView != null) {
            bottomBarView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Releases before the view goes, so no event handler touches views that are being destroyed.
     */
    @Override
    public void onDestroyView() {
        releaseResources();
        super.onDestroyView();
    }

    /**
     * The keyboard and the panels share the space under the input bar. Most cases close the others
     * before opening one, using checkKeyboardShown to tell whether the keyboard is up.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_voice://切换输入模式
                if (checkKeyboardShown()) {
                    hideKeyboard(getActivity(), view);
                }
                openVoiceRecord();
                break;
            case R.id.iv_input://语音模式切为输入
                switchToTextInput();
                break;
            // Four cases. An open panel with no keyboard is closed. A closed panel with the
            // keyboard up only hides the keyboard. A closed panel with no keyboard closes the
            // emoticon panel and opens. Anything else, such as the INVISIBLE state the gift button
            // leaves, closes the gift panel and opens this one.
            case R.id.iv_more://显示对应功能图标布局
                if (moreLayout.getVisibility() == View.VISIBLE && !checkKeyboardShown()) {
                    hideMorePanel();
                    break;
                }
                if (moreLayout.getVisibility() == View.GONE && checkKeyboardShown()) {
                    hideKeyboard(getActivity(), view);
                    break;
                }
                if (moreLayout.getVisibility() == View.GONE && !checkKeyboardShown()) {
                    hideEmoticonPanel();
                    showMorePanel();
                    chatList.scrollToBottom();
                    break;
                }
                hideGiftPanel();
                showMorePanel();
                chatList.scrollToBottom();
                break;
            case R.id.iv_pic:
                showPicPicker();
                break;
            case R.id.iv_voicecall:
                startVoiceCall();
                break;
            case R.id.iv_location:
                Intent locationIntent = new Intent();
                locationIntent.putExtra("MODE", 1);
                locationIntent.putExtra("HASHCODE", hashCode());
                break;
            // Closes the keyboard and whichever of the gift, emoticon and more panels are open.
            case R.id.view_above_bottomLL://键盘上方消失监听
                if (checkKeyboardShown()) {
                    hideKeyboard(getActivity(), view);
                }
                if (giftShown) {
                    hideGiftPanel();
                }
                if (emoticonShown) {
                    hideEmoticonPanel();
                }
                if (moreLayout.getVisibility() != View.GONE) {
                    hideMorePanel();
                }
                break;
            // A dismissed group or a non-member gets a toast instead of the group home page.
            case R.id.iv_group_info:
                if (chatType == 1) {//群信息
                    if (groupDismissed) {//若群已解散，则不再跳转
                        showToast(getString(R.string.group_setting_hint_3));
                        return;
                    }
                    if (groupInfo != null && groupInfo.isNotMember()) {
                        showToast(getString(R.string.group_setting_hint_2));
                        return;
                    }
                    openGroupHomePage();
                }
                break;
            // Unless the group is dismissed, this asks the hosting ChatActivity to refresh its
            // product list.
            case R.id.iv_mall_car:
                if (chatType == 1 && groupDismissed) {//若群已解散，则不再跳转
                    showToast(getString(R.string.group_setting_hint_3));
                    return;
                }
                closeChatActivity();
                break;
            // More than one live opens the group's live list, and exactly one opens that live; an
            // empty list does nothing.
            case R.id.iv_check_live:
                if (ListUtil.isEmptyOrNull(liveItems)) {
                    return;
                }
                if (liveItems.size() > 1) {
                    openGroupLiveList();
                } else {
                    watchSelectedLive();
                }
                break;
            case R.id.iv_visitor_top://折叠游客列表布局
                collapseVisitorList();
                break;
            case R.id.iv_side_view://展开游客列表布局
                hideVisitorSide();
                break;
            case R.id.iv_back:
                if (closeListener != null) {
                    closeListener.onClose();
                }
                break;
            case R.id.iv_send://发送
            case R.id.tv_send:
                sendTextMessage();
                break;
            case R.id.iv_delete_adduce:
                hideAdduce();
                break;
            case R.id.iv_start_oto:
                startOneToOne();
                break;
            // Group settings open through FlutterNavigator with the stripped id. Single chats open
            // ChatSettingActivity with the remote user, the chat id and the current title.
            case R.id.rightRL://群设置点击跳转
                if (chatType == 1) {
                    if (groupDismissed) {//若群已解散，则不再跳转
                        showToast(getString(R.string.group_setting_hint_3));
                        return;
                    }
                    if (groupInfo != null && groupInfo.isNotMember()) {
                        showToast(getString(R.string.group_setting_hint_2));
                        return;
                    }
                    FlutterNavigator.openGroupReviewPage(getActivity(), "group_settings", stripGroupPrefix(chatUserId));
                } else {
                    Intent intent = new Intent(getActivity(), ChatSettingActivity.class);
                    intent.putExtra("USERINFO", remoteUser);
                    intent.putExtra("USERID", chatUserId);
                    intent.putExtra("NAME", titleView.getText().toString());
                    startActivity(intent);
                }
                break;
            // With the keyboard up, the first tap only hides it and sets keyboardHidden; the
            // emoticon panel toggles on a tap made without the keyboard.
            case R.id.iv_emoji://显示表情布局
                if (giftShown) {//礼物面板已展开
                    hideGiftPanel();
                }
                if (moreLayout.getVisibility() != View.GONE) {//更多面板已展开
                    hideMorePanel();
                }
                if (checkKeyboardShown()) {
                    hideKeyboard(getActivity(), view);
                    keyboardHidden = true;
                } else {
                    if (!emoticonShown) {
                        showEmoticonPanel();
                        chatList.scrollToBottom();
                    } else {
                        hideEmoticonPanel();
                    }
                }
                break;
            case R.id.iv_choose:
                openImagePicker();
                hideMorePanel();
                break;
            case R.id.iv_take:
                openCamera();
                hideMorePanel();
                break;
            // moreLayout is set to INVISIBLE, not GONE, so closing the gift panel also runs
            // hideMorePanel, which makes it GONE and restores the list height.
            case R.id.iv_gift:
                moreLayout.setVisibility(View.INVISIBLE);
                if (emoticonShown) {
                    hideEmoticonPanel();
                }

                if (!giftShown) {
                    showGiftPanel();
                    chatList.scrollToBottom();
                } else {
                    hideGiftPanel();
                    if (moreLayout.getVisibility() != View.GONE) {//更多面板已展开
                        hideMorePanel();
                    }
                }
                break;
            // The live entry asks for CAMERA, and ChatGroupObserver handles the answer.
            case R.id.liveLL:
                requestCameraPermission();
                break;
            case R.id.iv_chat_adv:
                openAdBanner();
                break;
            case R.id.iv_chat_adv_close:
                hideAdvBanner();
                break;
            default:
                break;
        }
    }

    boolean keyboardHidden = false;

    private void startVoiceCall() {
        if (chatType == 0) {
            Intent intent = new Intent();
            intent.putExtra("USERID", chatUserId);
            intent.putExtra("USERINFO", remoteUser);
        } else {
            showToast(getResources().getString(R.string.chat_tip_voice_call_support_group));
        }
    }

    private void hideLiveHeader() {
        liveTopLayout.setVisibility(View.GONE);
    }

    /**
     * Registers with EventBus before super.onCreate, and restores the camera path that
     * onSaveInstanceState stored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            tempUrl = savedInstanceState.getString("tempUrl");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempUrl", tempUrl);
    }

    /**
     * The gift panel and the screenshot helper are released here even when releaseResources has
     * already run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (giftPanel != null) {
            giftPanel.release();
        }
        if (audioHelper != null) {
            audioHelper.unregister();
        }
    }

    final void releaseAudioHelper() {
        if (audioHelper != null) {
            audioHelper.unregister();
        }
    }

    /**
     * When no first message id is known, it uses the one updateLastMsgTime saved for this chat. It
     * then makes sure the helpers exist and submits ChatGroupTask.
     */
    final void loadFirstPage() {
        if (StringUtil.isEmptyOrNull(firstMsgId)) {
            firstMsgId = SaveCache.getFirstMsgIds(getActivity().getApplication()).get(chatUserId);
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageHelper == null) {
            messageHelper = new MessageManager(getActivity().getApplication());
        }
        if (groupHelper == null) {
            groupHelper = new ChatGroupRequester(getActivity().getApplication());
        }
        executor.submit(new ChatGroupTask(this));
    }

    /**
     * Single chats only. The remark names come back in onMyBakNameListEvent.
     */
    private void loadChatGroup() {
        if (chatType != 0) {
            return;
        }
        if (groupHelper == null) {
            groupHelper = new ChatGroupRequester(getActivity().getApplication());
        }
        groupHelper.setRequestHashCode(hashCode());
        groupHelper.requestBakNameList(getActivity());
    }

    /**
     * maxTime at Long.MAX_VALUE marks the next page as a first page, and minTime and lastMsgId at
     * Long.MIN_VALUE mean nothing has been seen yet. The input returns to text mode,
     * ChatStopRunnable is submitted, and the list is emptied and redrawn.
     */
    private void loadChatHistory() {
        maxTime = Long.MAX_VALUE;
        minTime = Long.MIN_VALUE;
        lastMsgId = Long.MIN_VALUE;

        switchToTextInput();
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new ChatStopRunnable(this));
        chatManager.messageList.clear();
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Makes sure the helpers exist, then submits HistoryLoadTask.
     */
    final void loadHistoryAsync() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (messageHelper == null) {
            messageHelper = new MessageManager(getActivity().getApplication());
        }
        executor.submit(new HistoryLoadTask(this));
    }

    /**
     * Group chats only. The answer is accepted by onGroupLiveListEvent when its group id equals
     * the stripped chat id.
     */
    private void refreshGroupShow() {
        if (chatType != 1) {
            return;
        }
        if (groupShowHelper == null) {
            groupShowHelper = new LiveListLoader(getActivity().getApplication());
        }
        groupShowHelper.loadGroupLiveList(visitorIndex, 100, stripGroupPrefix(chatUserId));
    }

    /**
     * An invite without a ticket id is ignored. Otherwise ticket, room, validity and invite type
     * are copied into chatManager before startSync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallSendInvite(SendInviteData data) {
        if (StringUtil.isEmptyOrNull(data.ticketid)) {
            return;
        }
        chatManager.ticketId = data.ticketid;
        chatManager.roomNumber = data.roomnumber;
        chatManager.valid = data.valied;
        chatManager.inviteType = data.invite_type;
        chatManager.startSync();
    }

    /**
     * A failed check finds the row whose id equals chat_id (the first match), sets its valied to
     * "0", saves it and redraws it. A successful check opens the room with MODE2 6 and this chat's
     * user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTicketChecked(TicketCheckData tickData) {
        if (!tickData.success) {
            for (int i = 0; i < chatManager.messageList.size(); i++) {
                ChatTable data = chatManager.messageList.get(i);
                if (data.id == tickData.chat_id) {
                    data.valied = "0";//设为无效
                    refreshChatItem(data, i);
                    return;
                }
            }
            return;
        }
        Intent data = new Intent();
        data.putExtra("ROOMNUMBER", tickData.roomnumber);
        data.putExtra("ROOMQUICKSKIP", false);
        data.putExtra("REMOTEUSER", chatUserId);
        data.putExtra("MODE2", 6);
        WatchLiveActivity.launch(getActivity(), data);
    }

    /**
     * Replaces the row with the same id by the event's object at the same position, then redraws
     * and scrolls to it. Unknown ids and null messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateItemEvent(UpdateItemEvent updateItemEvent) {
        ChatTable updated = updateItemEvent.chatMessage;
        if (updated == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < chatManager.messageList.size(); i++) {
            ChatTable item = chatManager.messageList.get(i);
            if (item.id == updated.id) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            chatManager.messageList.remove(index);
            chatManager.messageList.add(index, updated);
            chatAdapter.notifyItemChanged(index);
            chatList.scrollToPosition(index);
        }
    }

    /**
     * Only calls tagged with this fragment's hashCode are handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallToVoiceCall(VoiceCallData data) {
        if (data.idCode != hashCode()) {
            return;
        }
        startVoiceCall();
    }

    /**
     * groupInfo is stored first because each following call reads it. updateInputState has to run
     * before updateVisitorState, which checks the bottom bar's visibility. Setting the nickname
     * also renames the remote side in chatManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatGroupInfoEvent(ChatGroupInfoEvent event) {
        if (event.hashCode != hashCode()) {
            return;
        }
        if (event.data == null) {
            return;
        }
        groupInfo = event.data;
        chatManager.asyncUpload = true;
        setChatNickname(groupInfo.name);
        updateInputState();
        openChatSetting();
        updateGroupViews();
        updateVisitorState();
        showGroupTitle();
        updateBannerVisibility();
        checkNotMember();
    }

    /**
     * A visitor in a group that isNeedRequire, or hideMode, hides the picture, camera, location,
     * live and emoji entries and shows the gift placeholder. Otherwise they come back and
     * modeLayout follows the service config.
     */
    private void updateGroupViews() {
        if (groupInfo == null) {
            return;
        }
        if (groupInfo.isVisitor() && groupInfo.isNeedRequire() || hideMode) {
            modeLayout.setVisibility(View.GONE);
            chooseLayout.setVisibility(View.GONE);
            takeLayout.setVisibility(View.GONE);
            locationLayout.setVisibility(View.GONE);
            giftPlaceholder.setVisibility(View.VISIBLE);
            liveLayout.setVisibility(View.INVISIBLE);
            emojiButton.setVisibility(View.GONE);
        } else {
            if (ServiceConfig.modeEnabled) {
                modeLayout.setVisibility(View.VISIBLE);
            } else {
                modeLayout.setVisibility(View.GONE);
            }
            chooseLayout.setVisibility(View.VISIBLE);
            takeLayout.setVisibility(View.VISIBLE);
            locationLayout.setVisibility(View.VISIBLE);
            giftPlaceholder.setVisibility(View.GONE);
            liveLayout.setVisibility(View.VISIBLE);
            emojiButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers a ScreenShotCallback for this row and position with the screenshot helper.
     */
    private void showDeleteMsgDialog(ChatTable chatTable, int position) {
        audioHelper.register(getActivity(), new ScreenShotCallback(this, chatTable, position));
    }

    private void closeChatActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).refreshProductList();
        }
    }

    /**
     * Needs remoteUser, which onRemoteUserInfo sets. PRICE is the 1v1 price followed by the cached
     * balance name. The room opens with MODE2 5 and the remote user's haoma, using a fade
     * transition.
     */
    private void startOneToOne() {
        Intent intent = new Intent();
        intent.putExtra("PRICE", remoteUser.onetoone_money + TxtCache.getCache(getActivity().getApplication()).balance_name);
        intent.putExtra("USERINFO", remoteUser);
        intent.putExtra("MODE2", 5);
        intent.putExtra("ROOMNUMBER", remoteUser.haoma);
        WatchLiveActivity.launch(getActivity(), intent);
        getActivity().overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewXmppMessage(NewXmppMessageEvent newMsgEvent) {
        // Runs on the main thread and needs chatUserId to be non-null. Non-visitor messages
        // also refresh the group info before reloading.
        if (!chatUserId.equals(newMsgEvent.remoteid)) {
            return;
        }
        if (newMsgEvent.messageType == 1) {
            isVisitorTxt = newMsgEvent.isVisitorTxt;
        } else {
            refreshGroupInfo();
        }
        // isHongBaoSend is passed to loadChatPage as its doDataClear flag.
        loadChatPage(newMsgEvent.isHongBaoSend);
    }

    /**
     * Inserts at the cursor when the cursor lies inside the text, and appends otherwise. With
     * "abc" and the cursor at 1 the emoji goes between a and b; a cursor at 3 or -1 appends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmojiClickEvent(EmojiClickEvent event) {
        int selectionStart = inputEdit.getSelectionStart();
        Editable editable = inputEdit.getEditableText();
        if (selectionStart >= 0 && selectionStart < editable.length()) {
            editable.insert(selectionStart, event.plistQqEmojiInfo.emojiV);
        } else {
            editable.append(event.plistQqEmojiInfo.emojiV);
        }
    }

    /**
     * The emoticon path is turned into a full image URL and sent as a gif.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmoticonClickEvent(EmoticonClickEvent event) {
        chatManager.sendGif(ApiUrls.imageUrl(event.path));
    }

    /**
     * Only lists requested by this fragment (see loadEmoticonShop) fill the panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmoticonListEvent(EmoticonListEvent event) {
        if (event.hashCode != hashCode()) {
            return;
        }
        emoticonPanel.setEmoticons((BaseActivity) getActivity(), event.list, getChildFragmentManager(), emoticonShown);
    }

    /**
     * Redraws the list when the received file belongs to this chat's user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileReceived(FileReceiveEvent fileReceiveEvent) {
        if (chatType == 1) {
            if (fileReceiveEvent.userid.equals(chatUserId)) {
                chatAdapter.notifyDataSetChanged();
            }
        } else if (fileReceiveEvent.userid.equals(chatUserId)) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the group dismissed, hides the input bar and submits SyncGroupPicTask.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupDismissedEvent(GroupDismissedEvent event) {
        groupDismissed = true;
        updateInputState();
        refreshGroupDismissed();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSelfExitGroup(GroupExitData data) {
        if (chatType != 1) {
            return;
        }
        data.groupid.equals(ChatMessage.deGroupId(chatUserId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditGroupDataEvent(EditGroupDataEvent event) {
        refreshGroupInfo();
    }

    /**
     * Handles a first or older page. A first page, marked by maxTime still at Long.MAX_VALUE,
     * replaces the list; every non-empty page is sorted with ChatTimeComparator and put in front.
     * maxTime then takes the oldest row's time, so the next pull continues from there. Scrolling
     * to lastIndex puts the last prepended row at the top: 10 prepended rows scroll to position 9.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatListResult(UserChatData data) {
        ArrayList<ChatTable> list = data.list;
        if (ListUtil.isEmptyOrNull(list)) {
            lastIndex = -1;
        } else {
            if (maxTime == Long.MAX_VALUE) {
                chatManager.messageList.clear();
            }
            sortMessages(list);
            chatManager.messageList.addAll(0, list);
            lastIndex = list.size() - 1;
        }
        if (!ListUtil.isEmptyOrNull(chatManager.messageList)) {
            maxTime = chatManager.messageList.get(0).time;
            // lastTable becomes the newest row, and updateLastMsgTime refreshes minTime and
            // lastMsgId.
            ChatTable last = chatManager.messageList.get(chatManager.messageList.size() - 1);
            updateLastMsgTime();
            chatManager.lastTable = last;
        }
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        if (visitorAdapter != null) {
            visitorAdapter.notifyDataSetChanged();
            visitorList.scrollToBottom();
        }
        if (lastIndex >= 0) {
            chatList.scrollToPositionWithOffset(lastIndex, 0);
        }
        pullLayout.finishPull();
    }

    /**
     * Appends newer rows after dropping those whose id is already shown, then adds the optional
     * temporary message. Each shown id runs one removeIf over the batch, so the cost grows with
     * both sizes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatListResult(UserNewChatData data) {
        ArrayList<ChatTable> list = data.list;
        // Rows the list already shows (received in the second the reload starts from) are dropped.
        if (list != null) {
            for (int i = 0; i < chatManager.messageList.size(); i++) {
                long shown = chatManager.messageList.get(i).id;
                list.removeIf(row -> row.id == shown);
            }
        }

        if (!ListUtil.isEmptyOrNull(list)) {
            chatManager.lastTable = list.get(list.size() - 1);
            chatManager.messageList.addAll(list);
        }
        if (data.tempMessage != null && chatManager.messageList != null) {
            chatManager.messageList.add(data.tempMessage);
        }

        // Regular messages update minTime, the saved first id and lastMsgId. Visitor messages
        // instead mark the side button and refresh the visitor list.
        if (!isVisitorTxt && !data.isAddVisitorTxt) {
            updateLastMsgTime();
        } else if (visitorAdapter != null) {
            markSideViewSelected();
            visitorAdapter.notifyDataSetChanged();
            visitorList.scrollToBottom();
        }

        if (chatAdapter != null && !ListUtil.isEmptyOrNull(list)) {
            // The rows just appended are reported as inserted. Example: a 5-item batch making the
            // size 20 inserts 5 rows from 15.
            int start = chatManager.messageList.size() - list.size();
            chatAdapter.notifyItemRangeInserted(start, list.size());
            chatList.scrollToBottom();
        }

        // Keeps following new messages while the user is within two rows of the end.
        if (chatManager.messageList.size() - 1 - chatList.getLastVisiblePosition() <= 2) {
            chatList.scrollToBottom();
        }
    }

    private void updateLastMsgTime() {
        if (!ListUtil.isEmptyOrNull(chatManager.messageList)) {
            boolean find = false;
            // minTime becomes the time of the newest received message, scanning from the end. If
            // every message was sent by this user, every received message is newer: the times of
            // sent messages are this device's, those of received ones the server's.
            for (int i = chatManager.messageList.size() - 1; i >= 0; i--) {
                ChatTable groupChat = chatManager.messageList.get(i);
                if (!groupChat.issend) {
                    minTime = groupChat.time;
                    find = true;
                    break;
                }
            }
            if (!find) {
                minTime = Long.MIN_VALUE;
            }

            // The oldest shown row's msg_id is saved per chatUserId in SaveCache, and
            // loadFirstPage reads it back.
            String msg_id = chatManager.messageList.get(0).msg_id;

            HashMap<String, String> firstMsgIds = SaveCache.getFirstMsgIds(getActivity().getApplication());
            firstMsgIds.put(chatUserId, msg_id);
            SaveCache.saveGroupFirstMsgIds(getActivity().getApplication(), firstMsgIds);

            // The newest row's msg_id becomes lastMsgId, which loadChatPage compares.
            updateLastMsgId(chatManager.messageList.get(chatManager.messageList.size() - 1).msg_id);
        }
    }

    /**
     * msg_id must be numeric text, because Long.valueOf throws otherwise. An empty id leaves
     * lastMsgId unchanged.
     */
    private void updateLastMsgId(String msg_id) {
        if (!StringUtil.isEmptyOrNull(msg_id)) {
            lastMsgId = Long.valueOf(msg_id);
            DebugLog.log("msg_id..." + msg_id + "..." + prevLastMsgId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendFailEvent(SendFailEvent event) {
        showSendFail(event.tip);
    }

    /**
     * One tip dialog is created on first use, and each failure reuses it with the new text.
     */
    private void showSendFail(String tip) {
        if (tipDialog == null) {
            tipDialog = new ChatTipDialog(getActivity());
        }
        tipDialog.setTip(tip);
        tipDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTakeHongBao(TakeHongBaoData data) {
        chatManager.sendSession(data.hongbaoId);
    }

    /**
     * Delivered on a background thread. isVisitorMsg decides whether itemPosition indexes
     * historyList or messageList. The row is registered with the screenshot helper, then
     * ChatTimerTask runs on a new thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void screenShotRegistEvent(ScreenShotRegistEvent event) {
        ChatTable chatTable;
        if (event.isVisitorMsg) {
            chatTable = chatManager.historyList.get(event.itemPosition);
        } else {
            chatTable = chatManager.messageList.get(event.itemPosition);
        }
        showDeleteMsgDialog(chatTable, event.itemPosition);
        new Thread(new ChatTimerTask(this)).start();
    }

    /**
     * Matches on the stripped group id. An empty list clears the selection and hides the header;
     * otherwise the first live is selected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupLiveListEvent(GroupLiveListEvent event) {
        if (!stripGroupPrefix(chatUserId).equals(event.groupid)) {
            return;
        }
        liveItems = event.livelist;
        if (ListUtil.isEmptyOrNull(liveItems)) {
            selectedLive = null;
            hideLiveHeader();
        } else {
            selectedLive = liveItems.get(0);
            refreshLiveHeader();
        }
    }

    /**
     * Several lives show a summary header with the check-all icon, the first live's banner and
     * fixed texts. One live shows its title and its host's nickname. In both cases bannerUrl, when
     * set, is used instead of the live's banner. A single live without a user leaves the header as
     * it was.
     */
    private void refreshLiveHeader() {
        if (ListUtil.isEmptyOrNull(liveItems)) {
            return;
        }

        if (liveItems.size() > 1) {
            liveTopLayout.setVisibility(View.VISIBLE);
            liveCheckButton.setImageDrawable(getContext().getDrawable(R.drawable.icon_check_all));
            if (!StringUtil.isEmptyOrNull(bannerUrl)) {
                ImageLoader.load(this, liveAvatar, bannerUrl);
            } else {
                ImageLoader.load(this, liveAvatar, ApiUrls.imageUrl(liveItems.get(0).getUser().live_banner));
            }
            liveNameView.setText(getString(R.string.chat_fragment_txt_2));
            liveDesView.setText(getString(R.string.chat_fragment_txt_3));
        } else {
            User user = selectedLive.getUser();
            if (user == null) {
                return;
            }
            liveTopLayout.setVisibility(View.VISIBLE);
            liveCheckButton.setImageDrawable(getContext().getDrawable(R.drawable.icon_check_live));
            if (!StringUtil.isEmptyOrNull(bannerUrl)) {
                ImageLoader.load(this, liveAvatar, bannerUrl);
            } else {
                ImageLoader.load(this, liveAvatar, ApiUrls.imageUrl(selectedLive.getUser().live_banner));
            }
            liveNameView.setText(selectedLive.showtitle);
            liveDesView.setText(String.format(getString(R.string.chat_fragment_txt_1), user.nickname));
        }
    }

    /**
     * Finds the first entry for this chat's user. If its remark name differs from the title text,
     * it shows the name through buildTitle and saves it with ChatBakNameRunnable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyBakNameListEvent(MyBakNameListEvent event) {
        if (event == null || ListUtil.isEmptyOrNull(event.data)) {
            return;
        }
        for (FriendBakNameData data : event.data) {
            if (data.userid.equals(chatUserId)) {
                String showName = titleView.getText().toString();
                if (!showName.equals(data.bak_name)) {
                    titleView.setText(buildTitle(data.bak_name, null));
                    if (executor == null) {
                        executor = Executors.newCachedThreadPool();
                    }
                    if (messageHelper == null) {
                        messageHelper = new MessageManager(getActivity().getApplication());
                    }
                    executor.submit(new ChatBakNameRunnable(this, data));
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnectEvent(NetConnectEvent event) {
        hideNetErrorView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetErrorEvent(NetErrorEvent event) {
        showNetErrorView();
    }

    /**
     * Redraws the row at the position carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyItemEvent(NotifyItemEvent event) {
        chatAdapter.notifyItemChanged(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshChatFileItemEvent(RefreshChatFileItemEvent event) {
        chatAdapter.notifyItemChanged(event.index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckGroupNoticeEvent(CheckGroupNoticeEvent event) {
        showGroupNotice(event.notice);
    }

    /**
     * Empties the screen at once and deletes the stored messages on a new thread with
     * DeleteGroupMessageTask.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatClearEvent(ChatClearEvent event) {
        chatManager.messageList.clear();
        new Thread(new DeleteGroupMessageTask(this)).start();
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
        if (visitorAdapter != null) {
            visitorAdapter.notifyDataSetChanged();
            visitorList.scrollToBottom();
        }
    }

    /**
     * Quotes with empty text are ignored. The separator and the trailing newline are kept only in
     * adduceText, so the sent message puts the input below the quote.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatAdduceEvent(ChatAdduceEvent adduce) {
        if (StringUtil.isEmptyOrNull(adduce.adduce_txt)) {
            return;
        }
        adduceText = adduce.adduce_txt + "\n---------------------------\n";
        showAdduce(adduce.adduce_txt);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAppBackForeEvent(AppBackForeEvent event) {
    }

    /**
     * Delivered on a background thread, where it resets paging and submits the reload.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCheckGroupListMsgFinishEvent(CheckGroupListMsgFinishEvent checkGroupListMsgFinishEvent) {
        resetHistoryPaging();
    }

    /**
     * On success the server's first message id, when given, replaces firstMsgId before the load.
     * On failure the list jumps to the top and the pull indicator stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckHistoryFinishEvent(CheckGroupHistoryFinishEvent event) {
        if (event.isOk) {
            if (!StringUtil.isEmptyOrNull(event.first_msg_id)) {
                firstMsgId = event.first_msg_id;
            }
            loadMessages();
        } else {
            chatList.scrollToPositionWithOffset(0, 0);
            pullLayout.finishPull();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCheckOfflineMsgFinishEvent(CheckOfflineMsgFinishEvent checkOfflineMsgFinishEvent) {
        resetHistoryPaging();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeSelfNewMsgEvent(ChangeSelfNewMsgEvent event) {
        if (event == null) {
            return;
        }
        // lastMsgId moves to the confirmed id only if the list is not empty and the
        // confirmed message is still the last one.
        if (!ListUtil.isEmptyOrNull(chatManager.messageList)) {
            ChatTable lastMessage = chatManager.messageList.get(chatManager.messageList.size() - 1);
            if (event.time_old == lastMessage.time) {
                lastMsgId = Long.valueOf(event.msg_id);
            }
        }
        // maxTime takes the confirmed time, and the uploading flag of the row with the same file
        // URL is cleared.
        maxTime = event.time;
        DebugLog.log("chai..." + event.time_old + "..." + event.time + "..." + event.msg_id);
        clearUploading(event.fileUrl);
    }

    /**
     * Ignored until chatUserId is set, and ignored for other users. The remote user goes through
     * the same check as the local user in initViews, and a failure closes the screen before
     * anything is shown. The 1v1 button appears only for a verified remote user. Messages load
     * last, after avatars are set on both adapters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoteUserInfo(OtherUserData userData) {
        if (StringUtil.isEmptyOrNull(chatUserId)) {
            return;
        }
        if (!chatUserId.equals(userData.userid)) {
            return;
        }
        this.remoteUser = userData.user;

        CheckResult checkResult = CheckHelper.check(this.remoteUser);
        if (!checkResult.canChat) {
            showTip(checkResult.reason);
            if (closeListener != null) {
                closeListener.onClose();
            }
            return;
        }
        setChatNickname(remoteUser.nickname);
        if (!StringUtil.isEmptyOrNull(chatNickname)) {
            titleView.setText(buildTitle(chatNickname, null));
        }
        refreshRemoteAvatar();
        if (topDistanceView != null) {
            if (!StringUtil.isEmptyOrNull(remark)) {
                topDistanceView.setText(remark);
            }
        }
        if (chatTipView != null) {
            if (StringUtil.isEmptyOrNull(remoteUser.im_tip)) {
                chatTipView.setVisibility(View.GONE);
            } else {
                chatTipView.setVisibility(View.VISIBLE);
                chatTipView.setText(remoteUser.im_tip);
            }
        }
        if (otoButton != null) {
            if (remoteUser.isVerified()) {
                otoButton.setVisibility(View.VISIBLE);
            } else {
                otoButton.setVisibility(View.INVISIBLE);
            }
        }
        if (chatAdapter != null) {
            chatAdapter.setActivity(getActivity());
            chatAdapter.setRemoteAvatar(chatManager.remoteAvatar);
            chatAdapter.setSelfAvatar(ApiUrls.avatarUrl(userCache.userid, userCache.update_avatar_time));// 更新最新头像地址
        }
        if (visitorAdapter != null) {
            visitorAdapter.setActivity(getActivity());
            visitorAdapter.setRemoteAvatar(chatManager.remoteAvatar);
            visitorAdapter.setSelfAvatar(ApiUrls.avatarUrl(userCache.userid, userCache.update_avatar_time));// 更新最新头像地址
        }
        loadMessages();
    }

    /**
     * Shows or hides the network-error banner according to App.isNetConnected.
     */
    private void applyLiveVisibility() {
        if (App.getInstance().isNetConnected) {
            hideNetErrorView();
        } else {
            showNetErrorView();
        }
    }

    /**
     * Single chats fetch the remote user, and onRemoteUserInfo then sets the avatars and loads the
     * messages. Group chats set the user's own avatar and load at once.
     */
    private void refreshAvatars() {
        if (chatType == 0) {
            if (userHelper == null) {
                userHelper = new UserActionManager(getActivity().getApplication());
            }
            userHelper.loadOtherUserDetail(chatUserId);
        } else if (chatType == 1) {
            if (chatAdapter != null) {
                chatAdapter.setActivity(getActivity());
                chatAdapter.setSelfAvatar(ApiUrls.avatarUrl(userCache.userid, userCache.update_avatar_time));// 更新最新头像地址
            }
            if (visitorAdapter != null) {
                visitorAdapter.setActivity(getActivity());
                visitorAdapter.setSelfAvatar(ApiUrls.avatarUrl(userCache.userid, userCache.update_avatar_time));// 更新最新头像地址
            }
            loadMessages();
        }
    }

    private UserActionManager userHelper;
    /**
     * Passed as the first argument of loadGroupLiveList; the constructor sets it to 0.
     */
    private int visitorIndex;

    /**
     * Keeps the order only for this chat's user. A null order clears the order view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderInfoResult(ChatOrderInfoData orderInfoData) {
        if (orderView == null) {
            return;
        }
        if (orderInfoData.remoteuserid.equals(chatUserId)) {
            orderInfo = orderInfoData.orderInfo;
            if (orderInfo == null) {
                orderView.clearOrder();
            } else {
                orderView.setOrderInfo(orderInfo);
            }
        }
    }

    /**
     * Delivered on a background thread, where it requests the current order again.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onOrderRefresh(ChatOrderRefData refData) {
        refreshOrderInfo();
    }

    /**
     * Acts on the current order only. Step 0 sets status "3" and redraws. Step 1 clears the view,
     * opens the order detail page with the user's token, forgets the order and asks for a new one.
     * Both steps then set informType to "1" and call retrySend with the current time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusResult(OrderConfirmData data) {
        if (orderView == null) {
            return;
        }
        if (orderInfo == null) {
            return;
        }
        if (data.orderid.equals(orderInfo.orderid)) {
            if (data.step == 0) {
                orderInfo.status = "3";
                orderView.setOrderInfo(orderInfo);
            } else if (data.step == 1) {
                orderView.clearOrder();
                Intent intent = new Intent();
                String url = ApiUrls.apiBaseUrl + ApiUrls.orderDetailUrl(userCache.token, orderInfo.orderid);
                intent.putExtra("URL", url);
                H5SingleActivity.start(getActivity(), intent);
                orderInfo = null;
                refreshOrderInfo();
            }
            chatManager.informType = "1";
            chatManager.retrySend(DateUtil.getCurrentMS());
        }
    }

    /**
     * Stops voice playback when the screen pauses.
     */
    @Override
    public void onPause() {
        MediaPlayerUtil.getInstance().stop();
        super.onPause();
    }

    /**
     * Delivered on a background thread. Nothing happens until group info has loaded.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRefreshGroupShowEvent(RefreshGroupShowEvent event) {
        if (groupInfo != null && chatUserId.equals(event.groupid)) {
            refreshGroupShow();
        }
    }

    /**
     * Group chats only. The side button is marked when a visitor message arrives while the visitor
     * list is closed.
     */
    private void markSideViewSelected() {
        if (chatType != 1) {
            return;
        }
        if (visitorLayout.getVisibility() != View.VISIBLE) {
            sideViewButton.setSelected(true);
        }
    }

    /**
     * Appends the message to historyList, the list behind visitorAdapter, and marks the side
     * button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewVisitorMsgEvent(NewVisitorMsgEvent msgEvent) {
        if (chatUserId.equals(msgEvent.chat.groupid)) {
            markSideViewSelected();
            chatManager.historyList.add(msgEvent.chat);
            if (visitorAdapter != null) {
                visitorAdapter.notifyDataSetChanged();
                visitorList.scrollToBottom();
            }
        }
    }

    /**
     * Updates the review count of the row at itemPosition, saves it and redraws it. The position
     * must be valid in messageList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPicReviewCountChanged(PicReviewCountItem picItem) {
        ChatTable data = chatManager.messageList.get(picItem.itemPosition);
        data.reviewcount = picItem.reviewCount;
        refreshChatItem(data, picItem.itemPosition);
    }

    /**
     * Reloads the emoticon list after a purchase so the panel shows what was bought.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZuoJiaBuyResult(EmoticonBuyResult result) {
        loadEmoticonShop();
    }

    /**
     * Sorts the list in place and returns the same list.
     */
    private ArrayList<ChatTable> sortMessages(ArrayList<ChatTable> list) {
        Collections.sort(list, new ChatTimeComparator());
        return list;
    }

    // Saves the item in the background and redraws its row.
    private void refreshChatItem(ChatTable table, int position) {
        new Thread(new SaveChatTableTask(this, table)).start();
        if (chatAdapter != null) {
            chatAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Guard for releaseResources; initViews resets it to false.
     */
    private boolean closeListenerReleased = false;

}
