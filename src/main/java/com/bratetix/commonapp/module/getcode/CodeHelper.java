/*
 * send checks the number and refuses while a countdown runs, then posts the request. An accepted
 * reply stores the send time and starts a CountDownTimer whose ticks and end are posted as status
 * changes. One CodeStatusData instance is filled and posted every time, so subscribers see only
 * its latest fields. init resumes a stored wait and release cancels the timer.
 */
package com.bratetix.commonapp.module.getcode;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpListener;
import lib.util.CountDownTimer;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks the server to send an SMS code and runs the 60 second wait before another may be asked for.
 * The send time is kept under "CODETIMECACHE", so a screen opened during the wait resumes it on
 * init. Progress is posted as CodeStatusData.
 */
public class CodeHelper {
    private static final long WAIT_MS = 60 * 1000L;

    private final Application application;
    private final CodeStatusData statusData = new CodeStatusData();
    private CountDownTimer timer;

    public CodeHelper(Application application) {
        this.application = application;
    }

    /**
     * Resumes the countdown of a code sent less than a minute ago.
     */
    public void init() {
        // Example: with a code sent 45 000 ms ago, left = 60 000 - 45 000 = 15 000 and the
        // countdown resumes at 15 s; with no stored time (0) left is negative and nothing starts.
        long left = lastSendTime() + WAIT_MS - System.currentTimeMillis();
        if (left > 0) {
            startCountDown(left);
        }
    }

    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void sendCode(String mobile) {
        send(mobile, null);
    }

    public void sendRegistCode(String mobile) {
        send(mobile, "regist");
    }

    private void send(String mobile, String type) {
        // Only non-empty 11-character numbers go on; anything else posts status 0 and sends no
        // request.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            post(0, null);
            return;
        }
        // A running countdown means a code was sent less than a minute ago.
        if (timer != null) {
            // The request is dropped silently, with no status posted.
            return;
        }
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("mobile", mobile);
        if (type != null) {
            params.add("type", type);
        }
        HttpHelper.getInstance(application).post(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.usersCode, params, new HttpListener() {
            @Override
            public void onFailure(CallMessage message, Throwable throwable) {
                post(4, null);
            }

            @Override
            public void onSuccess(CallMessage message, String result) {
                try {
                    ResponseResult response = new Gson().fromJson(result, ResponseResult.class);
                    // A reply without an api code throws here and ends in the catch as status 6.
                    if (response.getApi_code().equals("200")) {
                        // commit writes synchronously, so the time is stored before the countdown
                        // starts and a later init can read it back.
                        application.getSharedPreferences("CODETIMECACHE", Context.MODE_PRIVATE).edit()
                                .putLong("CODETIMECACHE", System.currentTimeMillis()).commit();
                        post(1, null);
                        startCountDown(WAIT_MS);
                    } else {
                        post(5, response.getMsg());
                    }
                } catch (Exception e) {
                    post(6, null);
                    HttpHelper.getInstance(application).reportError(message, result);
                }
            }
        });
    }

    private long lastSendTime() {
        return application.getSharedPreferences("CODETIMECACHE", Context.MODE_PRIVATE).getLong("CODETIMECACHE", 0);
    }

    private void startCountDown(long millis) {
        // Any older timer is cancelled first so two timers never tick together.
        release();
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onStart() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 14 001 ms left shows "15", 1 000 ms shows "1".
                statusData.time = String.valueOf((millisUntilFinished + 999) / 1000);
                post(2, null);
            }

            @Override
            public void onFinish() {
                // Clearing the timer is what lets send accept the next request.
                timer = null;
                post(3, null);
            }
        }.start();
    }

    private void post(int status, String msg) {
        statusData.status = status;
        // msg is reset to null on every post except status 5, which carries the server's text.
        statusData.msg = msg;
        EventBus.getDefault().post(statusData);
    }
}
