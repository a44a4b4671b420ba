// Stand-in for the X5 (Tencent TBS) web view SDK: ValueCallback, the same contract as android.webkit.ValueCallback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
