/*
 * Displays a room's owner, title, number and password taken from the intent and lets the user
 * share them. initViews reads the fields that readIntent filled from the four extras. Tapping
 * share packs the room fields, a title and a description built from string resources, and a link
 * to the room into an intent for the share chooser.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;

/**
 * The password of the anchor's room (the PWDSHAREACTIVITY key, from AnchorActivity.sharePassword): the room
 * (NICKNAME, ROOMNUMBER, SHOWTITLE) and its password (ROOMPWD), shared through the share chooser
 * with a link to the room, as the room share does.
 */
public class PwdShareActivity extends BaseTitleActivity implements BaseActivity2 {
    private String nickname;
    private String roomNumber;
    private String roomPwd;
    private String showTitle;

    @Override
    protected void readIntent(Intent intent) {
        nickname = intent.getStringExtra("NICKNAME");
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        roomPwd = intent.getStringExtra("ROOMPWD");
        showTitle = intent.getStringExtra("SHOWTITLE");
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pwd_share);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_nickname)).setText(nickname);
        ((TextView) findViewById(R.id.tv_title)).setText(showTitle);
        ((TextView) findViewById(R.id.tv_roomnumber)).setText(getString(R.string.pwd_share_roomnumber, roomNumber));
        ((TextView) findViewById(R.id.tv_pwd)).setText(getString(R.string.pwd_share_pwd, roomPwd));
        // The back arrow and the share button both go to onClick, which tells them apart by id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_share) {
            Intent intent = new Intent();
            intent.putExtra("MODE", 3);
            // The room fields are passed on along with the ready-made share texts.
            intent.putExtra("ROOMNUMBER", roomNumber);
            intent.putExtra("NICKNAME", nickname);
            intent.putExtra("SHOWTITLE", showTitle);
            // The title fills in the nickname, and the description fills in both the number and
            // the password, so the password is part of the shared text.
            intent.putExtra("SHARETITLE", getString(R.string.pwd_share_share_title, nickname));
            intent.putExtra("SHAREDES", getString(R.string.pwd_share_share_des, roomNumber, roomPwd));
            // The link is the share host, then "/live/", then the room number; for example, number
            // 1234 gives roomShareHost + "/live/1234".
            intent.putExtra("SHAREURL", ApiUrls.roomShareHost + "/live/" + roomNumber);
            ActivityRouter.getActivity("SHARECHOOSEACTIVITY").startActivity(this, intent);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced, so callers need not build one.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, PwdShareActivity.class);
        activity.startActivity(intent);
    }
}
