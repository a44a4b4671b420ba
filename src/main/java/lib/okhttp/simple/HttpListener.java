/*
 * Base callback with empty default bodies, so subclasses override only the events they need;
 * CallMessage ties success and failure to their OkHttp Call.
 */
package lib.okhttp.simple;

/**
 * 请求的回调。请求方（HttpHelper）在响应成功时调用 onSuccess(消息, 响应内容)，
 * 网络失败时调用 onFailure(消息, 异常)，上传中调用 onProgress，下载完成调用 onDownloadFinished(文件路径)。
 * 默认什么都不做，子类按需覆盖。
 */
public class HttpListener {

    public void onSuccess(CallMessage message, String result) {
    }

    public void onFailure(CallMessage message, Throwable throwable) {
    }

    public void onProgress(long byteWrite, long contentLength, boolean done) {
    }

    public void onDownloadFinished(String filePath) {
    }
}
