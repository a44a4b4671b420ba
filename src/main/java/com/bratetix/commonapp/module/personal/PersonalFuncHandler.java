/*
 * Loads the personal function list over HTTP and posts it on the default EventBus, and turns a
 * tapped FunctionItem into a screen launch, a tip or a dialog according to its tag. Loading is
 * instance work: setMode sets the tag on the shared result object, loadFunctionList sends the
 * request with a callback holding this handler, and onFunctionListResponse fills and posts that
 * object. Routing is static and switches on item.tag. Most tags put the item's name in TITLE and
 * start a screen by router key. Some tags first pass checkPermission, which shows a tip dialog or
 * an invite dialog and blocks the launch.
 */
package com.bratetix.commonapp.module.personal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.FlutterNavigator;
import com.bratetix.commonapp.helper.ShareHelper;
import com.bratetix.commonapp.cache.function.PersonalFunCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.identy.merge.MergeAuthActivity;
import com.bratetix.commonapp.module.personal.fragment.PlatformUserListData;
import com.bratetix.commonapp.module.personalfunc.myorganization.MyOrganizationActivity;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.extra.audio.activity.OrderListH5Activity;
import com.bratetix.commonapp.module.setting.shoufei.ShouFeiEditActivity;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.UserSaveParams;
import com.bratetix.commonapp.module.yushang.YuShangApi;
import com.bratetix.commonapp.module.yushang.activity.YXTH5Activity;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;
import com.bratetix.commonapp.pojo.personalfunction.FunctionListResponse;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.widget.dialog.InviteDialog;
import com.bratetix.commonapp.widget.dialog.SubmitTipDialog;
import com.bratetix.commonbase.config.UrlBuilder;
import com.bratetix.commonbase.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import lib.okhttp.simple.CallMessage;
import lib.util.IntentUtil;
import lib.util.StringUtil;

/**
 * Routes taps on personal-page function items to their screens and loads the function list.
 * Dialog, helper and selected item are static, so they are shared by every instance; the dialog
 * is made again for each new activity that shows it.
 */
public class PersonalFuncHandler {

    /**
     * Last item passed to handleFunctionItem; startMergeAuth reads its name, so handleFunctionItem
     * must have run at least once before that call.
     */
    private static FunctionItem selectedItem;
    /**
     * Kept across calls so showInviteDialog can reuse it for the activity that created it.
     */
    private static InviteDialog inviteDialog;
    /**
     * Created lazily from the first caller's Application and shared by saveAsPlayer and
     * bindTeacher, which tag it with the calling activity's hash code before each use.
     */
    private static UserActionManager userEditHelper;

    /**
     * Source of the HttpHelper instance used both for the request and for error handling.
     */
    public Application application;
    /**
     * Defaults to 0 and is copied into the result's hashCode field only when loadFunctionList
     * runs, so setMode must come before that call to take effect.
     */
    private int mode;
    /**
     * One object per handler, made on the first load and posted after every response. Only a
     * successful response replaces its lists, so a failed load reposts the previous lists, which
     * are null before any success.
     */
    private PersonalFuncData funcData;

