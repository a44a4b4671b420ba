package com.bratetix.commonapp.flavors;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.pojo.user.User;

/**
 * The flavour's chat check. This flavour lets everyone chat for free.
 */
public class CheckHelper {

    public static CheckResult check(UserCache self) {
        return new CheckResult();
    }

    public static CheckResult check(User remote) {
        return new CheckResult();
    }
}
