package com.bratetix.commonapp.module.oto.call.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.room.WatchliveClearData;
import com.bratetix.commonapp.module.room.common.RoomActivity;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.live.entity.OTOStartInfo;

import lib.util.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A 1v1 call, video or voice (ONLYVOICE), to the owner of ROOMNUMBER (USERINFO, PRICE a minute): the call is
 * the room's connection, the time the balance still pays is asked of the server while it goes on, and hanging
 * up ends it on the server and opens the rating. The camera, the other side's video and the sound are
 * devices: a plain surface stands in for the video.
 */
public class OtoCallActivity extends RoomActivity {

    public static void launch(Context context, Intent intent) {
        intent.setClass(context, OtoCallActivity.class);
        context.startActivity(intent);
    }

    private static final long CHECK_MILLIS = 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeCheck = this::checkTimeLeft;
    private User userInfo;
    private String price;
    private boolean onlyVoice;
    private boolean talking = false;
    private TextView statusText;
    private TextView timeLeftText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The room connection reads these in super.onCreate.
        onlyVoice = getIntent().getBooleanExtra("ONLYVOICE", false);
        micOn = true;
        cameraOn = !onlyVoice;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        userInfo = (User) intent.getSerializableExtra("USERINFO");
        price = intent.getStringExtra("PRICE");
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_oto_call);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        statusText = (TextView) findViewById(R.id.tv_status);
        timeLeftText = (TextView) findViewById(R.id.tv_time_left);
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        ((AvatarView) findViewById(R.id.avatarView)).setAvatarUrl(ApiUrls.avatarUrl(userInfo.id, userInfo.update_avatar_time));
        ((TextView) findViewById(R.id.tv_name)).setText(userInfo.nickname);
        ((TextView) findViewById(R.id.tv_price)).setText(String.format(getResources().getString(R.string.oto_toggle_price), price));
        findViewById(R.id.v_video).setVisibility(onlyVoice ? View.GONE : View.VISIBLE);
        statusText.setText(R.string.oto_call_waiting);
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.tv_hangup).setOnClickListener(this);
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        // The call is up: the entry screen that opened it may close.
        EventBus.getDefault().post(new WatchliveClearData());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_hangup) {
            hangUp();
        }
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }

    @Override
    public void onOtoStart(OTOStartInfo info) {
        talking = true;
        statusText.setText(R.string.oto_call_talking);
        checkTimeLeft();
    }

    /** The room has no call for this user (the callee takes none now). */
    @Override
    public void onRoomEnd() {
        showToast(getResources().getString(R.string.oto_call_unavailable));
        finish();
    }

    private void checkTimeLeft() {
        roomManager.setSessionHash(hashCode());
        roomManager.loadOtoTimeLeft(userInfo.id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtoCheckTime(OtoCheckTimeData data) {
        if (data.hashCode != hashCode() || !talking) {
            return;
        }
        long left = data.data.getTimeLeft();
        if (left <= 0) {
            showToastLong(getResources().getString(R.string.OTO_tip_6));
            hangUp();
            return;
        }
        timeLeftText.setText(String.format(getResources().getString(R.string.oto_call_time_left), DateUtil.formatCountDownTimeS(left, "HH:mm:ss")));
        handler.removeCallbacks(timeCheck);
        handler.postDelayed(timeCheck, Math.min(left * 1000L, CHECK_MILLIS));
    }

    /** Ends the call on the server; a call that was talking goes on to its rating. */
    private void hangUp() {
        handler.removeCallbacks(timeCheck);
        if (talking) {
            talking = false;
            roomManager.reportOneToOneFail(roomNumber);
            Intent intent = new Intent();
            intent.putExtra("USERINFO", userInfo);
            intent.putExtra("PRICE", price);
            ActivityRouter.getActivity(ActivityRouter.OTO_JUDGE_ACTIVITY).navigate(this, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeCheck);
        super.onDestroy();
    }
}
