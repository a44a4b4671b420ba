/*
 * Shows the anchor's end-of-broadcast summary: profile, viewer count, broadcast length and the
 * fans and points gained. Counts from before the broadcast arrive as intent string extras, while
 * current values come from UserCache; the gains are recomputed whenever a NotifyUserData event
 * replaces that cache. BitmapLoaderTask decodes the background off the main thread, sharing the
 * bitmapData field, and posts it back over EventBus to onLoadBitmap. onDestroy stops the executor,
 * recycles the bitmap and unregisters from EventBus.
 */
package com.bratetix.commonapp.module.room.anchor.finish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.LevelView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FinishShowActivity extends BaseRouterActivity {

    private ImageView bgView;
    /**
     * Package-private so BitmapLoaderTask can create and fill it from its worker thread; onDestroy
     * recycles its bitmap and clears it.
     */
    BitmapData bitmapData;
    /**
     * Created lazily by loadBitmapAsync as a cached thread pool; stays null until the first load.
     */
    private ExecutorService executor;
    private TextView fansView;
    private GenderView genderView;
    private TextView backHomeView;
    private TextView nameView;
    private TextView pointView;
    private TextView pointAlignView;
    private UserCache userCache;
    private LevelView userLevelView;
    private LevelView anchorLevelView;
    private AvatarView avatarView;
    private String kaiboTimeLong;
    private TextView timeLongView;
    private TextView viewerCountView;
    private String viewerCount;
    private String fansCount;
    private String point;

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // All four extras are kept as strings and parsed later; a missing extra stays null, which
        // updateFansAndPoints turns into 0 but formatViewerCount does not accept.
        viewerCount = intent.getStringExtra("VIEWERCOUNT");
        point = intent.getStringExtra("POINT");
        fansCount = intent.getStringExtra("FANSCOUNT");
        kaiboTimeLong = intent.getStringExtra("KAIBO_TIMELONG");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        this.bgView = (ImageView) findViewById(R.id.iv_bg);
        this.backHomeView = (TextView) findViewById(R.id.tv_backhome);
        this.fansView = (TextView) findViewById(R.id.tv_fans);
        this.pointView = (TextView) findViewById(R.id.tv_point);
        this.pointAlignView = (TextView) findViewById(R.id.tv_point_align);
        this.viewerCountView = (TextView) findViewById(R.id.tv_viewercount);

        this.nameView = (TextView) findViewById(R.id.tv_name);
        genderView = (GenderView) findViewById(R.id.iv_gender);
        userLevelView = (LevelView) findViewById(R.id.levelView);
        anchorLevelView = (LevelView) findViewById(R.id.levelViewAnchor);
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        timeLongView = (TextView) findViewById(R.id.tv_timelong);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        TxtCache cache = TxtCache.getCache(getApplication());
        pointAlignView.setText(String.format(getResources().getString(R.string.room_finish_newpoingtxt), cache.point_name));
    }

    @Override
    protected void initAll(Bundle savedInstanceState) {
        // userCache has to be set first, because bindUserInfo and updateFansAndPoints dereference
        // it without a null check.
        this.userCache = UserCache.getInstance().getCache();
        loadBitmapAsync();
        bindUserInfo();
        updateFansAndPoints();
        resetUser();
    }


    /**
     * Only issues the query; the shown gains change when a NotifyUserData event reaches
     * onUserInfoChange.
     */
    private void resetUser() {
        UserActionManager.requestUserQuery();
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_anchor_finish);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        this.backHomeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // After the base class sees the click, only the back-home button is handled: it closes the
        // screen, and every other id does nothing here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_backhome:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onLoadBitmap and onUserInfoChange receive events only while registered, from here until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // shutdownNow also tries to interrupt a running BitmapLoaderTask; a decode that still
        // completes while the activity is finishing is recycled by the task itself.
        if (this.executor != null) {
            this.executor.shutdown();
            this.executor.shutdownNow();
        }
        if (this.bitmapData != null) {
            // Frees the decoded background; nulling the holder means a later BitmapLoaderTask run
            // starts with a fresh holder.
            if (this.bitmapData.bitmap != null && !this.bitmapData.bitmap.isRecycled()) {
                this.bitmapData.bitmap.recycle();
            }
            this.bitmapData = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData data) {
        // A bitmap already recycled by onDestroy cannot be drawn, so missing or recycled ones are
        // ignored.
        if (data != null && data.bitmap != null && !data.bitmap.isRecycled()) {
            this.bgView.setImageBitmap(data.bitmap);
        }
    }

    private void loadBitmapAsync() {
        //异步获取背景图
        if (this.executor == null) {
            this.executor = Executors.newCachedThreadPool();
        }
        this.executor.submit(new BitmapLoaderTask(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChange(NotifyUserData data) {
        // Replaces the cached snapshot wholesale but recomputes only fans and points; the profile
        // fields set by bindUserInfo are not refreshed.
        this.userCache = data.userCache;
        updateFansAndPoints();
    }

    private void bindUserInfo() {
        this.avatarView.setAvatarUrl(ApiUrls.avatarUrl(this.userCache.userid, this.userCache.update_avatar_time));
        this.avatarView.setGuiZuLevel(this.userCache.guizhu);
        this.avatarView.setVipInfo(this.userCache.vip_util, this.userCache.viplevel);

        this.nameView.setText(this.userCache.nickname);
        this.genderView.setGender(this.userCache.gender);
        this.userLevelView.setLevel(this.userCache.rank_id);
        // anchorLevelView is optional: findViewById returns null when the layout has no
        // levelViewAnchor.
        if (this.anchorLevelView != null) {
            this.anchorLevelView.setLevel(this.userCache.anchor_rank_id);
        }

        this.viewerCountView.setText(formatViewerCount(this.viewerCount));

        this.timeLongView.setText(this.kaiboTimeLong);
    }

    // Shows how much points and fans grew compared to the values passed in the intent
    private void updateFansAndPoints() {
        // Before values come from the intent and after values from userCache; any parse failure or
        // missing value counts as 0.
        long pointBefore;
        long fansBefore;
        long fansAfter = 0;
        try {
            pointBefore = Long.valueOf(this.point).longValue();
        } catch (Exception e) {
            pointBefore = 0;
        }
        long pointAfter = 0;
        try {
            pointAfter = Long.valueOf(this.userCache.totalpoint).longValue();
        } catch (Exception e) {
        }
        try {
            fansBefore = Long.valueOf(this.fansCount).longValue();
        } catch (Exception e) {
            fansBefore = 0;
        }
        try {
            fansAfter = Long.valueOf(this.userCache.fans_num).longValue();
        } catch (Exception e) {
        }
        // Example: point "100" and totalpoint 350 give 250; a total that fell below the start
        // value is clamped to 0 rather than shown as negative.
        long retPoint = pointAfter - pointBefore;
        long retFans = fansAfter - fansBefore;

        if (retPoint < 0) {
            retPoint = 0;
        }
        if (retFans < 0) {
            retFans = 0;
        }

        this.fansView.setText(formatCount(retFans));
        this.pointView.setText(formatCount(retPoint));
    }


    /**
     * Example: "12345" parses to 12345, and 12345 / 10000 = 1 gives "1w"; below 10000 the original
     * string is returned unchanged. A null or non-numeric value makes Integer.valueOf throw.
     */
    private String formatViewerCount(String viewerCount) {
        int count = Integer.valueOf(viewerCount).intValue();
        if (count >= 10000) {
            return String.valueOf(count / 10000) + "w";
        }
        return viewerCount;
    }

    /**
     * A null intent is replaced by a bare one, so no counts are passed; otherwise the caller's
     * intent keeps its extras and is only retargeted to this class.
     */
    public static void launch(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, FinishShowActivity.class);
        } else {
            intent.setClass(context, FinishShowActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * Integer division truncates: 9999 stays "9999", 25000 becomes "2w", and 29999 is also "2w".
     */
    private String formatCount(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return String.valueOf((int) (num / 10000)) + "w";
    }
}
