/*
 * Screen for setting a price for adding a friend, sent through ChatGroupRequester instead of
 * returned to the caller. It listens on EventBus for the whole life of the activity and finishes
 * when a FriendSetPriceEvent arrives. A failed request leaves the screen open.
 */
package com.bratetix.commonapp.module.editinfo.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.chatgroup.ChatGroupRequester;
import com.bratetix.commonapp.module.chatgroup.event.FriendSetPriceEvent;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditFriendPriceActivity extends BaseTitleActivity {

    private ImageView backButton;
    private TextView submitButton;
    private EditText inputEdit;
    private ImageView clearButton;
    /**
     * Created on the first submit and reused for later ones.
     */
    private ChatGroupRequester requester;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        inputEdit = (EditText) findViewById(R.id.et_what);
        clearButton = findViewById(R.id.iv_et_clear);
    }

    @Override
    protected void setContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_friend_price);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_et_clear:
                inputEdit.setText("");
                break;
            case R.id.tv_submit:
                submitPrice();
                break;
        }
    }

    private void submitPrice() {
        String price = inputEdit.getText().toString();
        // Blank input shows a toast and sends nothing. Non-blank text is sent as typed, with no
        // numeric check.
        if (StringUtil.isEmptyOrNull(price)) {
            showToastRes(R.string.edit_friend_price_2);
            return;
        }

        if (requester == null) {
            requester = new ChatGroupRequester(getApplication());
        }
        requester.requestSetFriendPrice(this, price);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means the subscriber is in place before any base-class
        // setup runs. onDestroy undoes this.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendSetPriceEvent(FriendSetPriceEvent event) {
        finish();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }
}
