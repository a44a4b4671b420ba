/*
 * Shows the user's balance and two customer-service contacts, and copies a contact to the
 * clipboard on tap. Every constructor inflates layout_chargeclose into this view and wires click
 * handling through initViews. refreshView must then be called to fill the texts from UserCache and
 * TxtCache. onClick reads back whatever refreshView put into the two contact texts.
 */
package com.bratetix.commonapp.module.personalfunc.balance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.pay.PriceCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonbase.toast.ToastUtil;

import lib.util.StringUtil;

public class ChargeCloseView extends LinearLayout implements View.OnClickListener {
    private View rootView;
    private TextView balanceText;
    private TextView kefu1Text;
    private TextView kefu2Text;
    private TextView wx1Text;
    private TextView wx2Text;
    private LinearLayout copy1Layout;
    private LinearLayout copy2Layout;

    public ChargeCloseView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_chargeclose, this, true);
        rootView = view.findViewById(R.id.parentLL);
        balanceText = (TextView) view.findViewById(R.id.tv_cc_balance);
        kefu1Text = (TextView) view.findViewById(R.id.tv_kf1);
        kefu2Text = (TextView) view.findViewById(R.id.tv_kf2);
        wx1Text = (TextView) view.findViewById(R.id.tv_wx1);
        wx2Text = (TextView) view.findViewById(R.id.tv_wx2);
        copy1Layout = (LinearLayout) view.findViewById(R.id.copy1LL);
        copy2Layout = (LinearLayout) view.findViewById(R.id.copy2LL);
        // The root gets a listener, but onClick has no case for its id, so taps on it do nothing
        // here.
        rootView.setOnClickListener(this);
        copy1Layout.setOnClickListener(this);
        copy2Layout.setOnClickListener(this);
    }

    public void refreshView() {
        // A true canPay() hides the view; INVISIBLE still keeps the view's space in the layout.
        boolean preventConsum = PriceCache.getCache(App.getApp()).canPay();
        if (preventConsum) {
            this.setVisibility(INVISIBLE);
        } else {
            this.setVisibility(VISIBLE);
        }
        UserCache userCache = UserCache.getInstance();
        String balance = userCache.getCache().balance;
        balanceText.setText(balance);

        TxtCache cache = TxtCache.getCache(App.getApp());

        // An empty or null entry shows "--" and leaves kefu1Text untouched.
        if (StringUtil.isEmptyOrNull(cache.kefu_wx_1)) {
            wx1Text.setText("--");
        } else {
            String[] ss = null;
            // The entry is split on the full-width comma if one appears, otherwise on the ASCII
            // comma. With "A,B", kefu1Text shows "A" and wx1Text shows "B". With "A" alone there
            // is one part, so wx1Text shows "A" and kefu1Text keeps its earlier text.
            if (cache.kefu_wx_1.contains("，")) {
                ss = cache.kefu_wx_1.split("，");
            } else {
                ss = cache.kefu_wx_1.split(",");
            }
            if (ss.length > 1) {
                kefu1Text.setText(ss[0]);
                wx1Text.setText(ss[1]);
            } else {
                wx1Text.setText(ss[0]);
            }
        }

        // Same parsing as the first entry, applied to kefu_wx_2 and the second pair of texts.
        if (StringUtil.isEmptyOrNull(cache.kefu_wx_2)) {
            wx2Text.setText("--");
        } else {
            String[] ss = null;
            if (cache.kefu_wx_2.contains("，")) {
                ss = cache.kefu_wx_2.split("，");
            } else {
                ss = cache.kefu_wx_2.split(",");
            }
            if (ss.length > 1) {
                kefu2Text.setText(ss[0]);
                wx2Text.setText(ss[1]);
            } else {
                wx2Text.setText(ss[0]);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy1LL:
                // Copies the displayed text, so after an empty entry the clipboard receives "--";
                // the toast appends the copied value to its fixed prefix.
                String wx1 = wx1Text.getText().toString();
                StringUtil.copyToClipBoard(getContext(), wx1);
                ToastUtil.getInstance(App.getApp()).showShort("已复制" + wx1);
                break;
            case R.id.copy2LL:
                String wx2 = wx2Text.getText().toString();
                StringUtil.copyToClipBoard(getContext(), wx2);
                ToastUtil.getInstance(App.getApp()).showShort("已复制" + wx2);
                break;

        }
    }

    /**
     * Each constructor ends in initViews, so the views are wired whichever constructor the
     * inflater or code uses.
     */
    public ChargeCloseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChargeCloseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ChargeCloseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }
}
