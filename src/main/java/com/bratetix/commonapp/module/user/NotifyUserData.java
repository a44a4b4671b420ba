package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.cache.user.UserCache;

/**
 * Posted when the user's own data changed.
 */
public class NotifyUserData {
    public UserCache userCache;
}
