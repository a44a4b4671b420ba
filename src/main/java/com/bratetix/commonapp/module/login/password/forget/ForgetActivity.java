package com.bratetix.commonapp.module.login.password.forget;

import com.bratetix.commonapp.module.login.password.reset.PwdSetter;
import com.bratetix.commonapp.module.login.password.reset.SetPwdActivity;

/**
 * Forgot password, opened from the login screen: the same form as SetPwdActivity (mobile, code, new
 * password), sent without a login as a reset.
 */
public class ForgetActivity extends SetPwdActivity {

    @Override
    protected void submit(PwdSetter setter, String mobile, String code, String pwd, String confirmPwd) {
        setter.resetPwd(mobile, code, pwd, confirmPwd);
    }
}
