/*
 * Screen for entering a one-to-one price, which it hands back to the caller as the "PRICE" string
 * extra with RESULT_OK. It shows a balance name from TxtCache beside the input. On submit, empty
 * input is rejected with a toast. Any other input always produces a result, using the typed text
 * only when it parses as a positive long.
 */
package com.bratetix.commonapp.module.editinfo.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.txt.TxtCache;

public class Edit1v1priceActivity extends BaseTitleActivity {
    private ImageView backButton;
    private TextView submitButton;
    private EditText inputEdit;
    private TextView balanceNameView;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        balanceNameView = (TextView) findViewById(R.id.tv_balancename);
        inputEdit = (EditText) findViewById(R.id.et_what);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        TxtCache cache = TxtCache.getCache(getApplication());
        // The label text comes from TxtCache.balance_name, not from any intent extra.
        balanceNameView.setText(cache.balance_name);
    }

    @Override
    protected void setContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit1v1price);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                submitPrice();
                break;
        }
    }

    private void submitPrice() {
        // falls back to "15" when the input is not positive or not a number
        String price = "15";
        hideSoftInput(inputEdit);
        String input = inputEdit.getText().toString();
        // Empty input is the only case that leaves without setting a result.
        if (TextUtils.isEmpty(input)) {
            showToast(getResources().getString(R.string.edit_no_price_tip));
            return;
        }

        try {
            // The raw text is returned, not the parsed number, so "007" comes back as "007". "0"
            // shows the error toast and still returns "15". "abc", or a number too large for a
            // long, throws and returns "15" without a toast.
            if (Long.valueOf(input) <= 0) {
                showToast(getResources().getString(R.string.edit_no_price_error_tip));
            } else {
                price = input;
            }
        } catch (Exception e) {
        }

        Intent data = new Intent();
        data.putExtra("PRICE", price);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
    }

}
