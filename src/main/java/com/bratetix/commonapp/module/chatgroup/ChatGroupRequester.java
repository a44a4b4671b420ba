/*
 * Builds and sends chat group and friend HTTP GET requests, each to a path under
 * ApiUrls.apiBaseUrl through the HttpHelper instance for the stored Application, and hands each
 * one a callback built with this requester. Before most requests, an event object of that kind is
 * created on first use, reused after that, and stamped with the current requestHashCode. So
 * setRequestHashCode must be called before the request it should tag. The message-fetching
 * requests also clear the event's isOk and data and add the cached user token. Static helpers work
 * out page counts and page fullness from the size of a member list.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.ToastHelper;
import com.bratetix.commonapp.module.chatgroup.event.ApplyIntoGroupEvent;
import com.bratetix.commonapp.module.chatgroup.event.ApplyNoticeEvent;
import com.bratetix.commonapp.module.chatgroup.event.ChangeMemberOptResultEvent;
import com.bratetix.commonapp.module.chatgroup.event.ChatGroupApplyMemberEvent;
import com.bratetix.commonapp.module.chatgroup.event.ChatGroupInfoEvent;
import com.bratetix.commonapp.module.chatgroup.event.CreateGroupFreeNumEvent;
import com.bratetix.commonapp.module.chatgroup.event.FriendSetPriceEvent;
import com.bratetix.commonapp.module.chatgroup.event.GetGroupListEvent;
import com.bratetix.commonapp.module.chatgroup.event.GroupHistoryMsgEvent;
import com.bratetix.commonapp.module.chatgroup.event.GroupListMsgEvent;
import com.bratetix.commonapp.module.chatgroup.event.GroupMemberListEvent;
import com.bratetix.commonapp.module.chatgroup.event.MyBakNameListEvent;
import com.bratetix.commonapp.module.chatgroup.event.OfflineMsgEvent;
import com.bratetix.commonapp.module.chatgroup.event.ReportGroupEvent;
import com.bratetix.commonapp.module.chatgroup.event.SetFriendRemarkName;
import com.bratetix.commonapp.module.chatgroup.event.SonGroupListEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * Keeps one event object per request kind. Overlapping requests of the same kind share and restamp
 * the same instance.
 */
public class ChatGroupRequester extends ToastHelper {
    /**
     * Copied into the hashCode of the event each request prepares. A new value only affects
     * requests made after it is set.
     */
    private int requestHashCode;
    /**
     * Overwritten only by the methods that take a BaseActivity, so it holds the last one passed to
     * any of them, whatever the request kind.
     */
    BaseActivity activity;
    ChatGroupInfoEvent chatGroupInfoEvent;
    ApplyIntoGroupEvent applyIntoGroupEvent;
    ChatGroupApplyMemberEvent chatGroupApplyMemberEvent;
    SonGroupListEvent sonGroupListEvent;
    GroupMemberListEvent groupMemberListEvent;
    ReportGroupEvent reportGroupEvent;
    GetGroupListEvent getGroupListEvent;
    ChangeMemberOptResultEvent changeMemberOptResultEvent;
    CreateGroupFreeNumEvent createGroupFreeNumEvent;
    ApplyNoticeEvent applyNoticeEvent;
    FriendSetPriceEvent friendSetPriceEvent;
    SetFriendRemarkName setFriendRemarkName;
    MyBakNameListEvent myBakNameListEvent;
    OfflineMsgEvent offlineMsgEvent;
    GroupListMsgEvent groupListMsgEvent;
    GroupHistoryMsgEvent groupHistoryMsgEvent;

    /**
     * Passed to HttpHelper.getInstance on every request, so requests never depend on an Activity
     * context to reach the shared client.
     */
    Application application;

    public ChatGroupRequester(Application application) {
        this.application = application;
    }


    public void setRequestHashCode(int requestHashCode) {
        this.requestHashCode = requestHashCode;
    }

