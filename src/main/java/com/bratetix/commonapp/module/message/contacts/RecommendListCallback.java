package com.bratetix.commonapp.module.message.contacts;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleHttpCallback;

/**
 * Hands the matched users (null on failure) to the uploader, which posts them to both lists.
 */
class RecommendListCallback extends SimpleHttpCallback {
    final ContactsUploader uploader;

    RecommendListCallback(ContactsUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onFailure(CallMessage call, Throwable throwable) {
        super.onFailure(call, throwable);
        uploader.dispatchContacts(null);
    }

    @Override
    public void onSuccess(CallMessage call, String responseString) {
        super.onSuccess(call, responseString);
        uploader.dispatchContacts(uploader.parseContacts(call, responseString));
    }
}
