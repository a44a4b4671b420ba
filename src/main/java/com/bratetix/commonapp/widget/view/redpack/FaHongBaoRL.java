/*
 * A panel for composing a red packet: total, count and message, with an optional service toggle, a
 * balance line and a recharge link. Constructors only read the faHongBao_type attribute and hide
 * the view; show inflates the content through ensureContent, choosing the normal, chat or chat
 * group layout from type and the group flag. The confirm button checks the typed text and hands
 * raw strings to a SendListener, to sendPack for the normal type or to sendChat or sendGroupPack
 * for the chat type, then closes the panel through the back button. Back, recharge and a confirm
 * that gets past the checks all hide the panel; hideIfVisible lets a host close it too.
 */
package com.bratetix.commonapp.widget.view.redpack;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.pay.PriceCache;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.util.StringUtil;
import lib.util.SysUtil;

public class FaHongBaoRL extends RelativeLayout implements View.OnClickListener {
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_CHAT = 1;
    private LinearLayout contentLayout;
    private LinearLayout serviceLayout;
    private EditText msgEdit;
    private TextView totalUnitView;
    private EditText totalEdit;
    private EditText countEdit;
    private TextView minTipView;
    private TextView currentView;
    private TextView serviceTipView;
    private TextView confirmView;
    private TextView balanceView;
    private UserCache userCache;
    /**
     * Each constructor checks it; while true the view starts GONE and the content waits for show.
     */
    private boolean hidden = true;
    private ImageView backView;
    /**
     * TYPE_NORMAL or TYPE_CHAT, from the faHongBao_type attribute; selects the layout and the
     * confirm rules.
     */
    private int type = TYPE_NORMAL;
    private BaseActivity activity;
    private LinearLayout chargeLayout;
    private SendListener listener;
    /**
     * Lowest total accepted for the normal type; initContent sets it to 100 before building the
     * minimum tip.
     */
    private int minAmount = 10;
    /**
     * Non-null once content has been inflated; ensureContent checks it so inflation happens once.
     */
    private View rootView;
    /**
     * Read only for TYPE_CHAT, to choose the group layout and the group send path.
     */
    private boolean group;

    public FaHongBaoRL(Context context) {
        super(context);
        if (hidden) {
            setVisibility(View.GONE);
        } else {
            initContent();
        }
    }

