/*
 * Starts sharing, chat and permission flows. The share methods fill an Intent with a MODE and
 * SHARE* extras and hand it to the activity that ActivityRouter returns for the key
 * SHARECHOOSEACTIVITY. openChatOrGroup uses the isOfficial flag to choose between a group home
 * page and a group chat screen. The share methods are instance methods, while the permission and
 * chat helpers are static.
 */
package com.bratetix.commonapp.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.chatgroup.ChatGroupHomePageActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.tbruyelle.rxpermissions3.RxPermissions;

import lib.util.StringUtil;

public class ShareHelper {


    /**
     * Requests fine and coarse location together. The combined result goes to
     * EmptyBooleanObserver, which ignores it, so the caller learns nothing of the outcome here.
     */
    public static void requestLocationPermission(FragmentActivity activity) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // 申请定位权限
        rxPermissions.request(
                        Manifest.permission.ACCESS_FINE_LOCATION,      // 精确位置
                        Manifest.permission.ACCESS_COARSE_LOCATION     // 模糊位置
                ).subscribe(new EmptyBooleanObserver());
    }

    /**
     * Uses MODE 3 with the app name, the QR share text, and the QR link and image taken from
     * UserCache.
     */
    public void shareQrCode(final Activity activity) {
        String appname = activity.getString(R.string.app_name);
        String des = activity.getString(R.string.default_share_des_qr);

        Intent intent = new Intent();
        intent.putExtra("MODE", 3);
        intent.putExtra("SHARETITLE", appname);
        intent.putExtra("SHAREDES", des);
        intent.putExtra("SHAREURL", UserCache.getInstance().qr_link);
        intent.putExtra("SHAREPIC", UserCache.getInstance().qr_code);
        ActivityRouter.getActivity("SHARECHOOSEACTIVITY").startActivity(activity, intent);
    }

    public static void openChatOrGroup(Context context, String id, String name, String imgUrl, String isOfficial) {
        openChatOrGroup(context, id, name, imgUrl, isOfficial, null);
    }

    public static void openChatOrGroup(Context context, String id, String name, String imgUrl, String isOfficial, String masterId) {
        Intent intent = new Intent();
        // The null check comes first, so equals is never called on null; any other value, such as
        // "1", opens the chat screen.
        if (StringUtil.isEmptyOrNull(isOfficial) || isOfficial.equals("0")) {// 为空或0时打开群主页
            intent.putExtra("GROUPID", id);
            intent.setClass(context, ChatGroupHomePageActivity.class);
        } else {
            // Chat ids are the group id with a "G" prefix, so id "15" becomes "G15"; masterId is
            // null when the call comes through the five-argument overload.
            intent.putExtra("USERID", "G" + id);
            intent.putExtra("NICKNAME", name);
            intent.putExtra("group_avatar", imgUrl);
            intent.putExtra("group_master_id", masterId);
            intent.putExtra("CHATGROUPTYPE", 1);
            intent.setClass(context, ChatActivity.class);
        }
        context.startActivity(intent);
    }


    public void shareReport(final Activity activity) {
        shareReport(activity, null);
    }


    /**
     * Uses MODE 9. The cached nickname fills the format string, and report_id is null when called
     * through the one-argument overload.
     */
    public void shareReport(final Activity activity, String id) {
        String name = UserCache.getInstance().nickname;
        String des = String.format(activity.getString(R.string.default_share_des_project_1), name);
        Intent intent = new Intent();
        intent.putExtra("MODE", 9);
        intent.putExtra("NICKNAME", name);
        intent.putExtra("SHAREDES", des);
        intent.putExtra("report_id", id);
        ActivityRouter.getActivity("SHARECHOOSEACTIVITY").startActivity(activity, intent);
    }


    /**
     * Also MODE 3, like shareQrCode, but this carries only the given title and text, with no URL
     * or picture extras.
     */
    public void shareContent(final Activity activity, String title, String des) {
        Intent intent = new Intent();
        intent.putExtra("MODE", 3);
        intent.putExtra("SHARETITLE", title);
        intent.putExtra("SHAREDES", des);
        ActivityRouter.getActivity("SHARECHOOSEACTIVITY").startActivity(activity, intent);
    }
}
