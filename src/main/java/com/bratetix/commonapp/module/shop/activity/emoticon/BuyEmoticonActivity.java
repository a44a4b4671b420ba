/*
 * Lets the user buy one emoticon, passed in as the "data" extra, either for their own account or
 * for another user number. The buyer fields start from the cached own account. The otherLL and
 * otherokLL buttons switch between entering another number and looking it up, or going back to the
 * own account. Lookups and purchases run through presenters whose results return as EventBus
 * events: OtherUserData confirms the nickname, and EmoticonBuyResult returns the item id to the
 * caller and closes the screen.
 */
package com.bratetix.commonapp.module.shop.activity.emoticon;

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
import com.bratetix.commonapp.module.shop.fragment.emoticon.EmoticonPresenter;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.pojo.emoticon.EmoticonItem;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.StringUtil;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyEmoticonActivity extends BaseTitleActivity {

    private ImageView iconView;
    private TextView priceText;
    private TextView expText;
    private TextView nickText;
    private TextView submitText;
    EditText numberInput;
    TextView otherText;
    private LinearLayout otherLayout;
    private LinearLayout otherOkLayout;

    private EmoticonPresenter emoticonBuyer;
    private UserActionManager userInfoPresenter;
    private EmoticonItem item;
    /**
     * Reset to 0 after a successful lookup in the view_click_back layout; onClick reads it to
     * decide what otherokLL does.
     */
    int pickState = 0;// 0：恢复为自己的账号，1：查询输入的号码
    private ImageView backIcon;
    private View backClickView;
    private TextView balanceText;

    /**
     * Looks up the typed number rather than buying. The answer arrives as OtherUserData in
     * onUserInfoResult.
     */
    private void requestBuy() {
        if (userInfoPresenter == null) {
            userInfoPresenter = new UserActionManager(this.getApplication());
        }
        String usernumber = numberInput.getText().toString();
        // An empty number is rejected with a toast built from the configured user number label.
        if (StringUtil.isEmptyOrNull(usernumber)) {
            TxtCache cache = TxtCache.getCache(getApplication());
            showToast(String.format(getResources().getString(R.string.shop_buy_nonumber_tip), cache.usernumber_name));
            return;
        }
        userInfoPresenter.loadUserDetail(usernumber);
    }

    private void initInfo() {
        // The screen cannot work without the item from the intent, so it closes at once.
        if (item == null) {
            finish();
            return;
        }
        UserCache userCache = UserCache.getInstance();
        UserCache cache = userCache.getCache();
        numberInput.setText(cache.usernumber);
        nickText.setText(cache.nickname);
        // With the view_click_back layout, the number input is hidden and the confirmed nickname
        // is shown in its place.
        if (backClickView != null) {
            numberInput.setVisibility(View.GONE);
            nickText.setVisibility(View.VISIBLE);
        }
        priceText.setText(item.price);
    }

    private void submitBuy() {
        String nickStr = nickText.getText().toString();
        // An empty nickname means no buyer is confirmed, for example after otherLL cleared both
        // fields and before a lookup succeeded, so nothing is bought.
        if (StringUtil.isEmptyOrNull(nickStr)) {
            return;
        }
        String usernumber = numberInput.getText().toString();
        if (StringUtil.isEmptyOrNull(usernumber)) {
            TxtCache cache = TxtCache.getCache(getApplication());
            showToast(String.format(getResources().getString(R.string.shop_buy_nonumber_tip), cache.usernumber_name));
            return;
        }
        if (this.emoticonBuyer == null) {
            this.emoticonBuyer = new EmoticonPresenter(this.getApplication());
        }
        // Success is reported back as EmoticonBuyResult in onZuoJiaBuyResult.
        emoticonBuyer.buyEmoticon(this, usernumber, item.id);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // Null when the extra is missing; initInfo then closes the activity.
        item = (EmoticonItem) intent.getSerializableExtra("data");
    }

    @Override
    public void finish() {
        super.finish();
        if (backClickView != null) {
            // The fade transition is applied only to the layout variant with view_click_back.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        backClickView = findViewById(R.id.view_click_back);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        otherLayout = (LinearLayout) findViewById(R.id.otherLL);
        otherOkLayout = (LinearLayout) findViewById(R.id.otherokLL);
        otherText = (TextView) findViewById(R.id.tv_other);
        priceText = (TextView) findViewById(R.id.tv_price);
        expText = (TextView) findViewById(R.id.tv_exp);
        numberInput = (EditText) findViewById(R.id.et_usernumber);
        nickText = findViewById(R.id.tv_nick);
        submitText = (TextView) findViewById(R.id.tv_submit);
        balanceText = findViewById(R.id.tv_balancename);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        ImageLoader.loadImage(this, iconView, ApiUrls.imageUrl(item.cover));

        TxtCache cache = TxtCache.getCache(getApplication());
        balanceText.setText(cache.balance_name);
        numberInput.setHint(String.format(this.getResources().getString(R.string.shop_buyzuojia_numberhint), cache.usernumber_name));
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buy_emoticon);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        if (backIcon != null) {
            backIcon.setOnClickListener(this);
        }
        if (backClickView != null) {
            backClickView.setOnClickListener(this);
        }
        submitText.setOnClickListener(this);
        otherOkLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);

        numberInput.addTextChangedListener(new BuyEmoticonTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.view_click_back:
                finish();
                break;
            case R.id.tv_submit:
                submitBuy();
                break;
            case R.id.otherLL:
                // Switches to entering another user. Both fields are cleared so submitBuy refuses
                // to buy until a lookup fills the nickname.
                otherLayout.setVisibility(View.GONE);
                otherOkLayout.setVisibility(View.VISIBLE);
                numberInput.setEnabled(true);
                if (backClickView != null) {
                    numberInput.setBackground(getDrawable(R.drawable.shape_shop_buy_number));
                }
                numberInput.setText("");
                nickText.setText("");
                if (backClickView != null) {
                    numberInput.setVisibility(View.VISIBLE);
                    nickText.setVisibility(View.GONE);
                }
                break;
            case R.id.otherokLL:
                // State 0 restores the user's own cached account into the fields; state 1 looks up
                // the entered number.
                if (pickState == 0) {
                    otherLayout.setVisibility(View.VISIBLE);
                    otherOkLayout.setVisibility(View.GONE);
                    numberInput.setEnabled(false);
                    if (backClickView != null) {
                        numberInput.setBackground(getDrawable(R.drawable.shape_shop_buy_number_no_border));
                    }
                    UserCache userCache = UserCache.getInstance();
                    UserCache cache = userCache.getCache();
                    numberInput.setText(cache.usernumber);
                    nickText.setText(cache.nickname);
                    if (backClickView != null) {
                        numberInput.setVisibility(View.GONE);
                        nickText.setVisibility(View.VISIBLE);
                    }
                } else if (pickState == 1) {
                    requestBuy();
                }
                break;
        }
    }

    @Override   // 开始加载数据用
    protected void loadData(Bundle savedInstanceState) {
        initInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData event) {
        // Drops answers that no longer match the input. If the user asked for 1001 and then typed
        // 1002, the answer for 1001 is treated as not found.
        if (!numberInput.getText().toString().equals(event.usernumber)) {
            event.user = null;
        }
        if (event.user == null) {
            showToast(getResources().getString(R.string.shop_buy_nouser_tip));
        } else {
            nickText.setText(event.user.nickname);
            // Only with the view_click_back layout are the views swapped, the other label reset
            // and pickState set back to 0.
            if (backClickView != null) {
                numberInput.setVisibility(View.GONE);
                nickText.setVisibility(View.VISIBLE);
                otherText.setText(getResources().getString(R.string.shop_buyzuojia_otherno));
                pickState = 0;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZuoJiaBuyResult(EmoticonBuyResult event) {
        showToast(getResources().getString(R.string.shop_buy_success_tip));
        Intent data = new Intent();
        // The caller receives the bought item's id with RESULT_OK.
        data.putExtra("data", item.id);
        setResult(RESULT_OK, data);
        finish();
    }
}
