/*
 * Base class with an empty callback; subclasses override onUserClick to react.
 */
package com.bratetix.commonapp.widget.view.roomuser.onlineuser;

import com.bratetix.commonapp.pojo.user.User;

/**
 * 在线用户列表里点了某个用户
 */
public class OnlineUserListener {
    public void onUserClick(User user) {
    }
}
