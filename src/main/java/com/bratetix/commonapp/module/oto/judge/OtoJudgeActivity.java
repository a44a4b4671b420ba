/*
 * Lets the user rate a finished one-to-one call. It reads the other user and the price from the
 * intent, shows that user, a five-star selector, an optional comment, and the call time and cost.
 * Star clicks update the shared rating string, which submitJudge posts together with the comment.
 * Call time and cost arrive as an EventBus event that is matched to this instance by hashCode. The
 * star bitmaps are loaded lazily, shared by all five star views, and recycled in onDestroy.
 */
package com.bratetix.commonapp.module.oto.judge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.RoomManager;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.user.AvatarView;

import lib.okhttp.simple.RequestParam;
import lib.util.BitmapUtil;
import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通话评价
 */
public class OtoJudgeActivity extends BaseRouterActivity {

    private ImageView coverView;
    private TextView reportView;
    private ImageView closeView;
    private ImageView backView;
    private TextView submitView;

    private AvatarView avatarView;
    private TextView nameView;

    private TextView talkTimeView;
    private TextView costView;
    private ImageView star1View;
    private ImageView star2View;
    private ImageView star3View;
    private ImageView star4View;
    private ImageView star5View;
    private TextView againView;
    private EditText commentView;

    /**
     * Holds the score sent to the server as "1" to "5". initData calls rateFiveStars, so the value
     * the user actually starts with is "5", not this initializer.
     */
    private String rating = "1";

    private User userInfo;
    private String price;

    /**
     * Each bitmap is shared by every star view that shows it. Both are recycled in onDestroy and
     * rebuilt by the getters if they are asked for after that.
     */
    private Bitmap starOffBitmap;
    private Bitmap starOnBitmap;

    private UserActionManager reporter;

    private RoomManager roomDialog;

