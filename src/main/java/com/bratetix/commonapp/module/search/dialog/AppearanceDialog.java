/*
 * Presents tag views that the user toggles on and off, then on confirm joins the selected tags'
 * texts into one comma-separated string for a listener. initViews binds the views and
 * initListeners routes every click to onClick. The default branch of onClick flips a tag's
 * selected state, and submit reads those flags back. The views' selected flags are the only record
 * of the choice, and nothing here clears them. Cancel closes without notifying.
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

public class AppearanceDialog extends BaseDialog {

    public AppearanceDialog(@NonNull Context context) {
        super(context);
    }

    public AppearanceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AppearanceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private TextView cancelView, confirmView;
    /**
     * Fourteen tag views; their order in submit fixes the order of the joined result.
     */
    private TextView houziView, yunchenView, xiongView, yangguangView, yemenView, dashuView, fuheiView, badaoView, gaolengView, zhongquanView, aojiaoView, tianrandaiView, xiaoqingxinView, nuannanView;
    /**
     * Optional; when null, confirm still closes the dialog but reports nothing.
     */
    private AppearanceListener listener;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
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
        // The layout must contain every id looked up in initViews, otherwise findViewById returns
        // null and initListeners throws.
        setContentView(R.layout.dialog_helook_selections);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // All tags share this one listener, and onClick tells them apart from cancel and confirm
        // only by their falling into the default branch.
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
        // The base handling runs first, before the cancel and confirm cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                cancel();
                break;
            case R.id.tv_ok:
                // submit runs before cancel, so the listener receives the selection before the
                // dialog is dismissed.
                submit();
                cancel();
                break;
            default:
                // Turns each tag into a toggle; a second click deselects it, so a tag can never
                // appear twice in the result.
                v.setSelected(!v.isSelected());
                break;
        }
    }

    /**
     * Rebuilt on every submit; holds the last joined text.
     */
    private String selectedText = "";

    private void submit() {
        // Reset so that a second confirm does not append to the previous result.
        selectedText = "";
        // A comma is added only when text has already accumulated, so there is never a leading or
        // trailing comma. For example, with xiongView and dashuView selected, the result is
        // xiongView's text, a comma, then dashuView's text, whatever the click order, because the
        // order follows these checks.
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
        // Receives an empty string when no tag is selected.
        if (listener != null) {
            listener.onSelected(selectedText);
        }
    }

    public void setListener(AppearanceListener listener) {
        this.listener = listener;
    }

    /**
     * A no-op base class; callers override onSelected.
     */
    public static class AppearanceListener {
        public void onSelected(String text) {

        }
    }
}
