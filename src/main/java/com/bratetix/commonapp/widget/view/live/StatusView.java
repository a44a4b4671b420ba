/*
 * A small white, centred status badge. show picks the text and background for each state.
 * setVerifyStatus only stores a prefix, so it must be called before setData or setOtoStatus for
 * the prefix to appear. After that, the prefix goes in front of every status text.
 */
package com.bratetix.commonapp.widget.view.live;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.livelist.LiveItem;

/**
 * 直播/一对一状态标，前面可带认证标记
 */
public class StatusView extends AppCompatTextView {
    /**
     * Empty until setVerifyStatus reports either kind of verification.
     */
    private String verifyText = "";

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(10);
        setTextColor(Color.WHITE);
    }

    public void setData(LiveItem item) {
        // Anything that is not living shows the rest text and background.
        if (item.isLiving()) {
            show(R.string.status_view_living, R.drawable.status_view_living_bg);
        } else {
            show(R.string.status_view_rest, R.drawable.status_view_rest_bg);
        }
    }

    /**
     * 一对一：离线、空闲、忙碌
     */
    public void setOtoStatus(boolean free, boolean offline) {
        // Offline is checked first, so offline and free together still show offline. Offline
        // reuses the rest background.
        if (offline) {
            show(R.string.status_view_offline, R.drawable.status_view_rest_bg);
        } else if (free) {
            show(R.string.status_view_free, R.drawable.status_view_living_bg);
        } else {
            show(R.string.status_view_busy, R.drawable.status_view_busy_bg);
        }
    }

    /**
     * 实名认证或者真人认证过的，状态前加认证标记
     */
    public void setVerifyStatus(boolean verified, boolean pVerified) {
        verifyText = verified || pVerified ? getResources().getString(R.string.status_view_verified) : "";
    }

    private void show(int text, int background) {
        setText(verifyText + getResources().getString(text));
        setBackgroundResource(background);
    }
}
