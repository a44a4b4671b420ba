package com.bratetix.commonapp.module.befriend.fragment.recent;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.user.friend.FriendPageFragment;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A page of the visitor screen: asks the server for one page of its visit log (type) and shows the
 * reply that comes back for it.
 */
public abstract class RecentPageFragment extends FriendPageFragment {

    /** The visit log asked for: "1" who visited the user, "2" whom the user visited. */
    protected abstract String type();

    @Override
    protected void loadPage(int page) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pageSize));
        params.add("type", type());
        HttpHelper.getInstance(getActivity().getApplication()).post(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.personVisitLog, params, new RecentListCallback(type()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecentList(RecentListData data) {
        if (type().equals(data.type)) {
            onPage(data.list);
        }
    }
}