    /**
     * Page and num are passed through as strings without checks, so the caller chooses the paging
     * window.
     */
    public void requestSonGroupList(BaseActivity activity, String groupid, String page, String num) {
        this.activity = activity;

        if (sonGroupListEvent == null) {
            sonGroupListEvent = new SonGroupListEvent();
        }
        // Stamped on every call, not just at creation, because the same event instance is reused
        // by later requests.
        sonGroupListEvent.hashCode = requestHashCode;


        RequestParam params = new HttpHelper.RequestParams();
        params.add("groupid", groupid);
        params.add("page", page);
        params.add("num", num);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chatGroup/sonGroupList?", params, new GroupListCallback(this));
    }

    public void requestApplyNotice(Activity activity) {

        if (applyNoticeEvent == null) {
            applyNoticeEvent = new ApplyNoticeEvent();
        }
        applyNoticeEvent.hashCode = requestHashCode;


        HttpHelper.RequestParams params = new HttpHelper.RequestParams();

        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chatGroup/applyNotice?", params, new ApplyNoticeCallback(this));
    }

    public void requestMyFreeNum(Activity activity) {

        if (createGroupFreeNumEvent == null) {
            createGroupFreeNumEvent = new CreateGroupFreeNumEvent();
        }
        createGroupFreeNumEvent.hashCode = requestHashCode;


        HttpHelper.RequestParams params = new HttpHelper.RequestParams();

        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chatGroup/myFreeNum?", params, new CreateGroupFreeNumCallback(this, activity));
    }

    /**
     * The activity goes to ChatGroupInfoCallback instead of the activity field, so this request
     * leaves the field unchanged.
     */
    public void requestChatGroupInfo(Activity activity, String groupid) {


        if (chatGroupInfoEvent == null) {
            chatGroupInfoEvent = new ChatGroupInfoEvent();
        }
        chatGroupInfoEvent.hashCode = requestHashCode;


        RequestParam params = new HttpHelper.RequestParams();
        params.add("groupid", groupid);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chatGroup/getInfo?", params, new ChatGroupInfoCallback(this, activity));
    }

    public void requestFriendGroupList(Activity activity) {

        if (getGroupListEvent == null) {
            getGroupListEvent = new GetGroupListEvent();
        }
        getGroupListEvent.hashCode = requestHashCode;


        RequestParam params = new HttpHelper.RequestParams();
        // Always asks for the first page of ten groups, so this method cannot page further.
        params.add("page", "0");
        params.add("num", "10");
        // Shares getGroupListEvent with requestGroupList and searchGroupList. Whichever of the
        // three runs last sets its hashCode.
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chatGroup/friendGroupList?", params, new ActivityGroupListCallback(this, activity));
    }

    public void requestBakNameList(Activity activity) {

        if (myBakNameListEvent == null) {
            myBakNameListEvent = new MyBakNameListEvent();
        }
        myBakNameListEvent.hashCode = requestHashCode;


        HttpHelper.RequestParams params = new HttpHelper.RequestParams();

        // No parameters are added, so the request carries only what HttpHelper attaches itself.
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/friend/bakNameList?", params, new FriendBakNameCallback(this));
    }

    public void requestApplyIntoGroup(BaseActivity activity, String groupid) {
        this.activity = activity;

        if (applyIntoGroupEvent == null) {
            applyIntoGroupEvent = new ApplyIntoGroupEvent();
        }
        applyIntoGroupEvent.hashCode = requestHashCode;


        RequestParam params = new HttpHelper.RequestParams();
        params.add("groupid", groupid);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chatGroup/apply?", params, new GroupActionCallback2(this));
    }

    /**
     * Hits the same list endpoint as searchGroupList but with type "mine" and no paging.
     * SilentGroupListCallback handles the reply instead of GroupListCallbackNoDialog.
     */
    public void requestGroupList(Activity activity) {

        if (getGroupListEvent == null) {
            getGroupListEvent = new GetGroupListEvent();
        }
        getGroupListEvent.hashCode = requestHashCode;


        RequestParam params = new HttpHelper.RequestParams();
        params.add("type", "mine");
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chatGroup/list?", params, new SilentGroupListCallback(this));
    }

