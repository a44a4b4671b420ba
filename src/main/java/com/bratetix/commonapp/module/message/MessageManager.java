/*
 * Keeps the signed-in user's local conversation, chat, friend and follow tables in step with the
 * server and publishes results on the default EventBus. The getXxxDao accessors resolve the
 * database from the currently cached user id on each call, so local reads and writes follow
 * whoever is logged in. Network loads first set fields such as modes, ids or steps on a reused
 * result object, then issue a GET whose callback is given this manager, so those fields are in
 * place when the callback runs. Local loads fill a reused result object from a DAO query and post
 * it at once.
 */
package com.bratetix.commonapp.module.message;

import android.app.Application;

import com.bratetix.commonapp.cache.SaveCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.chatgroup.ChatGroupRequester;
import com.bratetix.commonapp.module.chatgroup.event.CheckGroupNoticeEvent;
import com.bratetix.commonapp.module.chatgroup.event.ClearChatGroupHistoryEvent;
import com.bratetix.commonapp.module.chatgroup.event.ClearChatUnreadOkEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.ApplyNoticeData;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonapp.module.message.activity.AllConversationData;
import com.bratetix.commonapp.module.message.activity.group.entity.GroupDetailData;
import com.bratetix.commonapp.module.message.activity.group.entity.GroupMembersData;
import com.bratetix.commonapp.module.message.chat.UserChatData;
import com.bratetix.commonapp.module.message.chat.UserNewChatData;
import com.bratetix.commonapp.module.message.chat.event.ChatOrderInfoData;
import com.bratetix.commonapp.module.message.chat.event.OrderConfirmData;
import com.bratetix.commonapp.module.message.chat.event.TicketCheckData;
import com.bratetix.commonapp.module.message.fragment.dynamictip.DynamicTipListData;
import com.bratetix.commonapp.module.message.fragment.dynamictip.NoticeUnreadData;
import com.bratetix.commonapp.module.message.yuxun.YuXunListData;
import com.bratetix.commonapp.pojo.message.NoticeItem;
import com.bratetix.commonapp.pojo.message.SysNewItem;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.smack.TagSelector;
import com.bratetix.smack.db.table.ChatDao;
import com.bratetix.smack.db.table.ChatTable;
import com.bratetix.smack.db.table.Conversation;
import com.bratetix.smack.db.table.ConversationDao;
import com.bratetix.smack.db.table.FollowDao;
import com.bratetix.smack.db.table.FollowTable;
import com.bratetix.smack.db.table.FriendDao;
import com.bratetix.smack.db.table.FriendTable;
import com.bratetix.smack.event.NewXmppMessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

public class MessageManager {
    /**
     * Application context shared by HttpHelper, SaveCache and the per-user database lookup.
     */
    public Application app;

    public MessageManager(Application application) {
        this.app = application;
    }


