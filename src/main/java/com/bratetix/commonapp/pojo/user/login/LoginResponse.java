package com.bratetix.commonapp.pojo.user.login;

import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.pojo.user.User;

/**
 * Reply of the login, oauth and register requests: the session token and the user. is_regist is
 * "1" when an oauth login created the account.
 */
public class LoginResponse extends ResponseResult {
    public String token;
    public User user;
    public String is_regist;

    public boolean isRegist() {
        return "1".equals(is_regist);
    }
}
