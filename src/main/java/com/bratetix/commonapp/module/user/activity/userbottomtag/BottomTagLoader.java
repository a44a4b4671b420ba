package com.bratetix.commonapp.module.user.activity.userbottomtag;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bratetix.commonapp.flavors.UserBottomFlavor;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.pojo.user.bottomtag.UserBottomItem;
import com.bratetix.commonapp.pojo.user.bottomtag.UserBottomListResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * The tabs under a user's profile, as the flavor lists them, the default one selected; posted as
 * a UserBottomData on the main looper, as an answer would come, once the asking screen shows.
 */
public class BottomTagLoader {

    public BottomTagLoader(Application application, UserInfoActivity activity) {
    }

    public void loadTags() {
        UserBottomListResponse response = UserBottomFlavor.buildUserBottomList();
        for (UserBottomItem item : response.data) {
            item.selected = item.isDefaultOn();
        }
        UserBottomData data = new UserBottomData();
        data.items = response.data;
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(data));
    }
}
