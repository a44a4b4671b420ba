/*
 * Shows the mount item passed in the intent extra "ZUOJIA" and lets the user buy it either for
 * their own account or for another user found by number. The horse item read in parseIntent fills
 * the name, experience, duration and price labels. Clicks go through onClick to preview, buy, or
 * switch between own-account and other-user modes. otherStatus is kept by OtherNumberWatcher and
 * onUserInfoResult, and it decides whether tapping the other-user confirm row restores the own
 * account or looks up the typed number. Lookup and purchase results come back as EventBus events
 * on the main thread, so the activity registers in onCreate and unregisters in onDestroy.
 */
package com.bratetix.commonapp.module.shop.fragment.zuojia.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.zuojia.ZuoJiaBuyResult;
import com.bratetix.commonapp.module.zuojia.ZuoJiaManager;
import com.bratetix.commonapp.pojo.zuojia.HorseItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.roomlux.LuxGiftView;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyZuoJiaActivity extends BaseTitleActivity implements BaseActivity2 {

    private ImageView backButton;
    /**
     * Only some layouts contain this view, so findViewById returns null otherwise; many branches
     * check it for null to pick that layout's styling, which shows the nick in place of the edit
     * box.
     */
    private View backClickView;
    /**
     * This field is package-private, as are otherHint, usernumberEdit, previewText and
     * otherStatus, because ButtonEnableTask and OtherNumberWatcher read or write them directly.
     */
    ImageView carImage;// 座驾图片
    private LinearLayout otherLayout;// 为 其它人开通 按钮LL
    private LinearLayout otherOkLayout;// 为 其它人开通 选择LL
    TextView otherHint;
    private TextView timeText;
    private TextView priceText;
    private TextView nameText;
    private TextView expText;
    EditText usernumberEdit;
    private TextView nickText;
    private TextView submitText;
    private TextView balanceNameText;// 价格单位
    TextView previewText;
    private LuxGiftView luxGiftView;
    // 传递过来的坐骑数据
    private HorseItem horseItem;

    /**
     * Both managers are created on the first purchase or lookup and reused after that.
     */
    private ZuoJiaManager buyRequest;
    private UserActionManager userInfoLoader;
    /**
     * OtherNumberWatcher writes this after every edit, and a successful lookup in the backdrop
     * layout resets it to 0; it is read only when the other-user confirm row is tapped.
     */
    int otherStatus = 0; // 编辑框是否有输入 0=无 1=有

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backClickView = findViewById(R.id.view_click_back);// 透明视图背景点击退出
        carImage = (ImageView) findViewById(R.id.iv_car);
        otherLayout = (LinearLayout) findViewById(R.id.otherLL);
        otherOkLayout = (LinearLayout) findViewById(R.id.otherokLL);
        otherHint = (TextView) findViewById(R.id.tv_other);
        timeText = (TextView) findViewById(R.id.tv_time);
        priceText = (TextView) findViewById(R.id.tv_price);
        nameText = (TextView) findViewById(R.id.tv_name);
        expText = (TextView) findViewById(R.id.tv_exp);
        usernumberEdit = (EditText) findViewById(R.id.et_usernumber);
        nickText = (TextView) findViewById(R.id.tv_nick);
        submitText = (TextView) findViewById(R.id.tv_submit);
        balanceNameText = (TextView) findViewById(R.id.tv_balancename);
        previewText = (TextView) findViewById(R.id.tv_preview);
        luxGiftView = (LuxGiftView) findViewById(R.id.luxGiftView);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // horseItem is null when the intent carried no "ZUOJIA" extra. fillHorseInfo then closes
        // the screen.
        if (horseItem != null) {
            balanceNameText.setText(horseItem.getPriceUnit());// 设置价格单位
        }
        // 设置label hint 用户名或靓号
        TxtCache cache = TxtCache.getCache(getApplication());
        // The hint template gets the site's user-number label from TxtCache, so one string
        // resource works for whatever that label is.
        usernumberEdit.setHint(String.format(getResources().getString(R.string.shop_buyzuojia_numberhint), cache.usernumber_name));
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buyzuojia);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        // These null checks are needed because the back button and the backdrop view exist only in
        // some layouts; the other views are used without a check.
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        if (backClickView != null) {
            backClickView.setOnClickListener(this);
        }
        carImage.setOnClickListener(this);
        submitText.setOnClickListener(this);
        otherOkLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        previewText.setOnClickListener(this);
        // The watcher keeps otherStatus and otherHint in step with whether the number box has
        // text.
        usernumberEdit.addTextChangedListener(new OtherNumberWatcher(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        fillHorseInfo();
        luxGiftView.init();
    }

    // 为坐骑信息赋值
    private void fillHorseInfo() {
        // With no horse item there is nothing to show or buy, so the screen closes at once.
        if (horseItem == null) {
            finish();
            return;
        }
        ImageLoader.load(this, carImage, ApiUrls.imageUrl(horseItem.images));
        nameText.setText(horseItem.name);
        expText.setText(horseItem.need_exp);
        UserCache userCache = UserCache.getInstance().getCache();
        // The box starts with the logged-in user's own number, so a plain purchase goes to that
        // account.
        usernumberEdit.setText(userCache.usernumber);
        nickText.setText(userCache.nickname);
        // 透明视图背景点击退出状态，描述填充NickName
        if (backClickView != null) {
            // In the backdrop layout the own account is shown as a nick, not as an editable
            // number.
            usernumberEdit.setVisibility(View.GONE);
            nickText.setVisibility(View.VISIBLE);
        }

        // 组合使用时间的 文字描述，允许为空
        // 如 一月的情况应显示为 一个月， 并不是1月
        String time = horseItem.aging;
        String unit = horseItem.aging_unit;
        String day = getResources().getString(R.string.shop_unit_tian);// 天
        String month = getResources().getString(R.string.shop_unit_yue);// 月
        String year = getResources().getString(R.string.shop_unit_nian);// 年
        String ever = getResources().getString(R.string.shop_unit_yongjiu);// 永久
        String ge = getResources().getString(R.string.shop_unit_ge);// 个
        // Example: aging "3" with the month unit gives "3" + ge + month, and an empty aging gives
        // "1" + ge + month. The day and year units append the unit without ge. If the unit matches
        // the permanent string, ever keeps that string; any other unit leaves the label blank.
        if (unit.equals(day)) {
            if (StringUtil.isEmptyOrNull(time)) {
                ever = "1" + day;
            } else {
                ever = time + unit;
            }
        } else if (unit.equals(month)) {
            if (StringUtil.isEmptyOrNull(time)) {
                ever = "1" + ge + month;
            } else {
                ever = time + ge + unit;
            }
        } else if (unit.equals(year)) {
            if (StringUtil.isEmptyOrNull(time)) {
                ever = "1" + year;
            } else {
                ever = time + unit;
            }
        } else if (unit.equals(ever)) {
            // 如果是永久，则不需要处理，直接显示就好
        } else {
            // 其它单位不显示
            ever = "";
        }
        timeText.setText(ever);
        priceText.setText(horseItem.price);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // This is null when the extra is missing, and fillHorseInfo then finishes the screen.
        horseItem = (HorseItem) intent.getSerializableExtra("ZUOJIA");
    }

    /**
     * 处理显示的点击事件
     *
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.view_click_back:// 透明视图背景点击退出
                finish();
                break;
            case R.id.tv_submit://确认购买
                submitBuy();
                break;
            case R.id.iv_car:
            case R.id.tv_preview://预览座驾
                previewCar();
                break;
            case R.id.otherLL:// 为 其它人开通 按钮
                // Clearing the box below also fires OtherNumberWatcher, which sets otherStatus to
                // 0 and the hint to "otherno". The cleared nick then blocks submitBuy until a
                // lookup succeeds.
                otherLayout.setVisibility(View.GONE);
                otherOkLayout.setVisibility(View.VISIBLE);
                usernumberEdit.setEnabled(true);
                // 透明视图背景点击退出状态，显示编辑框边框
                if (backClickView != null) {
                    usernumberEdit.setBackground(getDrawable(R.drawable.shape_shop_buy_number));
                }
                usernumberEdit.setText("");// 应该清空呗
                nickText.setText("");// 应该清空呗
                // 透明视图背景点击退出状态，显示编辑框
                if (backClickView != null) {
                    usernumberEdit.setVisibility(View.VISIBLE);
                    nickText.setVisibility(View.GONE);
                }
                break;
            case R.id.otherokLL:// 无输入时恢复为自己开通，有输入时查询用户
                if (otherStatus == 0) {
                    otherLayout.setVisibility(View.VISIBLE);
                    otherOkLayout.setVisibility(View.GONE);
                    usernumberEdit.setEnabled(false);
                    // 透明视图背景点击退出状态，去掉编辑框边框
                    if (backClickView != null) {
                        usernumberEdit.setBackground(getDrawable(R.drawable.shape_shop_buy_number_no_border));
                    }
                    // 初始化为 登录用户的usernumber 与 nick
                    UserCache userCache = UserCache.getInstance().getCache();
                    // Setting the own number fires OtherNumberWatcher too, so otherStatus goes
                    // back to 1 whenever that number is non-empty.
                    usernumberEdit.setText(userCache.usernumber);
                    nickText.setText(userCache.nickname);
                    // 透明视图背景点击退出状态，显示nickText
                    if (backClickView != null) {
                        usernumberEdit.setVisibility(View.GONE);
                        nickText.setVisibility(View.VISIBLE);
                    }
                } else if (otherStatus == 1) {//查询用户资料
                    queryUserInfo();
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Registration happens before super.onCreate, so the subscriber methods are already
        // registered while the base class's creation steps run.
        EventBus.getDefault().register(this);
        super.onCreate(bundle);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Unregistering comes first, so no lookup or buy result is delivered while the views are
        // being torn down; the lux view then releases its resources.
        luxGiftView.release();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // 透明视图背景点击退出状态，退出时使用淡入淡出动画
        if (backClickView != null) {
            // The fade transition is set right after super.finish so it replaces the default exit
            // animation, and only in the backdrop layout.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);// 退出动画
        }
    }

    /**
     * 点击按下时预览座驾
     */
    private void previewCar() {
        // Both buttons stay disabled while the animation plays, and ButtonEnableTask re-enables
        // them after 3000 ms, so taps within those 3 seconds cannot restart it.
        luxGiftView.play(horseItem.id);
        previewText.setEnabled(false);
        carImage.setEnabled(false);
        runDelayed(new ButtonEnableTask(this), 3000);// 3秒后回调
    }

    /**
     * 购买
     */
    private void submitBuy() {
        // 如果是查询中不处理
        if (StringUtil.isEmptyOrNull(nickText.getText().toString())) {
            return;
        }
        String usernumber = usernumberEdit.getText().toString();
        if (StringUtil.isEmptyOrNull(usernumber)) {
            TxtCache cache = TxtCache.getCache(getApplication());
            // An empty user number is not sent to buyZuoJia.
            showToastShort(String.format(getResources().getString(R.string.shop_buy_nonumber_tip), cache.usernumber_name));
            return;
        }
        if (buyRequest == null) {
            buyRequest = new ZuoJiaManager(getApplication());
        }
        // The outcome arrives as a ZuoJiaBuyResult event, which onZuoJiaBuyResult handles.
        buyRequest.buyHorse(this, usernumber, horseItem.id);
    }

    // 查询用户信息， 为别人开通功能
    private void queryUserInfo() {
        // The loader's reply is delivered as an OtherUserData event to onUserInfoResult.
        if (userInfoLoader == null) {
            userInfoLoader = new UserActionManager(getApplication());
        }
        String usernumber = usernumberEdit.getText().toString();//有可能查询一个空值
        if (StringUtil.isEmptyOrNull(usernumber)) {
            TxtCache cache = TxtCache.getCache(getApplication());
            showToastShort(String.format(getResources().getString(R.string.shop_buy_nonumber_tip), cache.usernumber_name));
        }
        // The lookup runs even when the number is empty.
        userInfoLoader.loadOtherUserDetailByNumber(usernumber, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData data) {
        // A reply for a number other than the one now in the box, for example after more typing,
        // is treated as no user found. nickText is therefore set only when the reply matches the
        // current number.
        if (!usernumberEdit.getText().toString().equals(data.usernumber)) {
            data.user = null;
        }
        if (data.user == null) {
            showToastShort(getResources().getString(R.string.shop_buy_nouser_tip));
        } else {
            nickText.setText(data.user.nickname);
            // 透明视图背景点击退出状态，重置正常样式
            if (backClickView != null) {
                usernumberEdit.setVisibility(View.GONE);
                nickText.setVisibility(View.VISIBLE);
                // 内容更新
                otherHint.setText(getResources().getString(R.string.shop_buyzuojia_otherno));
                // With otherStatus back at 0, the next tap on the confirm row restores the own
                // account instead of running another lookup.
                otherStatus = 0;
            }
        }
    }

    // 处理购买结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZuoJiaBuyResult(ZuoJiaBuyResult buyResult) {
        // Any ZuoJiaBuyResult delivered here is shown as a success and closes the screen; its
        // contents are not read.
        showToastShort(getResources().getString(R.string.shop_buy_success_tip));
        finish();
    }

    @Override
    protected void onResumed() {
        super.onResumed();
        // The lux view's pause and resume follow the activity's own lifecycle calls.
        if (luxGiftView != null) {
            luxGiftView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (luxGiftView != null) {
            luxGiftView.pause();
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced with a new one, but without a ZUOJIA extra the opened screen
        // finishes itself in fillHorseInfo.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, BuyZuoJiaActivity.class);
        activity.startActivity(intent);
    }
}