    /**
     * Sets the ignore flag on the group conversation keyed by groupid. When none is stored, it
     * inserts a group row with conver_type 1, type 0 and the current time. Ignored conversations
     * are left out of the total that updateUnReadTotal computes.
     */
    public void updateGroupConversationIgnore(Application application, String groupid, boolean ignore) {
        ConversationDao conversationDao = TagSelector.getInstance(application).getDatabase(UserCache.getInstance().getCache().userid).getConversationDao();
        Conversation conversation = getConversationDao().getConversationByGroupId(groupid);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.groupid = groupid;
            conversation.conver_type = 1;
            conversation.time = DateUtil.getCurrentMS();
            conversation.type = 0;
            conversation.is_ignore = ignore;
            conversationDao.insert(conversation);
        } else {
            conversation.is_ignore = ignore;
            getConversationDao().update(conversation);
        }
    }

    /**
     * Sums unreadcount over conversations whose is_ignore is false and posts the shared
     * UnReadChatTotalData. For example, counts 3, 5 (ignored) and 2 post 5. A null or empty list
     * posts 0.
     */
    public void updateUnReadTotal() {
        if (unReadChatTotal == null) {
            unReadChatTotal = new UnReadChatTotalData();
        }
        int unread = 0;
        ArrayList<Conversation> conversationList = (ArrayList<Conversation>) getConversationDao().getAllConversations();
        if (!ListUtil.isEmptyOrNull(conversationList)) {
            for (Conversation temp : conversationList) {
                if (temp.is_ignore == false) {
                    unread = unread + temp.unreadcount;
                }
            }
        }
        unReadChatTotal.unread = unread;
        EventBus.getDefault().post(unReadChatTotal);
    }

    /**
     * Resets the two fields that checkGroupNotice requires, so the announcement is no longer
     * posted. A conversation must be stored for remoteid.
     */
    public void clearTodo(String remoteid) {
        Conversation conversation = getConversationDao().getConversationByGroupId(remoteid);
        conversation.announcement_time = 0;
        conversation.is_todo = false;
        getConversationDao().update(conversation);
    }


    /**
     * True when the list size is a non-zero multiple of limit: 20 items with limit 10 gives true,
     * 15 gives false. A null or empty list gives false. limit must not be 0, since the remainder
     * would throw ArithmeticException.
     */
    public static boolean isPageFull(ArrayList<SysNewItem> list, int limit) {
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }

        return list.size() % limit == 0;
    }

    /**
     * Same rule as isPageFull, applied to notice items.
     */
    public static boolean isNoticePageFull(ArrayList<NoticeItem> list, int limit) {
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }

        return list.size() % limit == 0;
    }

    /**
     * Posts the stored announcement only when the conversation exists, is_todo is set and
     * announcement_time is positive. After clearTodo, none of these calls post anything.
     */
    public void checkGroupNotice(String remoteid) {
        Conversation conversation = getConversationDao().getConversationByGroupId(remoteid);
        if (conversation != null && conversation.is_todo && conversation.announcement_time > 0) {
            CheckGroupNoticeEvent event = new CheckGroupNoticeEvent();
            event.notice = conversation.announcement;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * The three dynamic loaders differ only in listMode (0 unfiltered, 1 fav, 2 post) and the
     * notice_type parameter. listMode is written to the shared DynamicTipListData before the
     * request is sent.
     */
    public void loadDynamicTips(int page, int pagenum) {
        if (dynamicTipList == null) {
            dynamicTipList = new DynamicTipListData();
        }
        dynamicTipList.listMode = 0;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        loadDynamicList(page, pagenum, params);
    }

    public void loadFavDynamic(int page, int pagenum) {
        if (dynamicTipList == null) {
            dynamicTipList = new DynamicTipListData();
        }
        dynamicTipList.listMode = 1;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("notice_type", "fav");
        loadDynamicList(page, pagenum, params);
    }

    public void loadPostDynamic(int page, int pagenum) {
        if (dynamicTipList == null) {
            dynamicTipList = new DynamicTipListData();
        }
        dynamicTipList.listMode = 2;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("notice_type", "post");
        loadDynamicList(page, pagenum, params);
    }

    /**
     * All three count loaders end here. They differ only in whether notice_type is sent, and in
     * the numMode they set beforehand.
     */
    private void loadNoticeCountRequest(HttpHelper.RequestParams params) {
        String apiUrl = ApiUrls.apiBaseUrl + "v6/notice/num?";
        HttpHelper.getInstance(app).doGet(apiUrl, params, new NoticeCountCallback(this));
    }

    private void initType3Param() {
        new HttpHelper.RequestParams().add("type", "3");
    }

    private void initType2Param() {
        new HttpHelper.RequestParams().add("type", "2");
    }

    /**
     * These result objects are created on first use and then reused by every later call of the
     * same kind.
     */
    NoticeUnreadData noticeUnread;
    private UserNewChatData userNewChat;
    ChatOrderInfoData chatOrderInfo;
    OrderConfirmData orderConfirm;
    GroupDetailData groupDetail;
    GroupMembersData groupMembers;

    /**
     * numMode 0 goes with no notice_type filter. loadFavNotice sets 1 with fav, and loadPostNotice
     * sets 2 with post.
     */
    public void loadNoticeCount() {
        if (noticeUnread == null) {
            noticeUnread = new NoticeUnreadData();
        }
        noticeUnread.numMode = 0;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        loadNoticeCountRequest(params);
    }


    public void loadFavNotice() {
        if (noticeUnread == null) {
            noticeUnread = new NoticeUnreadData();
        }
        noticeUnread.numMode = 1;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("notice_type", "fav");
        loadNoticeCountRequest(params);
    }

    public void loadPostNotice() {
        if (noticeUnread == null) {
            noticeUnread = new NoticeUnreadData();
        }
        noticeUnread.numMode = 2;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("notice_type", "post");
        loadNoticeCountRequest(params);
    }

    /**
     * Page 0 with one item is exactly the combination that loadSysNotice flags as isOnlyLast.
     */
    public void loadFirstSysNotice() {
        loadSysNotice(0, 1);
    }

    SysMsgListData sysMsgData;

    public void loadSysNotice(int page, int pagenum) {
        if (sysMsgData == null) {
            sysMsgData = new SysMsgListData();
        }

        // Only page 0 with num 1 sets the flag. Page 0 with num 20, or page 1 with num 1, leaves
        // it false.
        if (page == 0 && pagenum == 1) {
            sysMsgData.isOnlyLast = true;
        } else {
            sysMsgData.isOnlyLast = false;
        }

        RequestParam params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pagenum));
        HttpHelper.getInstance(app).doGet(ApiUrls.apiBaseUrl + "v6/system/notice?", params, new SysNoticeCallback(this));
    }

    public void loadLocalNewsPage(int page, int pagenum) {
        loadLocalNewsFiltered(page, pagenum, null, null);
    }

    YuXunListData yuXunList;

    public void loadLocalNews(int page, int pagenum, String articlePlace) {
        loadLocalNewsFiltered(page, pagenum, articlePlace, null);
    }

    /**
     * A non-empty tag is used as the place unless it ends in 区; otherwise articlePlace is used. If
     * both are empty, no place parameter is sent. For example, tag 朝阳区 with articlePlace 上海 sends
     * place 上海, and tag 上海 alone sends 上海.
     */
    public void loadLocalNewsFiltered(int page, int pagenum, String articlePlace, String tag) {
        if (yuXunList == null) {
            yuXunList = new YuXunListData();
        }
        RequestParam params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pagenum));
        //以“区”结尾的标签不作为地点，改用articlePlace
        String place = tag;
        if (StringUtil.isEmptyOrNull(place) || place.endsWith("区")) {
            place = articlePlace;
        }
        if (!StringUtil.isEmptyOrNull(place)) {
            params.add("place", place);
        }
        HttpHelper.getInstance(app).doGet(ApiUrls.apiBaseUrl + "v6/localnews/list?", params, new LocalNewsCallback(this));
    }

    DynamicTipListData dynamicTipList;

    /**
     * Appends page and num to the caller's params, so callers put their filters in first and pass
     * a fresh params object on each call.
     */
    public void loadDynamicList(int page, int pagenum, HttpHelper.RequestParams params) {
        if (dynamicTipList == null) {
            dynamicTipList = new DynamicTipListData();
        }
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pagenum));
        HttpHelper.getInstance(app).doGet(ApiUrls.apiBaseUrl + "v6/notice/list?", params, new DynamicNoticeListCallback(this));
    }

    private UnReadChatTotalData unReadChatTotal;
    private AllConversationData allConversation;

    /**
     * Zeroes unreadcount on every conversation. For each one it records the highest local chat id
     * in the last-message map, or 0 when the conversation has no chats. The map is saved once
     * after the loop, and ClearChatUnreadOkEvent is posted only after that save.
     */
    public void markAllRead() {
        HashMap<String, String> lastMsgMap = SaveCache.getGroupLastMsgIds(app);
        ArrayList<Conversation> conversationlist = (ArrayList<Conversation>) getConversationDao().getAllConversations();
        for (Conversation conversation : conversationlist) {
            conversation.unreadcount = 0;
            getConversationDao().update(conversation);
            String remoteid = conversation.groupid;
            String maxid = getChatDao().findMaxId(remoteid);
            if (StringUtil.isEmptyOrNull(maxid)) {
                maxid = "0";
                lastMsgMap.put(remoteid, maxid);
            } else {
                lastMsgMap.put(remoteid, maxid);
            }
        }
        SaveCache.saveGroupLastMsgIds(app, lastMsgMap);

        EventBus.getDefault().post(new ClearChatUnreadOkEvent());
    }

    /**
     * Reads the max chat id before deleting, so that id can go into the delete map and be sent to
     * the server via deleteGroupMsg. When there were no chats, only the local delete and the event
     * happen. The conversation row itself is kept.
     */
    public void clearChatHistory(String remoteid) {
        Conversation conversation = getConversationDao().getConversationByGroupId(remoteid);
        if (conversation != null) {
            HashMap<String, String> deleteMap = SaveCache.getGroupDeleteMsgIds(app);
            String maxid = getChatDao().findMaxId(remoteid);
            getChatDao().deleteByConversationId(conversation.id);
            EventBus.getDefault().post(new ClearChatGroupHistoryEvent());

            if (!StringUtil.isEmptyOrNull(maxid)) {
                deleteMap.put(remoteid, maxid);
                SaveCache.saveGroupDeleteMsgIds(app, deleteMap);

                ChatGroupRequester groupRequester = new ChatGroupRequester(app);
                groupRequester.deleteGroupMsg(remoteid, maxid);
            }
        }
    }

    private boolean hasType21Conv;
    private boolean hasType20Conv;

    /**
     * Builds three lists for AllConversationData. The first holds friend conversations. The second
     * holds non-friend private ones (conver_type 0 with a non-empty remoteid) together with their
     * summed unread count. The third is the main list of non-special conversations, headed by the
     * first special conversation when one exists.
     */
    public void loadAllConversations() {
        if (allConversation == null) {
            allConversation = new AllConversationData();
        }

        ArrayList<Conversation> friendlist = (ArrayList<Conversation>) getConversationDao().getFriendConversations();
        ArrayList<Conversation> nofriendlist = new ArrayList<>();
        int nofriendunread = 0;
        for (Conversation conv : getConversationDao().getNonFriendConversations()) {
            if (conv.conver_type == 0 && !StringUtil.isEmptyOrNull(conv.remoteid)) {
                nofriendlist.add(conv);
                nofriendunread += conv.unreadcount;
            }
        }
        ArrayList<Conversation> list = (ArrayList<Conversation>) getConversationDao().getNonSpecialConversations();
        Conversation todoConversation = getConversationDao().getFirstSpecialConversation();
        // A null DAO result becomes an empty list, so the head insertions here and in
        // addSpecialConversations still work.
        if (list == null) {
            list = new ArrayList<Conversation>();
        }
        if (todoConversation != null) {
            list.add(0, todoConversation);
        }

        // Reset and recomputed on every load, because addSpecialConversations decides from these
        // flags whether to insert new rows.
        hasType21Conv = false;
        hasType20Conv = false;
        for (Conversation conv : list) {
            if (conv.type == 21) {
                hasType21Conv = true;
            }
            if (conv.type == 20) {
                hasType20Conv = true;
            }
        }
        allConversation.list = list;
        addSpecialConversations(allConversation.list);

        allConversation.friendlist = friendlist;
        allConversation.nofriendlist = nofriendlist;
        allConversation.nofriendunread = nofriendunread;
        EventBus.getDefault().post(allConversation);
    }

    public void loadGroupList() {
        RequestParam params = new HttpHelper.RequestParams();
        params.add("type", "1");
        HttpHelper.getInstance(app).doGet(ApiUrls.apiBaseUrl + "v6/group/list?", params, new GroupListCallback(this));
    }

    //缺少类型20、21的会话时，插入到列表头部并存库
    private void addSpecialConversations(ArrayList<Conversation> list) {
        if (!hasType20Conv) {
            Conversation type20Conv = new Conversation();
            type20Conv.type = 20;
            type20Conv.time = DateUtil.getCurrentMS();
            list.add(0, type20Conv);

            // insert's return value becomes the id of the object already placed in the list, so
            // the list entry refers to the stored row.
            type20Conv.id = getConversationDao().insert(type20Conv);
            getConversationDao().update(type20Conv);
        }

        // Handled after type 20, so when both are missing the list starts with type 21 followed by
        // type 20.
        if (!hasType21Conv) {
            Conversation type21Conv = new Conversation();
            type21Conv.type = 21;
            type21Conv.time = DateUtil.getCurrentMS();
            list.add(0, type21Conv);

            type21Conv.id = getConversationDao().insert(type21Conv);
            getConversationDao().update(type21Conv);
        }
    }

    /**
     * 更新置顶
     */
    public void updateTopConversations(String[] list) {
        // Rewrites every non-special conversation. is_top becomes true only when its remoteid
        // equals an entry of list, so an empty array clears all tops. is_top_time is left
        // unchanged here.
        ConversationDao conversationDao = getConversationDao();
        ArrayList<Conversation> all = (ArrayList<Conversation>) conversationDao.getNonSpecialConversations();
        for (Conversation conversation : all) {
            conversation.is_top = false;
            for (String topId : list) {
                if (topId.equals(conversation.remoteid)) {
                    conversation.is_top = true;
                }
            }
            conversationDao.update(conversation);
        }
    }

    private UserChatData userChat;

    /**
     * Same query and result object as loadUserChat. findChats receives remoteid, the id and the
     * page size.
     */
    public void loadMoreUserChat(String remoteid, long id, int pagenum) {
        if (userChat == null) {
            userChat = new UserChatData();
        }
        userChat.list = (ArrayList<ChatTable>) getChatDao().findChats(remoteid, id, pagenum);
        EventBus.getDefault().post(userChat);
    }

    /**
     * Stores the max chat id in the delete map before removing the conversation row and its chats.
     * Then it removes remoteid from the map that getFirstMsgIds returns. No server request is
     * made, unlike clearChatHistory.
     */
    public void deleteConversation(String remoteid) {
        Conversation conversation = getConversationDao().getConversationByGroupId(remoteid);
        if (conversation != null) {
            HashMap<String, String> deleteMap = SaveCache.getGroupDeleteMsgIds(app);
            String old_del_chat_max_id = getChatDao().findMaxId(remoteid);

            if (!StringUtil.isEmptyOrNull(old_del_chat_max_id)) {
                deleteMap.put(remoteid, old_del_chat_max_id);
                SaveCache.saveGroupDeleteMsgIds(app, deleteMap);
            }
            getConversationDao().delete(conversation);
            getChatDao().deleteChats(remoteid);
            SaveCache.getFirstMsgIds(app).remove(remoteid);
        }
    }

    /**
     * Replaces the list on the shared UserChatData and posts it, so subscribers see only the
     * latest query.
     */
    public void loadUserChat(String remoteid, long id, int pagenum) {
        if (userChat == null) {
            userChat = new UserChatData();
        }
        userChat.list = (ArrayList<ChatTable>) getChatDao().findChats(remoteid, id, pagenum);
        EventBus.getDefault().post(userChat);
    }

    /**
     * Loads chats only when a conversation is stored for remoteid; otherwise nothing is posted.
     */
    public void loadChatFor(String remoteid, long id, int pagenum) {
        Conversation conversation = getConversationDao().getConversationByGroupId(remoteid);
        if (conversation != null) {
            loadUserChat(remoteid, id, pagenum);
        }
    }

    /**
     * Queries by id converted to a string and posts the shared UserNewChatData.
     */
    public void loadChatSinceId(String remoteid, long messageid, long id) {
        if (userNewChat == null) {
            userNewChat = new UserNewChatData();
        }
        userNewChat.list = (ArrayList<ChatTable>) getChatDao().findChatsSinceId(remoteid, String.valueOf(id));
        EventBus.getDefault().post(userNewChat);
    }

    /**
     * loadUserNewChat, loadChatSinceId, loadChatSince and loadRecentChat all post the same
     * UserNewChatData object. They differ only in the ChatDao query used.
     */
    public void loadUserNewChat(String remoteid, long id) {
        if (userNewChat == null) {
            userNewChat = new UserNewChatData();
        }
        userNewChat.list = (ArrayList<ChatTable>) getChatDao().findNewChats(remoteid, id);
        EventBus.getDefault().post(userNewChat);
    }

    public void loadChatSince(String remoteid, long messageid, long id) {
        if (userNewChat == null) {
            userNewChat = new UserNewChatData();
        }
        userNewChat.list = (ArrayList<ChatTable>) getChatDao().findChatsSinceId(remoteid, String.valueOf(id));
        EventBus.getDefault().post(userNewChat);
    }

    public void loadRecentChat(String remoteid, long id) {
        if (userNewChat == null) {
            userNewChat = new UserNewChatData();
        }
        userNewChat.list = (ArrayList<ChatTable>) getChatDao().findRecentChats(remoteid, id);
        EventBus.getDefault().post(userNewChat);
    }

    /**
     * Activity most recently passed to the order confirm, order finish or room check calls. It is
     * held on the manager that their callbacks receive.
     */
    BaseActivity activity;

    /**
     * remoteuserid is stored on the result object and also sent as withuserid.
     */
    public void loadSkillOrderStatus(String remoteuserid) {
        if (chatOrderInfo == null) {
            chatOrderInfo = new ChatOrderInfoData();
        }
        chatOrderInfo.remoteuserid = remoteuserid;

        RequestParam params = new HttpHelper.RequestParams();
        params.add("withuserid", remoteuserid);
        HttpHelper.getInstance(app).doGet(ApiUrls.apiBaseUrl + "v6/skillorder/status?", params, new SkillOrderStatusCallback(this));
    }

    /**
     * step 0 here and step 1 in finishSkillOrder record on the shared OrderConfirmData which of
     * the two requests was sent last.
     */
    public void confirmSkillOrder(BaseActivity activity, String orderid) {
        this.activity = activity;
        if (orderConfirm == null) {
            orderConfirm = new OrderConfirmData();
        }
        orderConfirm.orderid = orderid;
        orderConfirm.step = 0;

        RequestParam params = new HttpHelper.RequestParams();
        params.add("orderid", orderid);
        HttpHelper.getInstance(app).doGet(ApiUrls.apiBaseUrl + "v6/skillorder/confirm?", params, new SkillOrderConfirmCallback(this));
    }

    public void finishSkillOrder(BaseActivity activity, String orderid) {
        this.activity = activity;

        if (orderConfirm == null) {
            orderConfirm = new OrderConfirmData();
        }
        orderConfirm.orderid = orderid;
        orderConfirm.step = 1;

        RequestParam params = new HttpHelper.RequestParams();
        params.add("orderid", orderid);
        HttpHelper.getInstance(app).doGet(ApiUrls.apiBaseUrl + "v6/skillorder/finish?", params, new SkillOrderFinishCallback(this));
    }

    /**
     * True when the DAO reports at least one row deleted.
     */
    public boolean deleteConversationRecord(Conversation conversation) {
        return getConversationDao().delete(conversation) > 0;
    }

    /**
     * Looks up the private conversation by remote id, not by the group-id lookup used by the other
     * delete methods.
     */
    public boolean deleteConversationByRemoteid(String remoteid) {
        Conversation conversation = getConversationDao().getPrivateConversationByRemoteId(remoteid);
        return getConversationDao().delete(conversation) > 0;
    }

    TicketCheckData ticketCheck;

    /**
     * createtime is stored as the result's chat_id, and room is sent as the id parameter.
     */
    public void checkChatRoomValid(BaseActivity activity, String room, long createtime) {
        this.activity = activity;
        if (ticketCheck == null) {
            ticketCheck = new TicketCheckData();
        }
        ticketCheck.chat_id = createtime;
        RequestParam params = new HttpHelper.RequestParams();
        params.add("id", room);
        HttpHelper.getInstance(app).doGet(ApiUrls.apiBaseUrl + "v6/chatroom/vaild?", params, new ChatRoomValidCallback(this));
    }

    public void loadGroupDetailById(String groupid) {
        loadGroupDetail(groupid, null);
    }

    /**
     * data becomes selfId on the shared GroupDetailData; loadGroupDetailById passes null.
     */
    public void loadGroupDetail(String groupid, String data) {
        RequestParam params = new HttpHelper.RequestParams();
        params.add("groupid", groupid);
        if (groupDetail == null) {
            groupDetail = new GroupDetailData();
        }
        groupDetail.selfId = data;
        groupDetail.groupId = groupid;
        HttpHelper.getInstance(app).doGet(ApiUrls.apiBaseUrl + "v6/group/detail?", params, new GroupDetailCallback(this));
    }

    public void loadGroupMembersById(String groupid) {
        loadGroupMembers(groupid, null);
    }

    NewXmppMessageEvent xmppMessageEvent;

    /**
     * selfid and groupid are stored on the shared GroupMembersData before the request;
     * loadGroupMembersById passes a null selfid.
     */
    public void loadGroupMembers(String groupid, String selfid) {
        RequestParam params = new HttpHelper.RequestParams();
        params.add("groupid", groupid);

        if (groupMembers == null) {
            groupMembers = new GroupMembersData();
        }
        groupMembers.groupId = groupid;
        groupMembers.selfId = selfid;
        HttpHelper.getInstance(app).doGet(ApiUrls.apiBaseUrl + "v6/group/members?", params, new GroupMembersCallback(this));
    }


    /**
     * Resolved on every call from the currently cached user id, so each user's conversations live
     * in that user's own database.
     */
    public ConversationDao getConversationDao() {
        UserCache cache = UserCache.getInstance().getCache();
        return TagSelector.getInstance(app).getDatabase(cache.userid).getConversationDao();
    }

    public FriendDao getFriendDao() {
        UserCache cache = UserCache.getInstance().getCache();
        return TagSelector.getInstance(app).getDatabase(cache.userid).getFriendDao();
    }

    /**
     * Deletes row by row. Returns false when nothing was stored and true otherwise, whatever each
     * delete reports.
     */
    public boolean deleteAllConversations() {
        ArrayList<Conversation> list = (ArrayList<Conversation>) getConversationDao().getAllConversations();
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        for (Conversation conversation : list) {
            getConversationDao().delete(conversation);
        }
        return true;
    }

    public FollowDao getFollowDao() {
        UserCache cache = UserCache.getInstance().getCache();
        return TagSelector.getInstance(app).getDatabase(cache.userid).getFollowDao();
    }

    public void release() {

    }

    /**
     * Same removal as deleteConversation, but without recording a max id in the delete map.
     */
    public void removeConversation(String remoteid) {
        Conversation user = getConversationDao().getConversationByGroupId(remoteid);
        if (user != null) {
            getConversationDao().delete(user);
            getChatDao().deleteChats(remoteid);
            SaveCache.getFirstMsgIds(app).remove(remoteid);
        }
    }

    public ChatDao getChatDao() {
        UserCache cache = UserCache.getInstance().getCache();
        return TagSelector.getInstance(app).getDatabase(cache.userid).getChatDao();
    }

    /**
     * Only private conversations are renamed; an unknown remoteid is ignored.
     */
    public void setRemoteName(String remoteid, String name) {
        Conversation conversation = getConversationDao().getPrivateConversationByRemoteId(remoteid);
        if (conversation == null) {
            return;
        }
        conversation.remotename = name;
        getConversationDao().update(conversation);
    }

    /**
     * A newly inserted private row gets is_top but no is_top_time. An existing row gets the
     * current time when topped and 0 when untopped, so top ordering by time works only for rows
     * that already existed.
     */
    public void setConversationTop(Application application, String remoteuserid, boolean is_top) {
        ConversationDao conversationDao = TagSelector.getInstance(application).getDatabase(UserCache.getInstance().getCache().userid).getConversationDao();
        Conversation conversation = getConversationDao().getPrivateConversationByRemoteId(remoteuserid);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.remoteid = remoteuserid;
            conversation.conver_type = 0;
            conversation.time = DateUtil.getCurrentMS();
            conversation.type = 0;
            conversation.is_top = is_top;
            conversationDao.insert(conversation);
        } else {
            conversation.is_top = is_top;
            if (is_top) {
                conversation.is_top_time = DateUtil.getCurrentMS();
            } else {
                conversation.is_top_time = 0;
            }
            getConversationDao().update(conversation);
        }
    }

    /**
     * Group counterpart of setConversationTop, keyed by groupid with conver_type 1.
     */
    public void updateGroupConversation(Application application, String groupid, boolean top) {
        ConversationDao conversationDao = TagSelector.getInstance(application).getDatabase(UserCache.getInstance().getCache().userid).getConversationDao();
        Conversation conversation = getConversationDao().getConversationByGroupId(groupid);
        if (conversation == null) {
            conversation = new Conversation();
            conversation.groupid = groupid;
            conversation.conver_type = 1;
            conversation.time = DateUtil.getCurrentMS();
            conversation.type = 0;
            conversation.is_top = top;
            conversationDao.insert(conversation);
        } else {
            conversation.is_top = top;
            if (top) {
                conversation.is_top_time = DateUtil.getCurrentMS();
            } else {
                conversation.is_top_time = 0;
            }
            getConversationDao().update(conversation);
        }
    }

    /**
     * Stored group conversations are keyed by G plus the member's groupid, so groupid 42 looks up
     * G42. An empty name or avatar keeps the stored value. top_time is in seconds and is
     * multiplied by 1000, so 5 becomes 5000. It is used only while the group is topped; a
     * non-numeric value throws NumberFormatException.
     */
    public void updateGroupConversation(GroupMember groupMember) {
        String convid = "G" + groupMember.groupid;
        Conversation conversation = getConversationDao().getConversationByGroupId(convid);
        if (conversation != null) {
            if (!StringUtil.isEmptyOrNull(groupMember.name)) {
                conversation.groupname = groupMember.name;
            }
            if (!StringUtil.isEmptyOrNull(groupMember.avatar)) {
                conversation.grouppic = groupMember.avatar;
            }
            conversation.is_top = groupMember.isTop();
            conversation.is_ignore = groupMember.isMsgIgnore();
            if (!StringUtil.isEmptyOrNull(groupMember.top_time) && groupMember.isTop()) {
                conversation.is_top_time = Long.valueOf(groupMember.top_time) * 1000L;
            } else {
                conversation.is_top_time = 0;
            }
            getConversationDao().update(conversation);
        }
    }

    /**
     * Clears the table first, then assigns ids 1, 2, 3 in list order. A null or empty list leaves
     * the table empty.
     */
    public void replaceFriends(ArrayList<FanFavItem> users) {
        getFriendDao().clear();
        if (!ListUtil.isEmptyOrNull(users)) {
            int index = 1;
            for (FanFavItem user : users) {
                FriendTable friendTable = new FriendTable();
                friendTable.id = index;
                friendTable.userid = user.getUser().id;
                friendTable.usernumber = user.getUser().haoma;
                friendTable.nickname = user.getUser().nickname;
                getFriendDao().insert(friendTable);
                index++;
            }
        }
    }

    /**
     * Scans stored follows in DAO order and returns the first row matching by userid or by
     * usernumber. A null field on either side never matches. Returns null when nothing matches or
     * the DAO returns null.
     */
    public FollowTable findFollow(FollowTable newFollow) {
        ArrayList<FollowTable> oldFollows = (ArrayList<FollowTable>) getFollowDao().getAll();
        if (oldFollows != null) {
            for (FollowTable oldFollow : oldFollows) {
                String userid = oldFollow.userid;
                if (userid != null && newFollow.userid != null && userid.equals(newFollow.userid)) {
                    return oldFollow;
                }
                String usernumber = oldFollow.usernumber;
                if (usernumber != null && newFollow.usernumber != null && usernumber.equals(newFollow.usernumber)) {
                    return oldFollow;
                }
            }
        }
        return null;
    }

    /**
     * Inserts only when findFollow finds no row with the same userid or usernumber, so duplicates
     * by either key are skipped.
     */
    public void addFollowIfAbsent(FollowTable newFollow) {
        FollowTable old = findFollow(newFollow);
        if (old == null) {
            getFollowDao().insert(newFollow);
        }
    }

    /**
     * Deletes the stored row that findFollow returns, not the passed object, so a match by
     * usernumber alone still removes it.
     */
    public void removeFollow(FollowTable newFollow) {
        FollowTable old = findFollow(newFollow);
        if (old != null) {
            getFollowDao().delete(old);
        }
    }

    /**
     * Clears before inserting. Unlike replaceFriends, no ids are assigned here.
     */
    public void replaceFollows(ArrayList<FanFavItem> users) {
        getFollowDao().clear();
        if (!ListUtil.isEmptyOrNull(users)) {
            for (FanFavItem user : users) {
                FollowTable followTable = new FollowTable();
                followTable.userid = user.getUser().id;
                followTable.usernumber = user.getUser().haoma;
                followTable.nickname = user.getUser().nickname;
                getFollowDao().insert(followTable);
            }
        }
    }

    public static void postQueryUnRead() {
        EventBus.getDefault().post(new QueryUnReadData());
    }

    /**
     * Counts whole pages by integer division: 25 items with limit 10 gives 2. A null or empty list
     * gives 0, and limit must not be 0.
     */
    public static int getPageCount(ArrayList<SysNewItem> list, int limit) {
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }

        return list.size() / limit;
    }

    public static int getNoticePageCount(ArrayList<NoticeItem> list, int limit) {
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }

        return list.size() / limit;
    }

    /**
     * Keeps the first type 20 conversation in step with apply notices and creates one when none is
     * stored. unreadcount is always set to apply_num, but text and time change only when apply_num
     * is positive. addtime is in seconds and is converted to milliseconds, so 7 becomes 7000; an
     * empty addtime gives 0.
     */
    public void updateApplyNotice(ApplyNoticeData data) {
        Conversation special20Conv = getConversationDao().getFirstConversationByType(20);
        long time = StringUtil.isEmptyOrNull(data.addtime) ? 0 : Long.valueOf(data.addtime) * 1000L;
        if (special20Conv == null) {
            special20Conv = new Conversation();
            special20Conv.type = 20;
            special20Conv.id = getConversationDao().insert(special20Conv);
        }
        int apply_num = data.apply_num;
        special20Conv.unreadcount = apply_num;
        if (apply_num > 0) {
            special20Conv.text = data.content;
            special20Conv.time = time;
        }
        getConversationDao().update(special20Conv);
    }

}