    public PersonalFuncHandler(Application application) {
        this.application = application;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Requests apiBaseUrl plus the v6 function-list path with no parameters (null). The response
     * is handed to a PersonalRequestCallback that holds this handler.
     */
    public void loadFunctionList() {
        if (funcData == null) {
            funcData = new PersonalFuncData();
        }
        // Because funcData is one shared object, two loads in flight with different modes both
        // post the same object, which carries the mode of the later call.
        funcData.hashCode = mode;
        String url = ApiUrls.apiBaseUrl + "v6/personal_function_list?";
        HttpHelper.getInstance(application).request(url, null,
                new PersonalRequestCallback(this));
    }

    /**
     * Needs loadFunctionList to have run first, since funcData is created there. Only api_code
     * "200" replaces the lists; any other code leaves them as they were and reports no error.
     */
    void onFunctionListResponse(CallMessage message, String result) {
        try {
            // Any exception here goes to handleError instead. This covers malformed JSON, a null
            // api_code, and a null body, for which Gson returns null so the getApi_code call
            // throws.
            FunctionListResponse response = new Gson().fromJson(result, FunctionListResponse.class);
            if (response.getApi_code().equals("200")) {
                funcData.list = response.data;
                funcData.list_top = response.data_top;
            }
        } catch (Exception e) {
            HttpHelper.getInstance(application).handleError(message, result);
        }
        // Posted on every path, success or failure, so subscribers receive one event for each
        // response.
        EventBus.getDefault().post(funcData);
    }

    /**
     * Operation 2 becomes the tip dialog type when the user is a visitor; the vip and invite tags
     * gate on this.
     */
    public static boolean canProceed(Activity activity) {
        return checkPermission(activity, 2);
    }

    /**
     * TITLE comes from selectedItem, so the screen shows the name of the last item routed by
     * handleFunctionItem.
     */
    static void startMergeAuth(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("TITLE", selectedItem.name);
        intent.setClass(activity, MergeAuthActivity.class);
        activity.startActivity(intent);
    }

    /**
     * A new ShareHelper is made for each share.
     */
    private static void shareQrCode(Activity activity) {
        ShareHelper shareHelper = new ShareHelper();
        shareHelper.shareQrCode(activity);
    }

    /**
     * Opens the user list fixed to TYPE_MY_INVITE; the nvitedusers tag reaches it only after
     * checkPermission with operation 3.
     */
    private static void openUserListByType(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("TYPE", PlatformUserListData.TYPE_MY_INVITE);
        intent.setClass(activity, UserListByTypeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Starts the shop route with an empty Intent, so unlike the propmall tag no TITLE is sent.
     */
    static void openShopSingle(Activity activity) {
        Intent intent = new Intent();
        ActivityRouter
                .getActivity("SHOPSINGLEACTIVITY").start(activity, intent);
    }

    /**
     * Marks the current user as a player by saving UserSaveParams with only player set, to "1"
     * from String.valueOf(1).
     */
    static void saveAsPlayer(Activity activity) {
        if (userEditHelper == null) {
            userEditHelper = new UserActionManager(activity.getApplication());
        }
        // The shared helper is tagged on every call, so it carries the hash code of the activity
        // using it now rather than the one that created it.
        userEditHelper.setHashCodeValue(activity.hashCode());

        UserSaveParams params = new UserSaveParams();
        params.player = String.valueOf(1);

        userEditHelper.saveUserInfoWithActivity(activity, params);
    }

    /**
     * Uses the application from App.getApp(), so it needs no activity and can be called from the
     * static routing code.
     */
    public static void showTip(String msg) {
        ToastUtil.getInstance(App.getApp()).showShort(msg);
    }

    /**
     * The dialog is reused while the same activity shows it, and made again for another one; the
     * callback is replaced with one bound to the current activity.
     */
    static void showInviteDialog(Activity activity) {
        if (inviteDialog == null || inviteDialog.getActivity() != activity) {
            inviteDialog = new InviteDialog(activity);
        }
        inviteDialog.setCallback(new PersonalInputCallback(activity));
        inviteDialog.show();
    }

    /**
     * Makes a new SubmitTipDialog on every call. The same type is given to the dialog and to its
     * PersonalDialogCallback, so checkPermission's operation (2 or 3 in this file) reaches both.
     */
    public static void showTipDialog(Activity activity, int type) {
        SubmitTipDialog submitTipDialog = new SubmitTipDialog(activity);
        submitTipDialog.setType(type);
        submitTipDialog.setListener(new PersonalDialogCallback(type, activity));
        submitTipDialog.show();
    }

    /**
     * Same shared helper pattern as saveAsPlayer: it is re-tagged with this activity's hash before
     * binding usernumber.
     */
    static void bindTeacher(Activity activity, String usernumber) {
        if (userEditHelper == null) {
            userEditHelper = new UserActionManager(activity.getApplication());
        }
        userEditHelper.setHashCodeValue(activity.hashCode());
        userEditHelper.bindTeacher(activity, usernumber);
    }

    /**
     * Records the item through PersonalFunCache.saveUpTime and stores it as selectedItem before
     * routing, for every tag. A null tag makes the string switch throw NullPointerException, and a
     * tag matching no case is ignored.
     */
    public static void handleFunctionItem(Activity activity, FunctionItem item) {
        PersonalFunCache.saveUpTime(App.getApp(), item);
        selectedItem = item;
        switch (item.tag) {
            case "promotion":
                // intent is declared in this first case and reassigned by later cases because the
                // whole switch is one scope, so this declaration must stay above the other cases
                // that use it.
                Intent intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("TUIGUANGACTIVITY").start(activity, intent);
                break;
            case "release":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("MYDYNAMICACTIVITY").start(activity, intent);
                break;
            case "playlet":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                // Same route as release; only the MODE extra differs: none for release, 2 here, 4
                // for dynamic_collect.
                intent.putExtra("MODE", 2);
                ActivityRouter
                        .getActivity("MYDYNAMICACTIVITY").start(activity, intent);
                break;
            case "dynamic_collect":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                intent.putExtra("MODE", 4);
                ActivityRouter
                        .getActivity("MYDYNAMICACTIVITY").start(activity, intent);
                break;
            case "income":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("MYSHOUYIACTIVITY").start(activity, intent);
                break;
            case "account":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("BALANCEACTIVITY").start(activity, intent);
                break;
            case "setting":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("SETTINGACTIVITY").start(activity, intent);
                break;
            case "about":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("ABOUTACTIVITY").start(activity, intent);
                break;
            case "level":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("MYLEVELACTIVITY").start(activity, intent);
                break;
            case "propmall":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                // Same route as openShopSingle, but with TITLE set.
                ActivityRouter
                        .getActivity("SHOPSINGLEACTIVITY").start(activity, intent);
                break;
            case "prop":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("MYDAOJUACTIVITY").start(activity, intent);
                break;
            case "task":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("MYTASKACTIVITY").start(activity, intent);
                break;
            case "livetime":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("LIVETIMEACTIVITY").start(activity, intent);
                break;
            case "webview":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                // cache is declared here and reassigned by later cases such as browser, tuijianren
                // and contribution, so this case must stay before them.
                UserCache cache = UserCache.getInstance().getCache();
                // The session token is appended to item.url. Both targets get the same TITLE and
                // URL extras; isShopUrl only picks which screen opens.
                intent.putExtra("URL", UrlBuilder.appendToken(item.url, cache.token));
                if (YuShangApi.isShopUrl(item.url)) {
                    YXTH5Activity.start(activity, intent);
                } else {
                    ActivityRouter.getActivity("WEBACTIVITY")
                            .start(activity, intent);
                }
                break;
            case "browser":
                cache = UserCache.getInstance().getCache();
                // Opens an external browser with the URL with the token appended; no TITLE is
                // passed.
                activity.startActivity(IntentUtil.getExplorerIntent(UrlBuilder.appendToken(item.url, cache.token)));
                break;
            case "gameroom":
                intent = new Intent();
                // Here item.url carries the room number, not a web address.
                intent.putExtra("ROOMNUMBER", item.url);
                intent.putExtra("MODE2", 1);
                WatchLiveActivity.launch(activity, intent);
                break;
            case "signin":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("MYSIGNACTIVITY").start(activity, intent);
                break;
            case "kaibo":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("PERSONALMYROOMACTIVITY").start(activity, intent);
                break;
            case "diamond":
                intent = new Intent();
                // No TITLE on this route; the screen gets only RECORDRECEIVEINDEX 1.
                intent.putExtra("RECORDRECEIVEINDEX", 1);
                ActivityRouter
                        .getActivity("BALANCERECORDACTIVITY").start(activity, intent);
                break;
            case "adlist":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("MYADLISTACTIVITY").start(activity, intent);
                break;
            case "videotop":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("MYVIDEOTOPACTIVITY").start(activity, intent);
                break;
            case "bindmobile":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("BINDMOBILEACTIVITY").start(activity, intent);
                break;
            case "bindweixin":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("BINDWXACTIVITY").start(activity, intent);
                break;
            case "setpwd":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("SETPWDACTIVITY").start(activity, intent);
                break;
            case "help":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("HELPACTIVITY").start(activity, intent);
                break;
            case "clan":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("JIAZULISTACTIVITY").start(activity, intent);
                break;
            case "tuijianren":
                cache = UserCache.getInstance().getCache();
                // The editor opens only while the user has no tuijianren value; once it is set,
                // tapping does nothing.
                if (StringUtil.isEmptyOrNull(cache.tuijianren)) {
                    intent = new Intent();
                    intent.putExtra("TITLE", item.name);
                    ActivityRouter
                            .getActivity("EDITRECOMMENDACTIVITY").start(activity, intent);
                }
                break;
            case "contribution":
                cache = UserCache.getInstance().getCache();
                intent = new Intent();
                intent.putExtra("USERID", cache.userid);
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("USERCONTRIBUTIONACTIVITY").start(activity, intent);
                break;
            case "attention":
                cache = UserCache.getInstance().getCache();
                intent = new Intent();
                intent.putExtra("USERID", cache.userid);
                // The user's usernumber is sent as ROOMNUMBER, along with their id, nickname and
                // FRIENDINDEX 1.
                intent.putExtra("ROOMNUMBER", cache.usernumber);
                intent.putExtra("TITLE", item.name);
                intent.putExtra("NICKNAME", cache.nickname);
                intent.putExtra("FRIENDINDEX", 1);
                ActivityRouter
                        .getActivity("FRIENDLISTACTIVITY").start(activity, intent);
                break;
            case "mgirl":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("MGIRLEDITACTIVITY").start(activity, intent);
                break;
            case "authentication":
                // startMergeAuth reads selectedItem, which was set to this item above. This case
                // therefore ends the same as merge_auth: MergeAuthActivity with TITLE equal to
                // item.name.
                startMergeAuth(activity);
                break;
            case "personalcertification":
                cache = UserCache.getInstance().getCache();
                // The order matters. An unverified user gets default_iden_no without the P status
                // being checked. The screen opens only for a verified user whose P verification is
                // neither in progress nor passed.
                if (!cache.isVerified()) {
                    showTip(activity.getResources().getString(R.string.default_iden_no));
                } else if (cache.isPVerifing()) {
                    showTip(activity.getResources().getString(R.string.default_piden_ing));
                } else if (cache.isPVerified()) {
                    showTip(activity.getResources().getString(R.string.default_piden_passed));
                } else {
                    intent = new Intent();
                    intent.putExtra("TITLE", item.name);
                    ActivityRouter
                            .getActivity("PIDENTITYACTIVITY").start(activity, intent);
                }

                break;
            case "video_fav":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("FAVVIDEOLISTACTIVITY").start(activity, intent);
                break;
            case "feedback":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("FEEDBACKACTIVITY").start(activity, intent);
                break;
            case "message":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("MESSAGESINGLEACTIVITY").start(activity, intent);
                break;
            case "skilledit":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                ActivityRouter
                        .getActivity("MYSKILLLISTACTIVITY").start(activity, intent);
                break;
            case "lan_v":
                intent = new Intent();
                // The cached pass3 value goes under the lower-case key "pass3", and no TITLE is
                // sent.
                intent.putExtra("pass3", UserCache.getInstance().getCache().pass3);
                ActivityRouter
                        .getActivity("LANVAUTHACTIVITY").start(activity, intent);
                break;
            case "voice_order":
                OrderListH5Activity.launch(activity, new Intent());
                break;
            case "qrcode":
                // Route started with a null Intent, as in PersonalBindMobileTipListener.
                ActivityRouter
                        .getActivity("QRCODEACTIVITY").start(activity, null);
                break;
            case "roompaymode":
                // Started by explicit class instead of a router key, with no extras.
                intent = new Intent(activity, ShouFeiEditActivity.class);
                activity.startActivity(intent);
                break;
            case "merge_auth":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                intent.setClass(activity, MergeAuthActivity.class);
                activity.startActivity(intent);
                break;
            case "price_set":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);
                intent.putExtra("MODE", 1);
                cache = UserCache.getInstance().getCache();
                intent.putExtra("URL", UrlBuilder.appendToken(item.url, cache.token));
                ActivityRouter
                        .getActivity("WEBACTIVITY").start(activity, intent);
                break;
            case "callRecords":
                intent = new Intent();
                intent.putExtra("TITLE", item.name);

                ActivityRouter
                        .getActivity("OTORECORDACTIVITY").start(activity, intent);
                break;
            case "myjoin":
                intent = new Intent();
                intent.setClass(activity, MyOrganizationActivity.class);
                activity.startActivity(intent);
                break;
            case "meeting":
                intent = new Intent();
                intent.putExtra("ACTMODE", 3);
                intent.putExtra("ROOMNUMBER", UserCache.getInstance().getCache().usernumber);
                break;
            case "publish":
                break;

            case "merchantscertification":
                // Role 4 shows shangjia_iden_passed and role 6 shows shangjia_iden_ing, each with
                // item.name filled in by String.format. Any other role opens the
                // YUSHANGNEXTACTIVITY route.
                int role = UserCache.getInstance().getCache().getUserRole();
                if (role == 4) {
                    String tip = String.format(activity.getResources().getString(R.string.shangjia_iden_passed), item.name);

                    showTip(tip);
                } else if (role == 6) {
                    String tip = String.format(activity.getResources().getString(R.string.shangjia_iden_ing), item.name);
                    showTip(tip);
                } else {

                    intent = new Intent();
                    intent.putExtra("TITLE", item.name);
                    ActivityRouter
                            .getActivity("YUSHANGNEXTACTIVITY").start(activity, intent);
                }
                break;

            case "vip":
                // When canProceed fails, checkPermission has already shown its dialog, so no other
                // feedback is needed here.
                if (canProceed(activity)) {
                    openShopSingle(activity);
                }
                break;

            case "invite":
                if (canProceed(activity)) {
                    intent = new Intent();
                    intent.putExtra("TITLE", item.name);
                    cache = UserCache.getInstance().getCache();
                    intent.putExtra("URL", UrlBuilder.appendToken(item.url, cache.token));
                    ActivityRouter
                            .getActivity("WEBACTIVITY").start(activity, intent);
                }
                break;

            case "nvitedusers":
                // Uses operation 3 rather than 2, so a visitor sees the tip dialog with type 3.
                if (checkPermission(activity, 3)) {
                    openUserListByType(activity);
                }
                break;

            case "check_player": {
                checkPermission(activity, 3);
            }
            break;

            case "audit_zw":
                break;

            case "talent":
                if (checkPermission(activity, 3)) {
                    // Opens the Flutter review-publish page with the key "talentReport" once the
                    // check passes.
                    FlutterNavigator.openReviewPublishPage(activity, "talentReport");
                }
                break;
        }
    }

    /**
     * Returns true only for a user who is neither a visitor nor a parent for whom noTuiJianRen()
     * is true; each blocked case shows its dialog before returning false. The visitor test runs
     * first, so a visitor never sees the invite dialog. For example, a visitor tapping vip gets
     * showTipDialog(activity, 2) and false.
     */
    public static boolean checkPermission(Activity activity, int operation) {
        if (UserCache.getInstance().getCache().isVisitor()) {
            showTipDialog(activity, operation);
            return false;
        }
        if (UserCache.getInstance().getCache().isParent() && UserCache.getInstance().getCache().noTuiJianRen()) {
            showInviteDialog(activity);
            return false;
        }
        return true;
    }
}
