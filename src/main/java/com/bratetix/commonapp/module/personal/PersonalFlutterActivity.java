/*
 * Hosts the personal tab as a Flutter screen inside a native layout that also holds the shared
 * bottom tab bar. A FlutterFragment on a cached engine fills the container, and the activity
 * forwards its lifecycle, back, permission and memory callbacks to that fragment. The
 * "com.flutter.blindbox" method channel is bound to a PersonalFlutterHandler built around this
 * activity. Package-private methods such as the open methods and onFlutterInfo start native
 * screens. EventBus subscribers switch bottom tabs, open shop screens, update the unread count and
 * keep the one-to-one setting and its price in the user cache in step.
 */
package com.bratetix.commonapp.module.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.bratetix.commonapp.helper.FlutterNavigator;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseMainNoTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.main.bottom.MainBottomView_B;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.personalfunc.mydaoju.DaoJuToVipEvent;
import com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.MyZuoJiaToZuoJiaEvent;
import com.bratetix.commonapp.module.personalfunc.mytask.TaskToDynamicEvent;
import com.bratetix.commonapp.module.personalfunc.mytask.TaskToLiveEvent;
import com.bratetix.commonapp.module.personalfunc.oto.OtoStatusNeedToggleData;
import com.bratetix.commonapp.module.setting.switchhelper.OneToOneData;
import com.bratetix.commonapp.module.setting.switchhelper.SwitchHelper;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.DebugLog;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.HashMap;

