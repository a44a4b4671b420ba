// Stand-in for the Alipay SDK: the result of a web page payment that the SDK took over.
package com.alipay.sdk.app;

public class H5PayResultModel {
    private final String resultCode;
    private final String returnUrl;

    H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
