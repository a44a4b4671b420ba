// Stand-in for the Aliyun push SDK: the push service. No push server can be reached here, so binding an
// account (or unbinding it) never succeeds: the callback is told the service is unavailable.
package com.alibaba.sdk.android.push;

public class CloudPushService {
    public void bindAccount(String account, CommonCallback callback) {
        if (callback != null) {
            callback.onFailed("-1", "push service unavailable");
        }
    }

    public void unbindAccount(CommonCallback callback) {
        if (callback != null) {
            callback.onFailed("-1", "push service unavailable");
        }
    }
}
