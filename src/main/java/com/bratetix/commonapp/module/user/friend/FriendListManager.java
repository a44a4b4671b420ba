/*
 * Requests paged user lists (fans, follows, friends, customers, company teachers, invited users)
 * over HTTP and publishes each result on the default EventBus. Each load method lazily creates the
 * holder object for its list kind, stamps it with a user id or the list type, and posts its
 * parameters with a FanFavCallback bound to this manager. parseFanFavList and notifyListUpdated
 * are the package-visible steps that turn a response body into FanFavItem lists and publish them.
 * At publish time every non-null holder receives the same list. Friend and selection lists are
 * sorted by the first pinyin letter of each nickname, and follow lists may also be cached through
 * MessageManager.
 */
package com.bratetix.commonapp.module.user.friend;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.activity.group.entity.SelectUser;
import com.bratetix.commonapp.module.message.activity.group.entity.SelectUserListData;
import com.bratetix.commonapp.module.personal.fragment.PlatformUserListData;
import com.bratetix.commonapp.module.user.friend.fragment.fan.FanListData;
import com.bratetix.commonapp.module.user.friend.fragment.fav.FavListData;
import com.bratetix.commonapp.module.user.friend.friend.FriendListData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.friend.FanFavItem;
import com.bratetix.commonapp.pojo.user.friend.FanFavListResponse;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lib.okhttp.simple.CallMessage;
import lib.util.ListUtil;
import lib.util.pinyin4j.PinYinUtil;

import org.greenrobot.eventbus.EventBus;

public class FriendListManager {

    private FanListData fanList;
    private FavListData favList;
    private PlatformUserListData platformUserList;
    private FriendListData friendList;
    private SelectUserListData selectUserList;
    public Application application;
    /**
     * Created on first use by cacheFollowList, and only when the flav_cache_followlist resource is
     * true.
     */
    private MessageManager followCache;
    /**
     * Copied into platformUserList.hashCode by the customer, teacher and invite loads, so set it
     * through setListType before calling them.
     */
    private int listType;

    public FriendListManager(Application application) {
        this.application = application;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * 加载粉丝列表
     */
    public void loadFans(int page, int num, String userid) {
        // Clearing favList keeps this response from also being cached and posted as a follow list.
        // The other holders are not cleared, so one created by an earlier load is still posted by
        // notifyListUpdated.
        favList = null;
        if (fanList == null) {
            fanList = new FanListData();
        }
        fanList.userid = userid;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("target_id", userid);
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(num));
        post(ApiUrls.apiBaseUrl + "v6/fans?", params);
    }

