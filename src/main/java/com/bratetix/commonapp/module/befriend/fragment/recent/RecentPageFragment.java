package com.bratetix.commonapp.module.befriend.fragment.recent;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.user.friend.FriendPageFragment;
import com.bratetix.commonapp.util.HttpHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A page of the visitor screen: asks the server for one page of its list (path) and shows the
 * reply that comes back for it.
 */
abstract class RecentPageFragment extends FriendPageFragment {

    protected abstract String path();

    @Override
    protected void loadPage(int page) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("page", String.valueOf(page));
        params.add("num", String.valueOf(pageSize));
        HttpHelper.getInstance(getActivity().getApplication()).post(ApiUrls.apiBaseUrl + path(), params, new RecentListCallback(path()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecentList(RecentListData data) {
        if (path().equals(data.path)) {
            onPage(data.list);
        }
    }
}
