/*
 * Shows a row of pay-method choices and keeps at most one of them marked selected, which the
 * is…Selected getters read back. The preferred method comes from an XML attribute read in
 * initAttrs, and initViews inflates the rows, hides the whole view and sends each row's clicks to
 * onClick. Nothing is shown until setPayType receives a ChargePayInfo. It then hides the rows that
 * are not needed, picks the starting row through updateSelection and makes the view visible. Later
 * taps move the selection through onClick.
 */
package com.bratetix.commonapp.widget.view.balance;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.activity.pay.ChargePayInfo;

public class PaySelectView extends LinearLayout implements View.OnClickListener {

    /**
     * payMode is compared with these values, so an XML value of 1 prefers Wx and an XML value of 2
     * prefers Hw.
     */
    private static final int TYPE_ALI = 0;
    private static final int TYPE_HW = 2;
    private static final int TYPE_WX = 1;
    /**
     * The preferred method, which defaults to TYPE_ALI and is only consulted when all three
     * methods are offered.
     */
    private int payMode;
    private LinearLayout rootLayout;
    private LinearLayout wxLayout;
    private LinearLayout aliLayout;
    private LinearLayout hwLayout;
    private View midLine;

    private ChargePayInfo payInfo;

    /**
     * Built from code with no attributes, so initAttrs is skipped and payMode keeps its field
     * default of 0, which equals TYPE_ALI.
     */
    public PaySelectView(Context context) {
        super(context);
        initViews();
    }

    public PaySelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0, 0);
        initViews();
    }

    /**
     * Reads the default pay type from XML: the theme attribute, the style resource and the layout
     * attributes feed the value.
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The two-argument constructor passes 0 for both defaults, so only the layout attributes
        // apply there.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PaySelectView, defStyleAttr, defStyleRes);
        // the default pay type
        payMode = array.getInteger(R.styleable.PaySelectView_paySelect_payMode, TYPE_ALI);
        // The TypedArray must be recycled once the value has been read.
        array.recycle();
    }

    public PaySelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PaySelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Because inflate attaches to this and is given true, it returns this view itself, so
        // rootLayout is this PaySelectView and the cast holds.
        rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_balance_paytype, this, true);
        aliLayout = rootLayout.findViewById(R.id.aliLL);
        wxLayout = rootLayout.findViewById(R.id.wxLL);
        hwLayout = rootLayout.findViewById(R.id.hwLL);
        midLine = rootLayout.findViewById(R.id.midline);
        // Stays hidden until setPayType says which methods are offered.
        setVisibility(GONE);
        aliLayout.setSelected(false);
        wxLayout.setSelected(false);
        // The Hw row may be missing from the layout, so every access to it is null-checked.
        if (hwLayout != null) {
            hwLayout.setSelected(false);
        }

        aliLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        if (hwLayout != null) {
            hwLayout.setOnClickListener(this);
        }
    }

    /**
     * Marks Ali and clears the other two rows; selectHw and selectWx follow the same pattern,
     * which keeps at most one row selected.
     */
    private void selectAli() {
        if (aliLayout != null) {
            aliLayout.setSelected(true);
        }

        if (wxLayout != null) {
            wxLayout.setSelected(false);
        }

        if (hwLayout != null) {
            hwLayout.setSelected(false);
        }
    }

    private void selectHw() {
        if (hwLayout != null) {
            hwLayout.setSelected(true);
        }
        if (aliLayout != null) {
            aliLayout.setSelected(false);
        }
        if (wxLayout != null) {
            wxLayout.setSelected(false);
        }
    }

    private void selectWx() {
        if (aliLayout != null) {
            aliLayout.setSelected(false);
        }
        if (wxLayout != null) {
            wxLayout.setSelected(true);
        }

        if (hwLayout != null) {
            hwLayout.setSelected(false);
        }
    }

    private void setAliEnable(boolean need) {
        if (aliLayout != null) {
            aliLayout.setVisibility(need ? VISIBLE : GONE);
        }
    }

    private void setHwEnable(boolean need) {
        if (hwLayout != null) {
            hwLayout.setVisibility(need ? VISIBLE : GONE);
        }
    }

    private void setWxEnable(boolean need) {
        if (wxLayout != null) {
            wxLayout.setVisibility(need ? VISIBLE : GONE);
        }
    }

    /**
     * The row's own selected state is the record of the choice, and a missing row reads as false.
     */
    public boolean isAliSelected() {
        return aliLayout != null ? aliLayout.isSelected() : false;
    }

    public boolean isHwSelected() {
        return hwLayout != null ? hwLayout.isSelected() : false;
    }

    public boolean isWxSelected() {
        return wxLayout != null ? wxLayout.isSelected() : false;
    }

    @Override
    public void onClick(View v) {
        // Routes a tap by view id, and taps on any other id are ignored.
        int id = v.getId();
        if (id == R.id.aliLL) {
            selectAli();
        } else if (id == R.id.wxLL) {
            selectWx();
        } else if (id == R.id.hwLL) {
            selectHw();
        }
    }

    /**
     * payInfo must not be null because its need methods are called on it directly. The order is:
     * hide unused rows, choose a row, then show the view.
     */
    public void setPayType(ChargePayInfo payInfo) {
        this.payInfo = payInfo;
        setAliEnable(this.payInfo.needAliPay());
        setWxEnable(this.payInfo.needWxPay());
        setHwEnable(this.payInfo.needHwPay());

        // The arguments go in as Wx, Ali, Hw, which is not the order of the enable calls above.
        updateSelection(this.payInfo.needWxPay(), this.payInfo.needAliPay(), this.payInfo.needHwPay());
        setVisibility(VISIBLE);
    }

    /**
     * With all three methods offered, payMode decides: TYPE_ALI picks Ali, TYPE_WX picks Wx, and
     * any other value picks Hw. Otherwise Wx wins over Ali, so Wx and Ali offered without Hw
     * selects Wx.
     */
    private void updateSelection(boolean needWx, boolean needAli, boolean needHw) {
        if (midLine != null) {
            // The divider shows only when all three rows are offered.
            midLine.setVisibility(needWx && needAli && needHw ? VISIBLE : GONE);
        }
        if (needWx && needAli && needHw) {
            if (payMode == TYPE_ALI) {
                selectAli();
            } else if (payMode == TYPE_WX){
                selectWx();
            }else {
                selectHw();
            }
        } else if (needWx) {
            selectWx();
        } else if (needAli) {
            selectAli();
        }
    }
}
