/*
 * Shows a full-width bottom sheet with three payment-method rows. setPayInfo() shows only the rows
 * the ChargePayInfo asks for and shows the divider only when both the first two rows appear. It
 * also highlights a default row. Selection has two layers: the row layouts' selected state, set by
 * updateLine(), and the status icons plus three exclusive flags, set by the public select methods.
 * The flags are reapplied on each setPayInfo(). Tapping a row selects it, tells the optional
 * listener and cancels the dialog.
 */
package com.bratetix.commonapp.widget.dialog.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.activity.pay.ChargePayInfo;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class PayTypeDialog extends BaseDialog {
    private LinearLayout wxLayout;
    private LinearLayout aliLayout;
    private LinearLayout hwLayout;
    private View lineView;
    private ImageView wxStatus;
    private ImageView aliStatus;

    private ChargePayInfo payInfo;
    /**
     * At most one of these three flags is true after any select call, because each select method
     * sets all three.
     */
    private boolean aliSelected = false;
    private boolean wxSelected = false;
    private boolean hwSelected = false;

    public PayTypeDialog(@NonNull Context context) {
        super(context);
    }

    public PayTypeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected PayTypeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    private PayTypeListener listener;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        wxLayout = findViewById(R.id.wxLL);
        aliLayout = findViewById(R.id.aliLL);
        hwLayout = findViewById(R.id.hwLL);
        lineView = findViewById(R.id.line_wx_ali);
        wxStatus = findViewById(R.id.iv_status_wx);
        aliStatus = findViewById(R.id.iv_status_ali);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowSize(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_paytype_choose);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        wxLayout.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        // Only this row is null-checked, so a layout without it still works; the other two rows
        // must exist.
        if (hwLayout != null) {
            hwLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Selection runs before the callback, so the listener sees the flags and icons already
        // updated.
        switch (v.getId()) {
            case R.id.wxLL:
                selectWx();
                if (listener != null) {
                    listener.onWxSelected();
                }
                break;
            case R.id.aliLL:
                selectAli();
                if (listener != null) {
                    listener.onAliSelected();
                }
                break;
            case R.id.hwLL:
                selectHw();
                if (listener != null) {
                    listener.onHwSelected();
                }
                break;
        }
        cancel();
    }

    @Override
    protected void afterViewInit(Bundle savedInstanceState) {
        // Reapplies the stored info now that the views exist, so a setPayInfo() call made earlier
        // takes effect. The stored payInfo must be non-null here, because setPayInfo() calls
        // methods on it.
        setPayInfo(payInfo);
    }


    /**
     * Leaves the third row's selected state untouched.
     */
    private void selectWxLayout() {
        if (aliLayout != null) {
            aliLayout.setSelected(false);
        }
        if (wxLayout != null) {
            wxLayout.setSelected(true);
        }
    }

    private void selectAliLayout() {
        if (aliLayout != null) {
            aliLayout.setSelected(true);
        }
        if (wxLayout != null) {
            wxLayout.setSelected(false);
        }
    }


    public static class PayTypeListener {
        public void onWxSelected() {

        }

        public void onAliSelected() {

        }

        public void onHwSelected() {

        }

    }

    public void setListener(PayTypeListener listener) {
        this.listener = listener;
    }

    public void setPayInfo(ChargePayInfo payInfo) {
        this.payInfo = payInfo;
        // The visibility helpers null-check their views, so calling this before the views exist
        // just stores payInfo; afterViewInit() runs it again later.
        setAliVisible(this.payInfo.needAliPay());
        setWxVisible(this.payInfo.needWxPay());
        setHwVisible(this.payInfo.needHwPay());
        updateLine(this.payInfo.needWxPay(), this.payInfo.needAliPay());

        // Restores a choice made through a select method, which keeps the icons right when the
        // info is set again.
        if (aliSelected) {
            selectAli();
        }
        if (wxSelected) {
            selectWx();
        }
        if (hwSelected) {
            selectHw();
        }

    }

    public void selectAli() {
        aliSelected = true;
        wxSelected = false;
        hwSelected = false;
        if (aliStatus != null) {
            aliStatus.setSelected(aliSelected);
        }
        if (wxStatus != null) {
            wxStatus.setSelected(wxSelected);
        }
    }

    public void selectWx() {
        aliSelected = false;
        wxSelected = true;
        hwSelected = false;
        if (aliStatus != null) {
            aliStatus.setSelected(aliSelected);
        }
        if (wxStatus != null) {
            wxStatus.setSelected(wxSelected);
        }
    }

    /**
     * There is no status icon for this method, so both shown icons are cleared.
     */
    public void selectHw() {
        aliSelected = false;
        wxSelected = false;
        hwSelected = true;
        if (aliStatus != null) {
            aliStatus.setSelected(aliSelected);
        }
        if (wxStatus != null) {
            wxStatus.setSelected(wxSelected);
        }
    }

    private void updateLine(boolean wxpay, boolean alipay) {
        if (lineView != null) {
            lineView.setVisibility(wxpay && alipay ? View.VISIBLE : View.GONE);
        }
        // When both methods are available, the second row is highlighted. Example: needWxPay true
        // and needAliPay false hides the divider and highlights the first row. When neither is
        // available, the highlight is left unchanged.
        if (wxpay && alipay) {
            selectAliLayout();
        } else if (wxpay) {
            selectWxLayout();
        } else if (alipay) {
            selectAliLayout();
        }
    }


    private void setAliVisible(boolean visible) {
        if (aliLayout != null) {
            aliLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setWxVisible(boolean visible) {
        if (wxLayout != null) {
            wxLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setHwVisible(boolean visible) {
        if (hwLayout != null) {
            hwLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
