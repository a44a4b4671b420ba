/*
 * Lets the user pick a bank and enter a card number, then submits both through
 * UserActionManager.bindBank. The bank comes from BankChooseActivity, started with request code
 * 10. Its "CODE" extra is kept in bankCode and its "NAME" extra is shown on screen. Submit runs
 * validateInput first, and the server's answer arrives as a BindBankEvent on the main thread.
 */
package com.bratetix.commonapp.module.identy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.identy.event.BindBankEvent;
import com.bratetix.commonapp.module.user.UserActionManager;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定银行卡页面
 */
public class BankBindActivity extends BaseTitleActivity {

    private ImageView backButton;
    private TextView bankNameView;
    private TextView submitButton;
    private TextView bankNoView;

    /**
     * Created on the first submit and reused for later ones.
     */
    private UserActionManager bindHelper;
    /**
     * Code of the chosen bank. It stays null until a RESULT_OK reply with request code 10 arrives.
     */
    private String bankCode;

    /**
     * 选择银行
     *
     * @param view 触发视图
     */
    public void chooseBank(View view) {
        Intent intent = new Intent(this, BankChooseActivity.class);
        startActivityForResult(intent, 10);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        bankNameView = (TextView) findViewById(R.id.tv_bank_name);
        bankNoView = (TextView) findViewById(R.id.et_bank_no);
        submitButton = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bank_bind);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both bankCode and the shown bank name unchanged.
        if (resultCode == RESULT_OK && requestCode == 10) {
            bankCode = data.getStringExtra("CODE");
            String bankName = data.getStringExtra("NAME");
            bankNameView.setText(bankName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindBankEvent(BindBankEvent event) {
        // A non-empty api_msg counts as a failure: the message is shown and the page stays open.
        // Otherwise a success toast is shown and the page closes.
        if (!StringUtil.isEmptyOrNull(event.result.getApi_msg())) {
            showToast(event.result.getApi_msg());
            return;
        }
        showToast("绑定成功");
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                if (validateInput()) {
                    submitBind();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subscription is registered before super.onCreate and removed in onDestroy, so events
        // are received only while this page exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void submitBind() {
        if (bindHelper == null) {
            bindHelper = new UserActionManager(getApplication());
        }
        // Sends the raw card-number text, which validateInput has already checked is not empty.
        bindHelper.bindBank(this, bankCode, bankNoView.getText().toString());
    }

    /**
     * The card number must be non-empty and a bank must have been chosen.
     */
    private boolean validateInput() {
        // The card number is checked before the bank. With both missing, only the card-number
        // message appears.
        if (StringUtil.isEmptyOrNull(bankNoView.getText().toString())) {
            showToastRes(R.string.bank_bind_txt_hint_2);
            return false;
        }
        if (StringUtil.isEmptyOrNull(bankCode)) {
            showToastRes(R.string.bank_bind_choose);
            return false;
        }
        return true;
    }
}
