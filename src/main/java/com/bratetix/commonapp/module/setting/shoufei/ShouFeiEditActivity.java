/*
 * Lets the user pick one of two modes and, for mode "2", enter a price, then passes both to
 * SwitchHelper. loadPrices fills the views from UserCache and sets the starting mode, defaulting
 * to "1". Tapping the mode row opens ModeDialog, and its choice reaches this activity through
 * ModeChangeListener, which writes mode and calls updateModeView. updateModeView shows the
 * time-price row for any mode other than "2", and the editable price row only for "2".
 */
package com.bratetix.commonapp.module.setting.shoufei;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.setting.switchhelper.SwitchHelper;

import lib.util.StringUtil;
import lib.util.SysUtil;

/**
 * 收费编辑页
 */
public class ShouFeiEditActivity extends BaseRouterActivity {

    private ImageView backButton;
    private ImageView submitButton;
    private LinearLayout priceShowLayout;
    private EditText priceEdit;
    private LinearLayout modeLayout;
    private TextView modeView;
    private TextView balanceNameView1;
    private TextView balanceNameView2;
    private TextView timePriceView;
    private LinearLayout priceTimeLayout;

    /**
     * Package-private so ModeChangeListener can write it; updateModeView treats any value other
     * than "2" like "1".
     */
    String mode;
    private ModeDialog modeDialog;
    private SwitchHelper switchHelper;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        submitButton = (ImageView)findViewById(R.id.iv_sumbit);
        priceEdit = (EditText)findViewById(R.id.tv_price_show);
        priceShowLayout = (LinearLayout) findViewById(R.id.price_show_LL);
        balanceNameView1 = (TextView) findViewById(R.id.tv_balancename_1);
        balanceNameView2 = (TextView) findViewById(R.id.tv_balancename_2);
        timePriceView = (TextView)findViewById(R.id.tv_price_time);
        priceTimeLayout = (LinearLayout)findViewById(R.id.price_time_LL);
        modeLayout = (LinearLayout)findViewById(R.id.modeLL);
        modeView = (TextView)findViewById(R.id.tv_mode);
    }

    @Override
    protected void initOther(Bundle savedInstanceState) {
        loadPrices();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        TxtCache cache = TxtCache.getCache(this.getApplication());
        // The same cached balance name labels both price rows.
        balanceNameView1.setText(cache.balance_name);
        balanceNameView2.setText(cache.balance_name);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shoufei_edit);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        priceShowLayout.setOnClickListener(this);
        modeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_sumbit:
                submitEdit();
                break;
            case R.id.modeLL:
                showModeDialog();
                break;
            case R.id.price_show_LL:
                // A tap anywhere on the price row focuses the field and raises the keyboard, not
                // only a tap on the field itself.
                priceEdit.requestFocus();
                SysUtil.showSoftInput(priceEdit);
                break;
        }
    }

    private void submitEdit() {
        // Stays "" unless mode is "2", so mode "1" is saved with an empty price and any typed
        // price is ignored.
        String price = "";
        if ("2".equals(mode)) {
            price = priceEdit.getText().toString();
            if (StringUtil.isEmptyOrNull(price)) {
                showToast(getResources().getString(R.string.shoufei_mode_save_tip));
                return;
            }
            long value;
            try {
                // The price must parse as a long and be nonzero. Example: "", "abc", "1.5" and
                // "00" each show the same tip and stop, while "15" goes on.
                value = Long.valueOf(price);
            } catch (NumberFormatException e) {
                showToast(getResources().getString(R.string.shoufei_mode_save_tip));
                return;
            }
            if(value == 0){
                showToast(getResources().getString(R.string.shoufei_mode_save_tip));
                return;
            }
        }
        // Created on the first save and reused for later ones.
        if (switchHelper == null) {
            switchHelper = new SwitchHelper(this.getApplication());
        }
        switchHelper.setShouFeiOption(this,mode, price);
    }

    private void loadPrices() {
        UserCache cache = UserCache.getInstance().getCache();
        // Empty or null cached prices show as "0". So in mode "2" an untouched field holds "0",
        // and saving is refused until a price is typed.
        if (StringUtil.isEmptyOrNull(cache.shoufei_time_price)) {
            timePriceView.setText("0");
        } else {
            timePriceView.setText(cache.shoufei_time_price);
        }
        if (StringUtil.isEmptyOrNull(cache.shoufei_price)) {
            priceEdit.setText("0");
        } else {
            priceEdit.setText(cache.shoufei_price);
        }
        // Without a cached type the screen starts in mode "1".
        if(StringUtil.isEmptyOrNull(cache.shoufei_type)){
            mode = "1";
        }else {
            mode = cache.shoufei_type;
        }
        updateModeView(mode);

    }

    private void showModeDialog() {
        // One dialog and one listener serve every later tap.
        if (modeDialog == null) {
            modeDialog = new ModeDialog(this);
            modeDialog.setListener(new ModeChangeListener(this));
        }
        modeDialog.show();
    }

    final void updateModeView(String mode) {
        // Only the row for the active mode is visible; the other is GONE, so it takes no space.
        if ("2".equals(mode)) {
            priceTimeLayout.setVisibility(View.GONE);
            priceShowLayout.setVisibility(View.VISIBLE);
            modeView.setText(R.string.shoufei_mode_show);
        } else {
            priceTimeLayout.setVisibility(View.VISIBLE);
            priceShowLayout.setVisibility(View.GONE);
            modeView.setText(R.string.shoufei_mode_time);
        }
    }

}
