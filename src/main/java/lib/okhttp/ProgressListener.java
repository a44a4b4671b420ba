/*
 * Subclasses receive transfer progress through one abstract callback; nothing is stored here.
 */
package lib.okhttp;

/**
 * 上传或下载进度：已传字节数、总字节数、是否传完
 */
public abstract class ProgressListener {

    public abstract void onProgress(long byteWrite, long contentLength, boolean done);
}
