/*
 * Pairs an OkHttp Call with its response text; responseResult is package-private so Callback, in
 * this package, can set it before passing the message on.
 */
package lib.okhttp.simple;

import okhttp3.Call;

/**
 * 一次请求的回调信息：OkHttp 的 Call，以及（成功时）响应内容
 */
public class CallMessage {
    private final Call call;
    String responseResult;

    public CallMessage(Call call) {
        this.call = call;
    }

    public Call getCall() {
        return call;
    }

    /** 响应内容；失败时为 null */
    public String getResponseResult() {
        return responseResult;
    }
}
