/*
 * Shows a kick-out notice from a KickOutInfo extra and offers one follow-up action chosen by its
 * tag. initIntent reads the info, initData fills in the message and the confirm label, and onClick
 * sends tag 1 to the shop screen and tag 2 to the balance screen before closing. Any other tag
 * only closes.
 */
package com.bratetix.commonapp.module.room.extra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.live.entity.KickOutInfo;

public class KickOutTipActivity extends BaseTransActivity {

    private TextView yesView;
    private TextView noView;
    private TextView tipView;


    private KickOutInfo kickOutInfo;

    /**
     * Reuses the caller's intent when one is given, so its extras, such as KICKOUTINFO, reach
     * initIntent. setClass overwrites any target the intent already had.
     */
    public static void start(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, KickOutTipActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Stays null when the extra is missing, and initData treats that as a reason to close at
        // once.
        kickOutInfo = (KickOutInfo) intent.getSerializableExtra("KICKOUTINFO");
    }

    @Override
    protected void initViews(Bundle bundle) {
        yesView = (TextView) findViewById(R.id.tv_yes);
        noView = (TextView) findViewById(R.id.tv_no);
        tipView = (TextView) findViewById(R.id.tv_tip);
    }

    @Override
    protected void setLayout(Bundle bundle) {
        setContentView(R.layout.activity_room_kickout_tip);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        yesView.setOnClickListener(this);
        noView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_yes:
                if (kickOutInfo.getTag() == 1) {//去购买会员
                    Intent intent = new Intent();
                    intent.putExtra("SHOPINDEX", 0);
                    ActivityRouter.getActivity("SHOPSINGLEACTIVITY").start(KickOutTipActivity.this, intent);
                } else if (kickOutInfo.getTag() == 2) {//去充值
                    ActivityRouter.getActivity("BALANCEACTIVITY").start(this, null);
                }
                // Runs for every tag, so the tip closes whether or not another screen was opened.
                finish();
                break;
            case R.id.tv_no:
                finish();
                break;
        }
    }


    @Override
    protected void initData(Bundle bundle) {
        // Closes instead of showing an empty tip. Without the return, the getMsg call below would
        // throw on null.
        if (kickOutInfo == null) {
            finish();
            return;
        }
        tipView.setText(kickOutInfo.getMsg());
        if (kickOutInfo.getTag() == 1) {//去购买会员
            yesView.setText(getResources().getString(R.string.kickout_go_buyvip));
        } else if (kickOutInfo.getTag() == 2) {//去充值
            yesView.setText(getResources().getString(R.string.kickout_go_charge));
        }
    }

}
