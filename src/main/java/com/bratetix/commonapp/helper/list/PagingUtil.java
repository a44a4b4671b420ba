package com.bratetix.commonapp.helper.list;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;

import java.util.List;

import lib.util.ListUtil;

/**
 * Paging helpers for the user lists, and opening a listed user's page.
 */
public class PagingUtil {

    /**
     * Full pages the list holds, which is also the index of the next page to load; 0 for an empty
     * or null list. For example 45 items at 20 per page give 2.
     */
    public static int pageCount(List<?> list, int pageSize) {
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        return list.size() / pageSize;
    }

    /**
     * True when the list ends on a full page, which is taken to mean more pages may follow.
     */
    public static boolean hasFullPage(List<?> list, int pageSize) {
        if (ListUtil.isEmptyOrNull(list)) {
            return false;
        }
        return list.size() % pageSize == 0;
    }

    public static void openUserInfo(Activity activity, User user) {
        openUserInfo(activity, user, null);
    }

    /**
     * followSource, when given, tells the user page where a follow came from.
     */
    public static void openUserInfo(Activity activity, User user, String followSource) {
        Intent intent = new Intent();
        intent.putExtra("USERID", user.id);
        intent.putExtra("THISCOVER", user.live_banner);
        if (followSource != null) {
            intent.putExtra("FOLLOWSOURCE", followSource);
        }
        ActivityRouter.getActivity("USERINFOACTIVITY").start(activity, intent);
    }
}