import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PersonalFlutterActivity extends BaseMainNoTitleActivity implements BaseActivity2 {
    /**
     * A copy of the user cache taken in initData; onOneToOneStatus updates and saves it.
     */
    private UserCache userCache;
    private MainBottomView_B mainBottomView;
    private static final String FLUTTER_FRAGMENT_TAG = "flutter_fragment";
    private FlutterFragment flutterFragment;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        mainBottomView = (MainBottomView_B) findViewById(R.id.mainBottom_B);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userCache = UserCache.getInstance().getCache();
    }

    @Override
    protected void initBottomView(Bundle savedInstanceState) {
        super.initBottomView(savedInstanceState);
        if (mainBottomView != null) {
            // selectTab(3) marks this screen's tab as selected in the bottom bar.
            mainBottomView.loadResources(getApplication(), this);
            mainBottomView.selectTab(3);
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_flutter);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment under its tag, so it is
        // reused rather than added a second time.
        flutterFragment = (FlutterFragment) fm.findFragmentByTag(FLUTTER_FRAGMENT_TAG);
        if (flutterFragment == null) {
            // Uses the engine cached under this id, warmed here when no screen has done it yet.
            if (FlutterEngineCache.getInstance().get(FlutterNavigator.ENGINE_ID) == null) {
                FlutterNavigator.prewarmHomeEngine(this);
            }
            flutterFragment =
                    FlutterFragment.withCachedEngine("flutter_my_engine_id").build();
            fm.beginTransaction().add(
                            R.id.flutter_container,
                            flutterFragment,
                            FLUTTER_FRAGMENT_TAG).commit();
            FlutterEngine flutterEngine =
                    FlutterEngineCache.getInstance().get("flutter_my_engine_id");
            // The channel handler is set when the fragment is first created and set again on
            // recreation, so it always refers to the current activity instance.
            configureFlutterEngine(flutterEngine);
        } else {
            // Only the channel handler is rebound here; the plugin registration in
            // configureFlutterEngine is not repeated on this path.
            new MethodChannel(FlutterEngineCache.getInstance().get("flutter_my_engine_id").getDartExecutor(), "com.flutter.blindbox").setMethodCallHandler(new PersonalFlutterHandler(this));
        }
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        if (mainBottomView != null) {
            mainBottomView.bindClickListeners();
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // The fragment receives these activity callbacks only through forwarding, so each override
        // below passes the call on.
        flutterFragment.onPostResume();
    }

    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        flutterFragment.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back handling is left entirely to the Flutter side. Super is not called, so the activity
        // does not finish here by itself.
        flutterFragment.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        flutterFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onUserLeaveHint() {
        flutterFragment.onUserLeaveHint();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        flutterFragment.onTrimMemory(level);
    }



    @Override
    protected void onDestroy() {
        if (mainBottomView != null) {
            mainBottomView.reset();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    /**
     * The open methods start other native screens and leave the Flutter state untouched.
     */
    final void openEditInfo() {
        Intent intent = new Intent(this, EditInfoActivity.class);
        startActivity(intent);
    }

    final void openFriendList() {
        UserCache uc = UserCache.getInstance();
        Intent intent = new Intent();
        // The extras come from the UserCache singleton at call time, not from the userCache field.
        // The only difference from openFriendListUnindexed is FRIENDINDEX: 0 here and -1 there.
        intent.putExtra("USERID", uc.userid);
        intent.putExtra("ROOMNUMBER", uc.usernumber);
        intent.putExtra("NICKNAME", uc.nickname);
        intent.putExtra("FRIENDINDEX", 0);
        ActivityRouter.getActivity("FRIENDLISTACTIVITY").start(this, intent);
    }

    final void openFriendListUnindexed() {
        UserCache uc = UserCache.getInstance();
        Intent intent = new Intent();
        intent.putExtra("USERID", uc.userid);
        intent.putExtra("ROOMNUMBER", uc.usernumber);
        intent.putExtra("NICKNAME", uc.nickname);
        intent.putExtra("FRIENDINDEX", -1);
        ActivityRouter.getActivity("FRIENDLISTACTIVITY").start(this, intent);
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Unread totals arrive as TotalUnReadData events, which onTotalUnReadChanged passes to the
        // bottom bar through setMsgUnRead.
        MessageManager.postQueryUnRead();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData data) {
        if (mainBottomView != null) {
            mainBottomView.setMsgUnRead(data.unread);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskToLive(TaskToLiveEvent event) {
        // Only tag 0 acts, switching the bottom bar to tab 1; onTaskToDynamic does the same with
        // tab 2.
        if (event.tag == 0) {
            if (mainBottomView != null) {
                mainBottomView.switchTab(1, null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskToDynamic(TaskToDynamicEvent event) {
        if (event.tag == 0) {
            if (mainBottomView != null) {
                mainBottomView.switchTab(2, null);
            }
        }
    }

    //与(道具和vip商店)互转
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyDaoJuToShop(DaoJuToVipEvent event) {
        // Tag 0 opens the shop with SHOPINDEX 0 and tag 2 with SHOPINDEX 2; any other tag is
        // ignored. SHOPINDEX 1 is reached through onMyZuoJiaToZuoJia on tag 1.
        if (event.tag == 0) {
            Intent intent = new Intent();
            intent.putExtra("SHOPINDEX", 0);
            ActivityRouter.getActivity("SHOPSINGLEACTIVITY").start(this, intent);
        } else if (event.tag == 2) {
            Intent intent = new Intent();
            intent.putExtra("SHOPINDEX", 2);
            ActivityRouter.getActivity("SHOPSINGLEACTIVITY").start(this, intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyZuoJiaToZuoJia(MyZuoJiaToZuoJiaEvent event) {
        if (event.tag == 1) {
            Intent intent = new Intent();
            intent.putExtra("SHOPINDEX", 1);
            ActivityRouter.getActivity("SHOPSINGLEACTIVITY").start(this, intent);
        }
    }

    /**
     * The fallback price toggleOtoSwitch uses when the requested price is null or empty.
     */
    private String defaultOtoPrice = "15";
    private String otoPrice;

    private SwitchHelper otoSwitchHelper;

    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // Plugins are registered on the engine before the channel handler is set. This runs each
        // time a new fragment is created for the cached engine.
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        new MethodChannel(flutterEngine.getDartExecutor(), "com.flutter.blindbox").setMethodCallHandler(new PersonalFlutterHandler(this));
    }

    //约会开启状态更改
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOneToOneStatus(OneToOneData data) {
        // The cached price is always overwritten, but otoPrice changes only while the option is
        // on, so turning the option off leaves the last on-price in otoPrice. saveCache then
        // persists the updated copy.
        userCache.isotoon = data.isOn;
        if (userCache.isotoon) {
            otoPrice = data.price;
        }
        userCache.otoprice = data.price;
        UserCache.getInstance().saveCache(userCache);
    }
    //约会需要开启状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtoNeedToggle(OtoStatusNeedToggleData data) {
        toggleOtoSwitch(data.ison, data.price);
    }


    void onFlutterInfo(MethodCall call) {
        // The "info" argument is a map that is converted to JSON and parsed by Gson into a
        // FunctionItem; PersonalFuncHandler then acts on that item.
        HashMap<String, Object> args = (HashMap<String, Object>)call.argument("info");
        JSONObject jsonObject = new JSONObject(args);
        FunctionItem item = new Gson().fromJson(jsonObject.toString(), FunctionItem.class);
        PersonalFuncHandler.handleFunctionItem(this, item);
        DebugLog.log("chai...", jsonObject.toString());
    }

    private void toggleOtoSwitch(boolean on, String price) {
        // The helper is created on first use and reused after that. Example: a request with price
        // "" is sent as "15".
        if (otoSwitchHelper == null) {
            otoSwitchHelper = new SwitchHelper(getApplication());
        }
        if (StringUtil.isEmptyOrNull(price)) {
            price = defaultOtoPrice;
        }

        otoSwitchHelper.setOneToOneOption(this, on, price);
    }

    /** Opens this personal page (the bottom bar's tab 3, MAIND). */
    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced with an empty one. A given intent keeps its extras and only
        // has its target class set.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, PersonalFlutterActivity.class);
        activity.startActivity(intent);
    }
}