    public FaHongBaoRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        if (hidden) {
            setVisibility(View.GONE);
        } else {
            initContent();
        }
    }

    public FaHongBaoRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        if (hidden) {
            setVisibility(View.GONE);
        } else {
            initContent();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FaHongBaoRL(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        if (hidden) {
            setVisibility(View.GONE);
        } else {
            initContent();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FaHongBaoRL, defStyleAttr, defStyleRes);
        type = a.getInteger(R.styleable.FaHongBaoRL_faHongBao_type, TYPE_NORMAL);
        a.recycle();
    }

    private void hide() {
        setVisibility(View.GONE);
    }

    private void initContent() {
        // Inflates once; later calls reuse contentLayout and only rebind texts and listeners.
        if (contentLayout == null) {
            if (type == TYPE_CHAT) {
                if (group) {
                    // With attachToRoot false the layout root itself is returned, cast to
                    // LinearLayout and added below.
                    rootView = contentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_fahongbao_chat_group, FaHongBaoRL.this, false);
                } else {
                    rootView = contentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_fahongbao_chat, FaHongBaoRL.this, false);
                }
            } else {
                rootView = contentLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_fahongbao, FaHongBaoRL.this, false);
            }
            addView(contentLayout);
        }
        if (!hidden) {
            setVisibility(View.GONE);
        }
        // The three layouts hold different views, so lookups may be null; each use in this method
        // is guarded.
        minTipView = contentLayout.findViewById(R.id.tv_mintip);
        totalUnitView = contentLayout.findViewById(R.id.tv_totalunit);
        currentView = contentLayout.findViewById(R.id.tv_current);
        serviceTipView = contentLayout.findViewById(R.id.tv_servicetip);
        backView = contentLayout.findViewById(R.id.iv_back);
        confirmView = contentLayout.findViewById(R.id.tv_confirm);
        balanceView = contentLayout.findViewById(R.id.tv_yue);
        serviceLayout = contentLayout.findViewById(R.id.serviceLL);
        chargeLayout = contentLayout.findViewById(R.id.chargeLL);
        msgEdit = contentLayout.findViewById(R.id.et_msg);
        totalEdit = contentLayout.findViewById(R.id.et_total);
        countEdit = contentLayout.findViewById(R.id.et_count);
        if (countEdit != null) {
            countEdit.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
        }
        if (totalEdit != null) {
            totalEdit.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
        }
        minAmount = 100;
        // Unit name and service price come from app-wide caches.
        TxtCache txtCache = TxtCache.getCache(App.getApp());
        PriceCache priceCache = PriceCache.getCache(App.getApp());
        if (minTipView != null) {
            // The minimum tip joins the HongBao_txt_13 text, the amount 100 and the unit name;
            // confirm shows this same text when the total is too low.
            minTipView.setText(getResources().getString(R.string.HongBao_txt_13) + minAmount + txtCache.balance_name);
        }
        if (totalUnitView != null) {
            totalUnitView.setText(txtCache.balance_name);
        }
        if (currentView != null) {
            currentView.setText(getResources().getString(R.string.HongBao_txt_17) + txtCache.balance_name);
        }
        if (serviceTipView != null) {
            // Fee note built from the quanfu_hongbao_price value and the unit name, wrapped in
            // parentheses.
            serviceTipView.setText("(" + getResources().getString(R.string.HongBao_txt_11) + priceCache.quanfu_hongbao_price + txtCache.balance_name + getResources().getString(R.string.HongBao_txt_12) + ")");
        }
        if (backView != null) {
            backView.setOnClickListener(FaHongBaoRL.this);
        }
        if (contentLayout != null) {
            // A click listener makes the panel take taps on its own background.
            contentLayout.setOnClickListener(FaHongBaoRL.this);
        }
        if (serviceLayout != null) {
            serviceLayout.setOnClickListener(FaHongBaoRL.this);
        }
        if (confirmView != null) {
            confirmView.setOnClickListener(FaHongBaoRL.this);
        }
        if (chargeLayout != null) {
            chargeLayout.setOnClickListener(FaHongBaoRL.this);
        }
    }

    private void ensureContent() {
        // Inflates only if nothing was inflated; an inflation or cast failure is logged and the
        // panel stays without content.
        if (rootView == null) {
            try {
                initContent();
            } catch (Exception e) {
                DebugLog.error("FaHongBaoRL..." + e.toString());
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Hides the keyboard before hiding the panel.
                SysUtil.hideSoftInput(msgEdit);
                hide();
                break;
            case R.id.parentLL:
                SysUtil.hideSoftInput(msgEdit);
                break;
            case R.id.chargeLL: {
                ActivityRouter.getActivity("BALANCEACTIVITY").open(activity, null);
                // Opens the balance screen, then closes this panel through the back handler.
                backView.callOnClick();
            }
            break;
            case R.id.serviceLL: {
                // Toggles the service option; the normal confirm path sends it as the all flag.
                serviceLayout.setSelected(!serviceLayout.isSelected());
            }
            break;
            case R.id.tv_confirm: {
                if (listener != null) {
                    // Chat type: an empty total is refused, a total that parses as 0 is refused,
                    // and an empty message falls back to HongBao_txt_9.
                    String total = totalEdit.getText().toString();
                    if (type == TYPE_CHAT) {
                        if (StringUtil.isEmptyOrNull(total)) {
                            activity.showToast(getResources().getString(R.string.HongBao_tip_2));
                            return;
                        }
                        // Unparseable or out-of-range text skips the zero check and is sent as
                        // typed.
                        try {
                            if (Integer.valueOf(total) == 0) {
                                activity.showToast(getResources().getString(R.string.HongBao_tip_3));
                                return;
                            }
                        } catch (NumberFormatException e) {
                        }
                        String word = msgEdit.getText().toString();
                        if (StringUtil.isEmptyOrNull(word)) {
                            word = getResources().getString(R.string.HongBao_txt_9);
                        }
                        // A group packet also needs a count; a single chat packet always sends
                        // count 1.
                        if (group) {
                            String count = countEdit.getText().toString();
                            if (StringUtil.isEmptyOrNull(count)) {
                                activity.showToast(getResources().getString(R.string.HongBao_tip_4));
                                return;
                            }
                            listener.sendGroupPack(count, total, word);
                        } else {
                            listener.sendChat("1", total, word);
                        }
                    } else {
                        // Normal type: count and total are required, the total must reach
                        // minAmount, and an empty message falls back to the field's hint.
                        String count = countEdit.getText().toString();
                        String word = msgEdit.getText().toString();
                        boolean all = serviceLayout.isSelected();
                        if (StringUtil.isEmptyOrNull(count) || StringUtil.isEmptyOrNull(total)) {
                            activity.showToast(getResources().getString(R.string.HongBao_tip_1));
                            // 总金额和个数 都不为空，且不小于最小金额，才让点击
                            return;
                        }
                        // A total below the minimum, for example 50, is rewritten to 100 in the
                        // field and the minimum tip is shown instead of sending; text that doesn't
                        // parse as a long skips the check and is sent as typed.
                        try {
                            long totalnum = Long.parseLong(total);
                            if (totalnum < minAmount) {
                                total = minAmount + "";
                                totalEdit.setText(total);
                                activity.showToast(minTipView.getText().toString());
                                return;
                            }
                        } catch (Exception e) {
                        }

                        if (StringUtil.isEmptyOrNull(word)) {
                            word = msgEdit.getHint().toString();
                        }
                        listener.sendPack(count, total, all, word);
                    }
                }
                // Reached after a send, or at once when no listener is set; closes the panel and
                // hides the keyboard.
                backView.callOnClick();
            }
            break;
            default:
                break;

        }
    }

    public void setListener(SendListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false when this call hid the panel and true when it was already hidden, so the
     * caller can tell whether the press was used here.
     */
    public boolean hideIfVisible() {
        if (getVisibility() == View.VISIBLE) {
            hide();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Read when content is first inflated and on each confirm, so the layout choice follows the
     * value set before the first show.
     */
    public void setGroup(boolean group) {
        this.group = group;
    }

    public void show(BaseActivity activity, UserCache userCache) {
        // Inflates on the first call; the activity stored next is used for toasts and navigation.
        ensureContent();
        this.userCache = userCache;
        this.activity = activity;

        setVisibility(View.VISIBLE);
        if (balanceView != null) {
            // Balance text comes from the given user cache.
            balanceView.setText(this.userCache.balance);
        }
    }

    /**
     * Every method does nothing by default; callers override the ones their panel type uses.
     * Counts and totals arrive as raw field text.
     */
    public static class SendListener {
        public void sendPack(String count, String total, boolean all, String word) {

        }

        public void sendChat(String count, String total, String word) {

        }

        public void sendGroupPack(String count, String total, String word) {

        }
    }
}