    /*
     * 加载关注列表
     */
    public void loadFollows(int page, int num, String userid) {
        // Unlike the other loads, favList is kept and reused here, so notifyListUpdated caches the
        // result and posts it as a follow list.
        if (favList == null) {
            favList = new FavListData();
        }
        favList.userid = userid;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("user_id", userid);
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(num));
        post(ApiUrls.apiBaseUrl + "v6/follows?", params);
    }

    /**
     * 加载关注列表，可附加 show_yinxiang 与 only_rest 参数
     */
    public void loadFollowsFiltered(int page, int num, String userid, boolean showYinxiang, boolean onlyRest) {
        if (favList == null) {
            favList = new FavListData();
        }
        favList.userid = userid;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("user_id", userid);
        // Each flag is sent as "1" only when true and is left out of the request otherwise.
        if (showYinxiang) {
            params.add("show_yinxiang", "1");
        }
        if (onlyRest) {
            params.add("only_rest", "1");
        }
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(num));
        post(ApiUrls.apiBaseUrl + "v6/follows?", params);
    }

    public void loadMyCustomers(int page, int num) {
        favList = null;
        if (platformUserList == null) {
            platformUserList = new PlatformUserListData();
        }
        // The list type is stored in the holder's hashCode field and travels with it when posted.
        platformUserList.hashCode = listType;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(num));
        post(ApiUrls.apiBaseUrl + "v6/teacher/myCustomer?", params);
    }

    public void loadCompanyTeachers(int page, int num) {
        favList = null;
        if (platformUserList == null) {
            platformUserList = new PlatformUserListData();
        }
        platformUserList.hashCode = listType;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(num));
        post(ApiUrls.apiBaseUrl + "v6/company/teacher?", params);
    }

    public void loadInviteUsers(int page, int num) {
        favList = null;
        if (platformUserList == null) {
            platformUserList = new PlatformUserListData();
        }
        platformUserList.hashCode = listType;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(num));
        // Only this list sends the token, read from UserCache at the moment the request is built.
        params.add("token", UserCache.getInstance().getCache().token);
        post(ApiUrls.apiBaseUrl + "v6/invite/userList?", params);

    }

    /**
     * 加载好友列表
     */
    public void loadFriends(int page, int num, String userid) {
        // Same endpoint as loadFriendPage. This one fills selectUserList, whose result is
        // converted to SelectUser entries rather than posted as FanFavItems.
        favList = null;
        if (selectUserList == null) {
            selectUserList = new SelectUserListData();
        }
        selectUserList.userid = userid;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("user_id", userid);
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(num));
        post(ApiUrls.apiBaseUrl + "v6/friends?", params);
    }

    /**
     * 加载好友列表，使用FriendListData显示
     */
    public void loadFriendPage(int page, int num, String userid) {
        // Fills friendList, whose result is sorted in place by pinyin before posting.
        favList = null;
        if (friendList == null) {
            friendList = new FriendListData();
        }
        friendList.userid = userid;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("user_id", userid);
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(num));
        post(ApiUrls.apiBaseUrl + "v6/friends?", params);
    }

    private void post(String apiurl, HttpHelper.RequestParams params) {
        // Each request gets its own FanFavCallback, which holds a reference to this manager.
        HttpHelper.getInstance(application).request(apiurl, params, new FanFavCallback(this));
    }

    //返回null表示解析失败
    ArrayList<FanFavItem> parseFanFavList(final CallMessage message, String result) {
        // The list stays null unless api_code equals "200". Any exception during parsing or the
        // code check goes to handleError and also yields null.
        ArrayList<FanFavItem> list = null;
        try {
            FanFavListResponse response = new Gson().fromJson(result, FanFavListResponse.class);
            if (response.getApi_code().equals("200")) {
                list = response.data;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(application).handleError(message, result);
        }
        return list;
    }

    /**
     * 计算当前列表共有多少页
     */
    public static int pageCount(ArrayList<FanFavItem> list, int num) {
        // Uses integer division, so 25 items with num 10 gives 2. A non-empty list with num 0
        // throws ArithmeticException.
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        return list.size() / num;
    }

    /**
     * True when the total size is a multiple of num, so 20 items with num 10 gives true and 25
     * gives false. An empty or null list gives false.
     */
    public static boolean isFullPage(ArrayList<FanFavItem> list, int num) {
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        return list.size() % num == 0;
    }

    /**
     * Pushes one response list into every holder that exists, in this order: fans, platform users,
     * follows, friends, selection. Friend and selection handling sort the list in place, so
     * earlier holders share the same list object and see the reordering too.
     */
    final void notifyListUpdated(ArrayList<FanFavItem> list) {
        if (fanList != null) {
            fanList.list = list;
            EventBus.getDefault().post(fanList);
        }
        if (platformUserList != null) {
            platformUserList.list = list;
            EventBus.getDefault().post(platformUserList);
        }

        if (favList != null) {
            // The follow cache is replaced before the holder is posted.
            cacheFollowList(list);
            favList.list = list;
            EventBus.getDefault().post(favList);
        }

        if (friendList != null) {
            // Sorting is skipped for a null or empty list, but friendList is still posted with it.
            if (!ListUtil.isEmptyOrNull(list)) {
                sortByPinyin(list);
            }
            onListReady(list);
            friendList.list = list;
            EventBus.getDefault().post(friendList);
        }

        if (selectUserList != null) {
            ArrayList<SelectUser> selectList;
            if (ListUtil.isEmptyOrNull(list)) {
                selectList = null;
            } else {
                // An empty or null list becomes a null selection list rather than an empty one.
                selectList = toSelectUsers(list);
            }
            selectUserList.list = selectList;
            EventBus.getDefault().post(selectUserList);
        }
    }

    private void onListReady(ArrayList<FanFavItem> list) {

    }

    private void cacheFollowList(ArrayList<FanFavItem> list) {
        // A build-time boolean resource decides whether follow lists are persisted at all.
        if (App.getApp().getResources().getBoolean(R.bool.flav_cache_followlist)) {
            if (followCache == null) {
                followCache = new MessageManager(application);
            }
            followCache.replaceFollows(list);
        }
    }

    private ArrayList<SelectUser> toSelectUsers(ArrayList<FanFavItem> list) {
        ArrayList<SelectUser> selectUsers = new ArrayList<>();
        // This sort reorders the caller's list in place. Items without a user are skipped, so the
        // result can be shorter than the input.
        Collections.sort(list, new FanFavPinyinComparator());
        for (FanFavItem item : list) {
            User user = item.getUser();
            if (user == null) {
                continue;
            }
            SelectUser selectUser = new SelectUser();
            selectUser.selected = false;
            selectUser.canchange = true;
            selectUser.isgroup = false;
            // The avatar URL is built from the user id and the avatar update time.
            selectUser.avatar = ApiUrls.avatarUrl(user.id, user.update_avatar_time);
            selectUser.userid = user.id;
            selectUser.usernumber = user.haoma;
            selectUser.nickname = user.nickname;

            selectUsers.add(selectUser);
        }
        return selectUsers;
    }

    private ArrayList<FanFavItem> sortByPinyin(ArrayList<FanFavItem> list) {
        Collections.sort(list, new FanFavPinyinComparator());
        return list;
    }


    /*
    字母比较
     */
    private class FanFavPinyinComparator implements Comparator<FanFavItem> {

        @Override
        public int compare(FanFavItem o1, FanFavItem o2) {
            // Only the first pinyin character of each nickname is compared, case-insensitively. A
            // null user, null nickname or empty pinyin throws and falls back to "", which sorts
            // before any letter. Collections.sort is stable, so names sharing a first letter keep
            // their response order. For example, "anna" ("a") sorts before "Bob" ("b").
            String nickname;
            String o1pinyin;
            String o2pinyin;
            try {
                nickname = o1.getUser().nickname;
                o1pinyin = PinYinUtil.toPinYin(nickname);
                o1pinyin = o1pinyin.substring(0, 1);
            } catch (Exception e) {
                o1pinyin = "";
            }
            try {
                nickname = o2.getUser().nickname;
                o2pinyin = PinYinUtil.toPinYin(nickname);
                o2pinyin = o2pinyin.substring(0, 1);
            } catch (Exception e) {
                o2pinyin = "";
            }

            return o1pinyin.toLowerCase().compareTo(o2pinyin.toLowerCase());
        }
    }

    public static void openUserInfo(Activity context, FanFavItem item) {
        Intent intent = new Intent();
        // Passes the item's own id, not its user's id, as the USERID extra, then opens the route
        // registered as USERINFOACTIVITY.
        intent.putExtra("USERID", item.id);
        ActivityRouter.getActivity("USERINFOACTIVITY").open(context, intent);
    }

}
