/*
 * Asks the user for an inviter's number. Each show rebuilds all visible strings, including a hint
 * that ends with a name read from TxtCache. OK with an empty field shows the hint as a toast and
 * keeps the dialog open. Otherwise the number goes to the callback and the dialog cancels. Cancel
 * notifies the callback and then closes.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import lib.util.StringUtil;

public class InviteDialog extends BaseDialog {
    private int mode;
    private TextView tvTitle, tvTip, tvNo, tvOK;
    private View vLine;
    private EditText et;
    private InviteCallback callback;
    private String hint;

    public InviteDialog(@NonNull Context context) {
        super(context);
    }

    private void refresh() {
        switch (mode) {
            case 0:
                break;
            case 1:
                break;
        }
        // Runs on every show, so the strings reflect TxtCache at that moment.
        setStrings();
    }

    private void setStrings() {
        // Kept in a field because onClick reuses it as the toast text when the input is empty.
        hint = "请输入邀请人" + TxtCache.getCache(getActivity().getApplication()).usernumber_name;
        tvTitle.setText("填写邀请人");
        tvTip.setText(hint);
        et.setHint(hint);
        tvNo.setText("取消");
        tvOK.setText("确认");
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    public void setCallback(InviteCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        et = (EditText) findViewById(R.id.et_number);
        tvNo = (TextView) findViewById(R.id.tv_no);
        tvOK = (TextView) findViewById(R.id.tv_ok);
        vLine = findViewById(R.id.v_center_line);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowSize(0.8f, 0f);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_bind_teacher);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        if (tvOK != null) {
            tvOK.setOnClickListener(this);
        }
        if (tvNo != null) {
            tvNo.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_no:
                if (callback != null) {
                    callback.onCancel();
                }
                cancel();
                break;
            case R.id.tv_ok:
                String number = et.getText().toString();
                // Returns before cancel, so the dialog stays open and the callback is not called.
                if (StringUtil.isEmptyOrNull(number)) {
                    showToast(hint);
                    return;
                }
                if (callback != null) {
                    callback.onConfirm(number);
                }
                cancel();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show because setStrings writes into views found in initViews.
        refresh();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Both methods are no-op defaults.
     */
    public static class InviteCallback {
        public void onConfirm(String number) {

        }

        public void onCancel() {

        }
    }
}