    public void requestSetFriendPrice(Activity activity, String price) {

        if (friendSetPriceEvent == null) {
            friendSetPriceEvent = new FriendSetPriceEvent();
        }
        friendSetPriceEvent.hashCode = requestHashCode;


        RequestParam params = new HttpHelper.RequestParams();
        params.add("price", price);
        // The price string is sent as given, with no parsing or range check on this side.
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/friend/setPrice?", params, new GroupOptionCallback(this, activity));
    }

    public void requestApplyMember(BaseActivity activity, String groupid, String require_str, String applyInfo) {
        this.activity = activity;

        if (chatGroupApplyMemberEvent == null) {
            chatGroupApplyMemberEvent = new ChatGroupApplyMemberEvent();
        }
        chatGroupApplyMemberEvent.hashCode = requestHashCode;


        RequestParam params = new HttpHelper.RequestParams();
        params.add("groupid", groupid);
        params.add("require_str", require_str);
        // An empty or null applyInfo leaves out the apply_info parameter entirely instead of
        // sending a blank value.
        if (!StringUtil.isEmptyOrNull(applyInfo)) {
            params.add("apply_info", applyInfo);
        }

        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chatGroup/applyMember?", params, new ApplyMemberCallback(this));
    }

    public void requestGroupMemberList(BaseActivity activity, String groupid) {
        this.activity = activity;

        if (groupMemberListEvent == null) {
            groupMemberListEvent = new GroupMemberListEvent();
        }
        groupMemberListEvent.hashCode = requestHashCode;


        RequestParam params = new HttpHelper.RequestParams();
        params.add("groupid", groupid);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chatGroup/memberList?", params, new GroupMemberListCallback(this));
    }

    public void requestGroupHistoryMsg(String groupid, String start_msg_id) {

        if (groupHistoryMsgEvent == null) {
            groupHistoryMsgEvent = new GroupHistoryMsgEvent();
        }
        groupHistoryMsgEvent.hashCode = requestHashCode;
        // Records the group and the starting message id on the event, so the result can be matched
        // to the query that produced it.
        groupHistoryMsgEvent.groupid = groupid;
        groupHistoryMsgEvent.first_msg_id = start_msg_id;
        // Clears the previous result on the reused event, so a stale isOk or data from an earlier
        // call is not read as this call's answer.
        groupHistoryMsgEvent.isOk = false;
        groupHistoryMsgEvent.data = null;

        RequestParam params = new HttpHelper.RequestParams();
        params.add("groupid", groupid);
        params.add("msg_id", start_msg_id);
        // Reads the token from UserCache at send time, so a token changed after this call does not
        // affect a request already built.
        params.add("token", UserCache.getInstance().getCache().token);

        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/get/group_history_msg?", params, new GroupOfflineMsgCallback(this));
    }

    public void reportGroup(BaseActivity activity, String groupid, String reason) {
        this.activity = activity;

        // Unlike the other requests, no hashCode is stamped on this event here.
        if (reportGroupEvent == null) {
            reportGroupEvent = new ReportGroupEvent();
        }


        RequestParam params = new HttpHelper.RequestParams();
        params.add("groupid", groupid);
        params.add("reason", reason);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chatGroup/report?", params, new GroupOperationCallback(this));
    }

    public void searchGroupList(Activity activity, int page, int num, String search) {

        if (getGroupListEvent == null) {
            getGroupListEvent = new GetGroupListEvent();
        }
        getGroupListEvent.hashCode = requestHashCode;


        RequestParam params = new HttpHelper.RequestParams();
        // Int page and num are turned into strings by concatenating them with an empty string.
        params.add("page", page + "");
        params.add("num", num + "");
        params.add("search", search);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chatGroup/list?", params, new GroupListCallbackNoDialog(this));
    }

    public static int getPageCount(ArrayList<GroupMember> list, int num) {
        // Delegates with an offset of zero.
        return getPageCount(list, num, 0);
    }

