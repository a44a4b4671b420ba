package com.bratetix.tbs;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Opens the image chooser once storage access is granted; a refusal answers the page's file input
 * with nothing.
 */
class PermissionResultConsumer implements Consumer<Boolean> {
    final WebView owner;

    PermissionResultConsumer(WebView owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            owner.openImageChooser();
            return;
        }
        if (owner.filePathCallback != null) {
            owner.filePathCallback.onReceiveValue(null);
            owner.filePathCallback = null;
        }
        if (owner.fileCallback != null) {
            owner.fileCallback.onReceiveValue(null);
            owner.fileCallback = null;
        }
    }
}
