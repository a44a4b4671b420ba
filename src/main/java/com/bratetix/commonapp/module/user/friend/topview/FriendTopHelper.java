/*
 * Builds the tab lists for the fan screen and the follow screen. Each public method pairs type
 * keys with string resources, and post turns them into FriendTopItems with only the first one
 * selected. It then tags the FriendTopData with the activity's hashCode and posts it on the
 * default EventBus. The work is synchronous: nothing is fetched.
 */
package com.bratetix.commonapp.module.user.friend.topview;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.user.friend.FriendTopItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The tabs of the fans screen (fans, guards) or of the follows screen (follows, recommended),
 * posted as a FriendTopData; the first is selected.
 */
public class FriendTopHelper {
    private final Activity activity;

    public FriendTopHelper(Application application, Activity activity) {
        this.activity = activity;
    }

    public void loadFanTopList() {
        post(new String[]{"fan", "shouhu"}, new int[]{R.string.friend_top_fan, R.string.friend_top_shouhu});
    }

    public void loadFavTopList() {
        post(new String[]{"fav", "tuijian"}, new int[]{R.string.friend_top_fav, R.string.friend_top_tuijian});
    }

    private void post(String[] types, int[] names) {
        ArrayList<FriendTopItem> items = new ArrayList<>();
        // types and names are read by the same index, so they must be the same length.
        for (int i = 0; i < types.length; i++) {
            FriendTopItem item = new FriendTopItem();
            item.type = types[i];
            item.name = activity.getString(names[i]);
            item.selected = i == 0;
            items.add(item);
        }
        FriendTopData data = new FriendTopData();
        data.items = items;
        // Every subscriber receives this post; the hashCode lets each screen keep only the tabs it
        // asked for.
        data.hashCode = activity.hashCode();
        EventBus.getDefault().post(data);
    }
}
