/*
 * Shows a single pay method as an icon and title, plus a line with the charge ratio, and records
 * the shown method in three flags. initViews builds the ratio line once from the price and text
 * caches and hides the view. setPayType then picks the method from a ChargePayInfo and makes the
 * view visible. Each select method sets its own flag, clears the other two and swaps the icon and
 * title, so at most one getter returns true.
 */
package com.bratetix.commonapp.widget.view.balance;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.pay.PriceCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.util.BitmapLoader;
import com.bratetix.commonapp.widget.activity.pay.ChargePayInfo;

import lib.util.StringUtil;

public class PayTypeView extends RelativeLayout {

    private RelativeLayout rootView;

    private ImageView iconView;
    private TextView titleView;
    private TextView biliView;

    private ChargePayInfo payInfo;
    /**
     * These flags mirror what the icon and title show, and all start false.
     */
    private boolean aliSelected = false;
    private boolean wxSelected = false;
    private boolean hwSelected = false;

    public PayTypeView(Context context) {
        super(context);
        initViews();
    }

    public PayTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PayTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PayTypeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_paytype_view, this, true);

        iconView = rootView.findViewById(R.id.iv_pay_type);
        titleView = rootView.findViewById(R.id.tv_pay_type);
        biliView = rootView.findViewById(R.id.tv_pay_bili);
        PriceCache priceCache = PriceCache.getCache(App.getApp());
        TxtCache txtCache = TxtCache.getCache(App.getApp());
        // Passes chongzhi_bili and "0" to StringUtil.formatDecimal and fills the format string
        // with that result and the balance name. The text is built once here, so a later cache
        // change does not update it.
        String bili = String.format(getResources().getString(R.string.payselectview_content_bili_format), StringUtil.formatDecimal(priceCache.chongzhi_bili, "0"), txtCache.balance_name);
        biliView.setText(bili);
        // Hidden until setPayType picks a method.
        setVisibility(GONE);
    }

    public boolean isAliSelected() {
        return aliSelected;
    }

    public boolean isHwSelected() {
        return hwSelected;
    }

    public boolean isWxSelected() {
        return wxSelected;
    }


    public void selectAli() {
        aliSelected = true;
        wxSelected = false;
        hwSelected = false;
        iconView.setImageBitmap(BitmapLoader.getInstance().load(R.drawable.pay_zfb));
        titleView.setText(getResources().getString(R.string.payselectview_content_ali));
    }

    public void selectHw() {
        aliSelected = false;
        wxSelected = false;
        hwSelected = true;
        iconView.setImageBitmap(BitmapLoader.getInstance().load(R.drawable.pay_hw));
        titleView.setText(getResources().getString(R.string.payselectview_content_hw));
    }

    public void selectWx() {
        aliSelected = false;
        wxSelected = true;
        hwSelected = false;
        iconView.setImageBitmap(BitmapLoader.getInstance().load(R.drawable.pay_wx));
        titleView.setText(getResources().getString(R.string.payselectview_content_wx));
    }


    /**
     * The checks run Ali, Wx, then Hw, and each later match overrides the one before. With all
     * three needed the view ends on Hw, and with only Ali and Wx it ends on Wx. If none is needed,
     * no select runs, so the flags, icon and title stay as they were while the view is still
     * shown.
     */
    public void setPayType(ChargePayInfo payInfo) {
        this.payInfo = payInfo;
        if (this.payInfo.needAliPay()) {
            selectAli();
        }
        if (this.payInfo.needWxPay()) {
            selectWx();
        }

        if (this.payInfo.needHwPay()) {
            selectHw();
        }
        setVisibility(VISIBLE);
    }


}
