/*
 * Hands the fan group list response to the loader: a failure posts a null list, and a success
 * posts whatever parseList returns, which is also null for a bad response.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.SimpleCallback;

class FanGroupListCallback extends SimpleCallback {

    final FanGroupLoader loader;

    FanGroupListCallback(FanGroupLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onFailure(CallMessage message, Throwable ex) {
        loader.postList(null);
    }

    @Override
    public void onSuccess(CallMessage message, String res) {
        loader.postList(loader.parseList(message, res));
    }
}
