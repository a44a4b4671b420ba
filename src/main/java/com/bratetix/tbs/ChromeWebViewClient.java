package com.bratetix.tbs;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Shows the page's load progress on the WebView, passes the title to its listener, and answers
 * the page's file inputs with the image chooser once storage access is granted.
 */
class ChromeWebViewClient extends WebChromeClient {
    final WebView owner;

    ChromeWebViewClient(WebView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
        owner.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
        if (owner.listener != null) {
            owner.listener.onReceivedTitle(title);
        }
    }

    @Override
    public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        owner.filePathCallback = filePathCallback;
        owner.requestStoragePermissions();
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        owner.fileCallback = uploadFile;
        owner.requestStoragePermissions();
    }
}
