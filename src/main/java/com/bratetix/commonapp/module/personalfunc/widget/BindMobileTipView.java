/*
 * A banner that starts hidden and appears only after show(). Either button hides it again and then
 * tells the optional listener which one was tapped.
 */
package com.bratetix.commonapp.module.personalfunc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bratetix.commonapp.R;

/**
 * A banner asking the user to bind a mobile number: one button opens the binding, the other
 * closes the banner for good.
 */
public class BindMobileTipView extends LinearLayout implements View.OnClickListener {
    private BindMobileTipListener listener;

    public BindMobileTipView(Context context) {
        this(context, null);
    }

    public BindMobileTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_bind_mobile_tip, this, true);
        findViewById(R.id.tv_bind).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // Hidden from construction, so the banner stays out of the layout until a caller decides
        // to show it.
        setVisibility(GONE);
    }

    public void setListener(BindMobileTipListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Hidden before the listener check, so a tap closes the banner even when no listener was
        // set.
        setVisibility(GONE);
        if (listener == null) {
            return;
        }
        // Any click that is not the bind button is reported as a close, since iv_close is the only
        // other view given this listener.
        if (v.getId() == R.id.tv_bind) {
            listener.onBindMobile();
        } else {
            listener.onCloseBindMobileTip();
        }
    }

    /**
     * A class with empty default methods rather than an interface, so callers override only the
     * callback they care about.
     */
    public static class BindMobileTipListener {
        public void onBindMobile() {
        }

        public void onCloseBindMobileTip() {
        }
    }
}