    public static int getPageCount(ArrayList<GroupMember> list, int num, int offset) {
        // An empty or null list gives 0 pages whatever the offset is.
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        // Integer division drops a partial page. For example, 25 items plus offset 0 with num 10
        // gives 2, and offset 5 gives 3. A num of 0 throws ArithmeticException.
        return (list.size() + offset) / num;
    }

    public static boolean isPageFull(ArrayList<GroupMember> list, int num) {
        return isPageFull(list, num, 0);
    }

    // True when the list size plus offset fills whole pages of num items
    public static boolean isPageFull(ArrayList<GroupMember> list, int num, int offset) {
        // An empty or null list counts as not full, even if offset alone would fill a page.
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        int itemCount = list.size() + offset;
        // Only reachable when offset cancels the size, for example 3 items with offset -3. Without
        // this check, 0 % num would report full.
        if (itemCount == 0) {
            return false;
        }

        // For example, 20 items with num 10 gives true and 25 gives false. A num of 0 throws
        // ArithmeticException.
        return itemCount % num == 0;
    }

    public void changeMemberOpt(Activity activity, String groupid, String touserid, String player) {

        if (changeMemberOptResultEvent == null) {
            changeMemberOptResultEvent = new ChangeMemberOptResultEvent();
        }
        changeMemberOptResultEvent.hashCode = requestHashCode;


        RequestParam params = new HttpHelper.RequestParams();
        params.add("groupid", groupid);
        params.add("touserid", touserid);
        // The player value is forwarded unchanged to memberOpt, and the server decides what change
        // it means.
        params.add("player", player);
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/chatGroup/memberOpt?", params, new ChangeMemberOptCallback(this, activity));
    }

    public void setFriendBakName(Activity activity, String touserid, String bak_name) {

        if (setFriendRemarkName == null) {
            setFriendRemarkName = new SetFriendRemarkName();
        }
        setFriendRemarkName.hashCode = requestHashCode;


        RequestParam params = new HttpHelper.RequestParams();
        params.add("touserid", touserid);
        params.add("bak_name", bak_name);
        // The activity goes to GroupActionCallback here, while requestApplyIntoGroup uses
        // GroupActionCallback2 with only the requester.
        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/friend/setBakName?", params, new GroupActionCallback(this, activity));
    }

    public void requestOfflineMsg(String msg_id) {

        if (offlineMsgEvent == null) {
            offlineMsgEvent = new OfflineMsgEvent();
        }
        offlineMsgEvent.hashCode = requestHashCode;
        // Saves the message id the fetch starts from and resets the earlier outcome before
        // sending.
        offlineMsgEvent.last_msg_id = msg_id;
        offlineMsgEvent.isOk = false;
        offlineMsgEvent.data = null;

        RequestParam params = new HttpHelper.RequestParams();
        params.add("msg_id", msg_id);
        params.add("token", UserCache.getInstance().getCache().token);

        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/get/group_msg?", params, new OfflineMsgCallback(this));
    }

    public void requestGroupListMsg() {

        if (groupListMsgEvent == null) {
            groupListMsgEvent = new GroupListMsgEvent();
        }
        groupListMsgEvent.hashCode = requestHashCode;
        // Resets isOk and data so a reused event does not carry the result of a previous fetch.
        groupListMsgEvent.isOk = false;
        groupListMsgEvent.data = null;

        RequestParam params = new HttpHelper.RequestParams();
        params.add("token", UserCache.getInstance().getCache().token);

        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/get/group_list_msg?", params, new GroupListMsgCallback(this));
    }

    /**
     * Prepares no event and does not use requestHashCode, so OfflineMsgCallback2 gets only the
     * requester.
     */
    public void deleteGroupMsg(String groupid,String msgId) {

        RequestParam params = new HttpHelper.RequestParams();
        params.add("groupid",groupid);
        params.add("msg_id",msgId);

        HttpHelper.getInstance(application).get(ApiUrls.apiBaseUrl + "v6/delete/group_msg?", params, new OfflineMsgCallback2(this));
    }
}