    /**
     * Decodes the resource again when the cached bitmap is null or recycled, so callers never get
     * a recycled bitmap from here.
     */
    private Bitmap getStarOffBitmap() {
        if (starOffBitmap == null || starOffBitmap.isRecycled()) {
            starOffBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.star_no);
        }
        return starOffBitmap;
    }

    private Bitmap getStarOnBitmap() {
        if (starOnBitmap == null || starOnBitmap.isRecycled()) {
            starOnBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.star_on);
        }
        return starOnBitmap;
    }


    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        userInfo = (User) intent.getSerializableExtra("USERINFO");
        price = intent.getStringExtra("PRICE");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        coverView = (ImageView) findViewById(R.id.iv_cover);

        reportView = (TextView) findViewById(R.id.tv_jubao);
        backView = (ImageView) findViewById(R.id.iv_back);
        closeView = (ImageView) findViewById(R.id.iv_close);
        submitView = (TextView) findViewById(R.id.tv_submit);

        avatarView = (AvatarView) findViewById(R.id.avatarView);
        nameView = (TextView) findViewById(R.id.tv_name);
        star1View = (ImageView) findViewById(R.id.iv_star1);
        star2View = (ImageView) findViewById(R.id.iv_star2);
        star3View = (ImageView) findViewById(R.id.iv_star3);
        star4View = (ImageView) findViewById(R.id.iv_star4);
        star5View = (ImageView) findViewById(R.id.iv_star5);

        talkTimeView = (TextView) findViewById(R.id.tv_talk_time);
        costView = (TextView) findViewById(R.id.tv_cost);
        againView = (TextView) findViewById(R.id.tv_oto_again);
        commentView = (EditText) findViewById(R.id.et_comment);
    }

    @Override
    protected void afterFindViews(Bundle savedInstanceState) {
        super.afterFindViews(savedInstanceState);
        if (commentView != null) {
            // userInfo is used without a null check here and in initData, so the intent must carry
            // a "USERINFO" extra or the screen crashes on start.
            commentView.setHint(String.format(getResources().getString(R.string.oto_judge_edit_hint), userInfo.nickname));
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_otojudge);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        // The report, close, back and again views are null-checked and so are optional in the
        // layout.
        if (reportView != null) {
            reportView.setOnClickListener(this);
        }
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        if (backView != null) {
            backView.setOnClickListener(this);
        }
        // The submit button and the five stars are not null-checked, so the layout must contain
        // all six.
        submitView.setOnClickListener(this);
        star1View.setOnClickListener(this);
        star2View.setOnClickListener(this);
        star3View.setOnClickListener(this);
        star4View.setOnClickListener(this);
        star5View.setOnClickListener(this);
        if (againView != null) {
            againView.setOnClickListener(this);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (coverView != null) {
            ImageLoader.loadImage(OtoJudgeActivity.this, coverView, ApiUrls.imageUrl(userInfo.live_banner));
        }
        avatarView.setAvatarUrl(ApiUrls.avatarUrl(userInfo.id, userInfo.update_avatar_time));
        avatarView.setGuiZuLevel("0");
        avatarView.setAvatarExtras("0", "0");
        if (nameView != null) {
            nameView.setText(userInfo.nickname);
        }
        // Sets the visible default to five filled stars and sets rating to "5".
        rateFiveStars();

        // Call time and cost are only requested when the layout has at least one view to show
        // them.
        if (talkTimeView != null || costView != null) {
            shareRoomNumber();
        }
    }

    private void reportUser() {
        if (reporter == null) {
            reporter = new UserActionManager(getApplication());
        }
        reporter.reportUserWithSelfCheck(this, userInfo.id);
    }

    /**
     * Creates the RoomManager only once and reuses it on later calls.
     */
    private void shareRoomNumber() {
        if (roomDialog == null) {
            roomDialog = new RoomManager(this);
        }
        // Tags the request with this activity's hashCode, the same value onOtoTalkInfo compares
        // against status.hashCode.
        roomDialog.setSessionHash(hashCode());
        roomDialog.loadOtoTimeCost(userInfo.haoma);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscriber is already in place when any hook
        // run from there requests the talk info.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Recycles each bitmap only if it is not already recycled, then clears the field so a
        // later getter call decodes a fresh one.
        if (starOnBitmap != null) {
            if (!starOnBitmap.isRecycled()) {
                starOnBitmap.recycle();
            }
            starOnBitmap = null;
        }
        if (starOffBitmap != null) {
            if (!starOffBitmap.isRecycled()) {
                starOffBitmap.recycle();
            }
            starOffBitmap = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOtoTalkInfo(OtoTalkInfoStatus status) {
        // Ignores events carrying another instance's hash, so a reply meant for another screen
        // never overwrites this one.
        if (status.hashCode == hashCode()) {
            // "-/-" stays as the shown value for any field the event cannot supply, for example
            // when info is null or total_money is empty.
            String cost = "-/-";
            String time = "-/-";
            if (status.info != null) {
                if (!StringUtil.isEmptyOrNull(status.info.total_money)) {
                    cost = status.info.total_money;
                }
                // Long.valueOf fails on a null or non-numeric time. The empty catch then leaves
                // time as "-/-" while cost can still be filled in.
                try {
                    time = DateUtil.formatCountDownTimeS(Long.valueOf(status.info.time), "HH:mm:ss");
                } catch (Exception e) {
                }
            }
            if (talkTimeView != null) {
                talkTimeView.setText(String.format(getResources().getString(R.string.oto_judge_talk_time), time));
            }
            if (costView != null) {
                costView.setText(String.format(getResources().getString(R.string.oto_judge_spend_coins), cost));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_jubao:
                reportUser();
                break;
            case R.id.iv_star1:
                rateOneStar();
                break;
            case R.id.iv_star2:
                rateTwoStars();
                break;
            case R.id.iv_star3:
                rateThreeStars();
                break;
            case R.id.iv_star4:
                rateFourStars();
                break;
            case R.id.iv_star5:
                rateFiveStars();
                break;
            case R.id.tv_oto_again:
                callAgain();
                break;
            case R.id.tv_submit:
                submitJudge();
                break;
        }
    }

    /**
     * Each rate method fills stars 1 to N with the "on" bitmap and the rest with the "off" bitmap,
     * then stores N as the rating string. For example, tapping star 3 lights three stars and sets
     * rating to "3".
     */
    private void rateOneStar() {
        star1View.setImageBitmap(getStarOnBitmap());
        star2View.setImageBitmap(getStarOffBitmap());
        star3View.setImageBitmap(getStarOffBitmap());
        star4View.setImageBitmap(getStarOffBitmap());
        star5View.setImageBitmap(getStarOffBitmap());
        rating = "1";
    }

    private void rateTwoStars() {
        star1View.setImageBitmap(getStarOnBitmap());
        star2View.setImageBitmap(getStarOnBitmap());
        star3View.setImageBitmap(getStarOffBitmap());
        star4View.setImageBitmap(getStarOffBitmap());
        star5View.setImageBitmap(getStarOffBitmap());
        rating = "2";
    }

    private void rateThreeStars() {
        star1View.setImageBitmap(getStarOnBitmap());
        star2View.setImageBitmap(getStarOnBitmap());
        star3View.setImageBitmap(getStarOnBitmap());
        star4View.setImageBitmap(getStarOffBitmap());
        star5View.setImageBitmap(getStarOffBitmap());
        rating = "3";
    }

    private void rateFourStars() {
        star1View.setImageBitmap(getStarOnBitmap());
        star2View.setImageBitmap(getStarOnBitmap());
        star3View.setImageBitmap(getStarOnBitmap());
        star4View.setImageBitmap(getStarOnBitmap());
        star5View.setImageBitmap(getStarOffBitmap());
        rating = "4";
    }

    /**
     * Also called from initData, so it runs once before any click.
     */
    private void rateFiveStars() {
        star1View.setImageBitmap(getStarOnBitmap());
        star2View.setImageBitmap(getStarOnBitmap());
        star3View.setImageBitmap(getStarOnBitmap());
        star4View.setImageBitmap(getStarOnBitmap());
        star5View.setImageBitmap(getStarOnBitmap());
        rating = "5";
    }

    /**
     * Checks the user's balance before starting another call. For example, a balance of "50" and a
     * price of "60 coins" give 50 < 60, so the user sees the tip and nothing launches.
     */
    private void callAgain() {
        if (userInfo == null) {
            return;
        }
        try {
            // A NumberFormatException from either parse, such as an empty balance or a price with
            // no digits, shows the same insufficient-balance tip and returns.
            String balance = UserCache.getInstance().getCache().balance;
            long userBalance = Long.parseLong(balance);
            long priceBalance = Long.parseLong(StringUtil.stringFilterNumber(price));
            if (userBalance < priceBalance) {
                showToastShort(getResources().getString(R.string.OTO_tip_6));
                return;
            }
        } catch (NumberFormatException e) {
            showToastShort(getResources().getString(R.string.OTO_tip_6));
            return;
        }
        Intent intent = new Intent();
        // Appends the balance name from TxtCache to the price before passing it on to
        // WatchLiveActivity.
        intent.putExtra("PRICE", price + TxtCache.getCache(getApplication()).balance_name);
        intent.putExtra("USERINFO", userInfo);
        // This mode tells WatchLiveActivity to start a one-to-one call to ROOMNUMBER.
        intent.putExtra("MODE2", WatchLiveActivity.ENTRY_MODE_OTO);
        intent.putExtra("ROOMNUMBER", userInfo.haoma);
        WatchLiveActivity.launch(this, intent);
        // Must follow the launch call so the alpha animations apply to this transition.
        this.overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    /**
     * touserid and score are always sent. The comment is added only when it is non-empty, so a
     * blank box sends no comment field.
     */
    private void submitJudge() {
        RequestParam param = new HttpHelper.RequestParams();
        param.add("touserid", userInfo.id);
        param.add("score", rating);
        if (commentView != null) {
            String comment = commentView.getText().toString();
            if (!StringUtil.isEmptyOrNull(comment)) {
                param.add("comment", comment);
            }
        }
        // The progress indicator shown here is dismissed by JudgeRequestCallback on both success
        // and failure.
        showProgress();
        HttpHelper.getInstance(getApplication()).post(ApiUrls.apiBaseUrl + "v6/onetoone_score?", param, new JudgeRequestCallback(this));
    }

}
