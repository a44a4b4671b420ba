/*
 * Requests one page of the skill show list and posts the outcome on the default EventBus as a
 * SkillUserListData. The type on that object tells the listeners which tab asked. The four public
 * loaders differ only in the type number, the kind sent and, for near, the location. getNextPage
 * works out the page number to ask for from how many items are already held. A failure, a non-200
 * code or a parse error leaves the list null; otherwise the list is the server's data.
 */
package com.bratetix.commonapp.module.skilluser;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.skill.SkillUserItem;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * Loads pages of skill users (hot, new, near or of one skill type) and posts each as a SkillUserListData.
 */
public class SkillUserLoader {
    private final Application application;

    public SkillUserLoader(Application application) {
        this.application = application;
    }

    /**
     * The page to ask next: whole pages held, counting offset more items (may be negative).
     */
    public static int getNextPage(ArrayList<SkillUserItem> list, int num, int offset) {
        // A null or empty list starts from page 0, whatever the offset.
        if (ListUtil.isEmptyOrNull(list)) {
            return 0;
        }
        // Integer division: 41 items with offset -1 and num 20 give 40 / 20 = 2. A partial 35
        // gives page 1 again. num must not be 0.
        return (list.size() + offset) / num;
    }

    public void loadHotUsers(int page, int num) {
        load(0, "hot", page, num, null);
    }

    public void loadNewUsers(int page, int num) {
        load(1, "new", page, num, null);
    }

    public void loadNearUsers(int page, int num, String location) {
        load(2, "near", page, num, location);
    }

    public void loadSkillTypeUsers(int page, int num, String skillType) {
        load(3, skillType, page, num, null);
    }

    private void load(int type, String kind, int page, int num, String location) {
        // Created before the request, so every callback path posts an object whose type is already
        // set.
        final SkillUserListData data = new SkillUserListData();
        data.type = type;
        RequestParam param = new HttpHelper.RequestParams();
        param.add(type == 3 ? "skill_type" : "type", kind); // the tabs name their list, type 3 its skill type
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        // Only the near loader passes a location, and an empty one is left out.
        if (!StringUtil.isEmptyOrNull(location)) {
            param.add("location", location);
        }
        HttpHelper.getInstance(application).doGet(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.skillShowList, param, new HttpCallback() {
            @Override
            public void onFailure(CallMessage callMessage, Throwable throwable) {
                EventBus.getDefault().post(data);
            }

            @Override
            public void onSuccess(CallMessage callMessage, String result) {
                try {
                    SkillUserListResponse response = new Gson().fromJson(result, SkillUserListResponse.class);
                    // A code other than "200" leaves the list null, which listeners see the same
                    // way as a failure.
                    if ("200".equals(response.getApi_code())) {
                        data.list = response.data;
                    }
                } catch (Exception e) {
                    // After the error is handled, the event is still posted below with a null
                    // list.
                    HttpHelper.getInstance(application).handleParseError(callMessage, result);
                }
                EventBus.getDefault().post(data);
            }
        });
    }

    static class SkillUserListResponse extends ResponseResult {
        ArrayList<SkillUserItem> data;
    }
}
