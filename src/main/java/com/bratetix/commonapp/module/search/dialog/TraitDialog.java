/*
 * Shows fourteen toggleable tag views and, on confirm, hands a listener the texts of the selected
 * ones joined by commas. Binding happens in initViews and click routing in initListeners. onClick
 * either closes, submits and then closes, or flips the clicked tag's selected flag. submit walks
 * the tags in declaration order and reads only those flags, so no separate list of choices is
 * kept. Cancel closes without calling the listener.
 */
package com.bratetix.commonapp.module.search.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import lib.util.StringUtil;

public class TraitDialog extends BaseDialog {

    public TraitDialog(@NonNull Context context) {
        super(context);
    }

    public TraitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TraitDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private TextView cancelView, confirmView;
    /**
     * Looked up by the same ids AppearanceDialog uses, but inside this dialog's own layout.
     */
    private TextView houziView, yunchenView, xiongView, yangguangView, yemenView, dashuView, fuheiView, badaoView, gaolengView, zhongquanView, aojiaoView, tianrandaiView, xiaoqingxinView, nuannanView;
    /**
     * May be null; in that case confirm only closes the dialog.
     */
    private TraitListener listener;


    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Requires setContentLayout to have set this dialog's layout first, because findViewById
        // searches that content.
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.tv_ok);
        houziView = (TextView) findViewById(R.id.tv_houzi);
        yunchenView = (TextView) findViewById(R.id.tv_yunchen);
        xiongView = (TextView) findViewById(R.id.tv_xiong);
        yangguangView = (TextView) findViewById(R.id.tv_yangguang);
        yemenView = (TextView) findViewById(R.id.tv_yemen);
        dashuView = (TextView) findViewById(R.id.tv_dashu);
        fuheiView = (TextView) findViewById(R.id.tv_fuhei);
        badaoView = (TextView) findViewById(R.id.tv_badao);
        gaolengView = (TextView) findViewById(R.id.tv_gaoleng);
        zhongquanView = (TextView) findViewById(R.id.tv_zhongquan);
        aojiaoView = (TextView) findViewById(R.id.tv_aojiao);
        tianrandaiView = (TextView) findViewById(R.id.tv_tianrandai);
        xiaoqingxinView = (TextView) findViewById(R.id.tv_xiaoqingxin);
        nuannanView = (TextView) findViewById(R.id.tv_nuannan);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(1.0f, 0, Gravity.BOTTOM);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_heis_selections);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        // The base listeners are set up before the per-view click routing.
        super.initListeners(savedInstanceState);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        houziView.setOnClickListener(this);
        yunchenView.setOnClickListener(this);
        xiongView.setOnClickListener(this);
        yangguangView.setOnClickListener(this);
        yemenView.setOnClickListener(this);
        dashuView.setOnClickListener(this);
        fuheiView.setOnClickListener(this);
        badaoView.setOnClickListener(this);
        gaolengView.setOnClickListener(this);
        zhongquanView.setOnClickListener(this);
        aojiaoView.setOnClickListener(this);
        tianrandaiView.setOnClickListener(this);
        xiaoqingxinView.setOnClickListener(this);
        nuannanView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base click handling runs before the switch on id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                cancel();
                break;
            case R.id.tv_ok:
                // The listener gets the result first, then the dialog is cancelled.
                submit();
                cancel();
                break;
            default:
                // Every tag click toggles, so clicking a tag twice leaves it unselected.
                v.setSelected(!v.isSelected());
                break;
        }
    }

    /**
     * Holds the last joined result; each submit overwrites it.
     */
    private String selectedText = "";

    private void submit() {
        // Cleared so that each confirm builds the result from nothing.
        selectedText = "";
        // A comma precedes a tag only when text is already present. For example, selecting
        // gaolengView and then houziView gives houziView's text first, then a comma and
        // gaolengView's text, because the order follows these checks, not the clicks.
        if (houziView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + houziView.getText().toString();
        }
        if (yunchenView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + yunchenView.getText().toString();
        }
        if (xiongView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + xiongView.getText().toString();
        }
        if (yangguangView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + yangguangView.getText().toString();
        }
        if (yemenView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + yemenView.getText().toString();
        }
        if (dashuView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + dashuView.getText().toString();
        }
        if (fuheiView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + fuheiView.getText().toString();
        }
        if (badaoView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + badaoView.getText().toString();
        }
        if (gaolengView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + gaolengView.getText().toString();
        }
        if (zhongquanView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + zhongquanView.getText().toString();
        }
        if (aojiaoView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + aojiaoView.getText().toString();
        }
        if (tianrandaiView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + tianrandaiView.getText().toString();
        }
        if (xiaoqingxinView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + xiaoqingxinView.getText().toString();
        }
        if (nuannanView.isSelected()) {
            selectedText += (StringUtil.isEmptyOrNull(selectedText) ? "" : ",") + nuannanView.getText().toString();
        }
        if (listener != null) {
            // With nothing selected, the listener receives an empty string.
            listener.onSelected(selectedText);
        }
    }

    public void setListener(TraitListener listener) {
        this.listener = listener;
    }

    /**
     * A no-op base class; callers subclass it and override onSelected.
     */
    public static class TraitListener {
        public void onSelected(String text) {

        }
    }
}
