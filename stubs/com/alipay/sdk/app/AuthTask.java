// Stand-in for the Alipay SDK (authorisation login): no Alipay client can be reached here, so every
// authorisation answers "6001" (user cancelled) and no account is ever handed over.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", PayTask.CANCELLED);
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
