/*
 * Shows a tip page about items with three actions. Tapping the outer area closes it. The renew
 * text opens the item page through the router and then closes. The check row toggles a "don't
 * remind today" choice, which is written to the DaoJuCheck cache right away. Views are looked up
 * in findViews and wired in initListeners, so initListeners depends on findViews having run first.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.userlaunch.DaoJuCheck;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;

/**
 * 道具提示页面
 */
public class DaoJuTipActivity extends BaseTransActivity implements BaseActivity2 {

    private LinearLayout checkTodayLayout;
    private RelativeLayout parentLayout;
    private RelativeLayout cardLayout;
    /**
     * The image's selected state is the only on-screen record of the check choice, and
     * toggleCheckToday reads it to decide which way to flip.
     */
    private ImageView checkTodayImage;
    private TextView renewText;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        checkTodayLayout = findViewById(R.id.checktodayLL);
        parentLayout = findViewById(R.id.parentRL);
        cardLayout = findViewById(R.id.cardRL);
        checkTodayImage = findViewById(R.id.iv_check_today);
        renewText = findViewById(R.id.tv_xufei);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dojutip);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        parentLayout.setOnClickListener(this);
        checkTodayLayout.setOnClickListener(this);
        renewText.setOnClickListener(this);
        // onClick has no case for cardRL. Registering it still makes the card clickable, so taps
        // on the card stop there instead of reaching parentRL and closing the page.
        cardLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_xufei:
                openRenewPage(); //打开续费页面
                break;
            case R.id.parentRL:
                finish();
                break;
            case R.id.checktodayLL:
                toggleCheckToday();
                break;
        }
    }

    /**
     * 打开续费页面,背包页面
     */
    private void openRenewPage() {
        // Opens the page registered under this key with no extras, then finishes so the tip is not
        // left underneath it.
        ActivityRouter.getActivity("MYDAOJUACTIVITY").start(this, null);
        finish();
    }

    /**
     * 切换今天不再提示的状态
     */
    private void toggleCheckToday() {
        Application application = this.getApplication();

        DaoJuCheck cache = DaoJuCheck.getCache(application);

        // The flag passed to the cache is the selection state before the tap: selected gives true
        // while unselecting, and unselected gives false while selecting.
        if (checkTodayImage.isSelected()) {
            checkTodayImage.setSelected(false);
            checkTodayImage.setImageResource(R.drawable.daojutip_check_no);
            cache.checkToday(true);
        } else {
            checkTodayImage.setSelected(true);
            checkTodayImage.setImageResource(R.drawable.daojutip_check_on);
            cache.checkToday(false);
        }
        // Saved on every toggle, so the choice is stored even if the page is closed right after.
        DaoJuCheck.saveCache(application, cache);
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // Router entry: a null intent is replaced by an empty one, while a given intent keeps its
        // extras and only has its target class set.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, DaoJuTipActivity.class);
        activity.startActivity(intent);
    }
}
