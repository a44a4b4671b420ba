/*
 * Shows a tip dialog with an icon, a title, a description and two buttons, all filled from string
 * and drawable resources chosen by an integer mode. Callers set the mode, style and text values,
 * then call show(). show() binds the views for the current mode on every call, so setters called
 * before it take effect. The style is read only when the window is set up. The yes button calls
 * the optional confirm listener before closing, and any other handled click just closes.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class IconTipDialog extends BaseDialog {

    /**
     * Read only by applyMode at show time. A value with no case there leaves the views with their
     * layout contents.
     */
    private int mode = MODE_TIP;
    private boolean dismissible = true;
    private TextView titleView;
    private TextView descView;
    private TextView yesView;
    private TextView noView;
    private ImageView iconView;
    /**
     * Zero by default, which matches neither STYLE constant, so initWindow takes the centered
     * branch unless STYLE_BOTTOM was set before the window is set up.
     */
    private int style;
    public static final int MODE_TIP = 0;
    public static final int MODE_EMPTY = 1;
    public static final int MODE_RECHARGE = 2;
    public static final int MODE_BALANCE = 3;
    public static final int MODE_CLEAR = 4;
    public static final int MODE_EXTRA = 5;

    public static final int STYLE_CENTER = 1;//居中
    public static final int STYLE_BOTTOM = 2;//底部

    private String amount;
    private String target;
    private OnConfirmListener listener;
    private String note;
    private String label;
    private String hint;
    private String unit;


    public IconTipDialog(@NonNull Context context) {
        super(context);
    }

    public IconTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IconTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_tip);
        descView = (TextView) findViewById(R.id.tv_des);
        yesView = (TextView) findViewById(R.id.tv_yes);
        noView = (TextView) findViewById(R.id.tv_no);
        iconView = (ImageView) findViewById(R.id.iv_tip_icon);
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // The bottom style spans the full width and docks at the bottom. Any other value gives a
        // centered window at 0.8 of the width.
        if (style == STYLE_BOTTOM) {
            setWindowSize(1f, 0, Gravity.BOTTOM);
        } else {
            setWindowSize(0.8f, 0, Gravity.CENTER);
        }
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_icon_tip);
    }

    @Override
    protected void initViewListeners(Bundle savedInstanceState) {
        super.initViewListeners(savedInstanceState);
        // The null guards keep listener setup from failing if the layout lacks either button.
        if (yesView != null) {
            yesView.setOnClickListener(this);
        }
        if (noView != null) {
            noView.setOnClickListener(this);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The listener runs before cancel(), so it fires while the dialog is still up. A null
        // listener just closes the dialog.
        if (id == R.id.tv_yes) {
            if (listener != null) {
                listener.onConfirm();
            }
            cancel();
        }else{
            cancel();
        }

    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public void show() {
        // applyMode runs after super.show() so it uses the views looked up in initViews. Because
        // it runs on each show, values changed since the last show are picked up.
        super.show();
        applyMode();
    }

    private void applyMode() {
        switch (mode) {
            case MODE_TIP:
                bindTipMode();
                break;
            case MODE_EMPTY:
                bindEmptyMode();
                break;
            case MODE_RECHARGE:
                bindRechargeMode();
                break;
            case MODE_BALANCE:
                bindBalanceMode();
                break;
            case MODE_CLEAR:
                bindClearMode();
                break;
        }
    }

    private void bindClearMode() {
        iconView.setImageDrawable(getContext().getDrawable(R.drawable.ic_tip_clear));

        titleView.setText(getContext().getString(R.string.dialog_tip_5));

        // target fills the placeholder in the clear description. String.format writes a null
        // target as the text "null".
        descView.setText(String.format(getContext().getString(R.string.dialog_tip_des_5), target));

        noView.setText(getContext().getString(R.string.dialog_txt_no_5));
        yesView.setText(getContext().getString(R.string.dialog_txt_yes_5));
    }

    private void bindTipMode() {
        iconView.setImageDrawable(getContext().getDrawable(R.drawable.icon_tip_top_1));
        titleView.setText(getContext().getString(R.string.dialog_tip_1));
        // The format gets two arguments: amount, and unit joined to the cached balance name with
        // no separator. For example, unit "a" and name "b" give "ab".
        descView.setText(String.format(getContext().getString(R.string.dialog_tip_des_1), amount, unit + TxtCache.getCache(getActivity().getApplication()).balance_name));
        noView.setText(getContext().getString(R.string.dialog_txt_no_1));
        yesView.setText(getContext().getString(R.string.dialog_txt_yes_1));
    }

    private void bindEmptyMode() {

    }

    private void bindRechargeMode() {
        iconView.setImageDrawable(getContext().getDrawable(R.drawable.icon_balance_tip));

        titleView.setText(getContext().getString(R.string.dialog_tip_3));

        descView.setText(getContext().getString(R.string.dialog_tip_des_3));

        noView.setText(getContext().getString(R.string.dialog_txt_no_3));
        yesView.setText(getContext().getString(R.string.dialog_txt_yes_3));
    }

    private void bindBalanceMode() {
        iconView.setImageDrawable(getContext().getDrawable(R.drawable.icon_balance_tip));

        titleView.setText(getContext().getString(R.string.dialog_tip_4));

        // Only unit is passed in this mode; amount and target are not used.
        descView.setText(String.format(getContext().getString(R.string.dialog_tip_des_4), unit));

        noView.setText(getContext().getString(R.string.dialog_txt_no_4));
        yesView.setText(getContext().getString(R.string.dialog_txt_yes_4));
    }

    /**
     * The listener is optional; onClick checks it for null before calling it.
     */
    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * This is a class, not an interface, so callers override only onConfirm; the default does
     * nothing.
     */
    public static class OnConfirmListener {
        public void onConfirm() {
        }
    }
}
