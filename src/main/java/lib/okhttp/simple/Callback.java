/*
 * Sends both HttpListener outcomes to one abstract onResponse, storing the result on the message
 * first so the handler can test it for null.
 */
package lib.okhttp.simple;

/**
 * 成功与失败都回到 onResponse(消息)；成功时 message.getResponseResult() 为响应内容，失败时为 null
 */
public abstract class Callback extends HttpListener {

    public abstract void onResponse(CallMessage message);

    @Override
    public void onSuccess(CallMessage message, String result) {
        message.responseResult = result;
        onResponse(message);
    }

    @Override
    public void onFailure(CallMessage message, Throwable throwable) {
        // Cleared explicitly, so a message that earlier received text still reads null on failure.
        message.responseResult = null;
        onResponse(message);
    }
}
