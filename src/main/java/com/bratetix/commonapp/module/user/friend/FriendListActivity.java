package com.bratetix.commonapp.module.user.friend;

import com.bratetix.commonapp.module.personalfunc.friend.FriendListBannerActivity;

/**
 * The friend, fan or follow list FriendListRouter names: the list FRIENDLISTACTIVITY opens (FriendListBannerActivity).
 */
public class FriendListActivity extends FriendListBannerActivity {
}
