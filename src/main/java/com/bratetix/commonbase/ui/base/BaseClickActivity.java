/*
 * Supplies do-nothing bodies for the click handler and the JsBridgeCallback methods listed here,
 * so subclasses override only the callbacks they use and the rest are silently ignored.
 */
package com.bratetix.commonbase.ui.base;

import android.content.Intent;
import android.view.View;

import com.bratetix.commonbase.callback.JsBridgeCallback;
import com.bratetix.commonbase.ui.core.BaseActivity;

public abstract class BaseClickActivity extends BaseActivity implements View.OnClickListener, JsBridgeCallback {
    @Override
    public void onResult(int fromPage, Intent data) {

    }

    @Override
    public void onMessage(String json) {

    }

    @Override
    public void onEvent(String eventName, String json) {

    }

    @Override
    public void onEventWithTwoArgs(String eventName, String arg1, String arg2) {

    }

    @Override
    public void onEventWithThreeArgs(String eventName, String arg1, String arg2, String arg3) {

    }

    @Override
    public void onWarning(String txt) {

    }

    @Override
    public void onHint(String txt) {

    }

    @Override
    public void onError(String txt) {

    }

    @Override
    public void onTip(String txt) {

    }

    @Override
    public void onReset() {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * This is empty by default, so a subclass that registers itself as a click listener must
     * override it or taps on those views have no effect.
     */
    @Override
    public void onClick(View v) {

    }
}
