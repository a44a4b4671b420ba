// Stand-in for the Alipay SDK: callback of a web page payment that the SDK took over.
package com.alipay.sdk.app;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
