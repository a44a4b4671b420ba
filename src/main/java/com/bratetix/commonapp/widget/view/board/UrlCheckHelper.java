/*
 * The URL check for the board's web view. It leaves every decision to JsUrlHandler, which is built
 * with the board's activity and callback, and keeps a reference to the owning board.
 */
package com.bratetix.commonapp.widget.view.board;

import android.app.Activity;

import com.bratetix.commonapp.module.js.JsUrlHandler;
import com.bratetix.commonbase.callback.JsBridgeCallback;

class UrlCheckHelper extends JsUrlHandler {

    final H5BoardView owner;

    UrlCheckHelper(H5BoardView boardView, Activity activity, JsBridgeCallback callback) {
        super(activity, callback);
        this.owner = boardView;
    }

    @Override
    public boolean interceptUrl(String url) {
        return super.interceptUrl(url);
    }
}
