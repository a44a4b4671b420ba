/*
 * Lets the user pick a pay channel for one of nine purchase flows and then starts the matching
 * Alipay or WeChat payment. initIntent reads the flow number from PAYTYPE, pulls the matching
 * serializable info object, and copies its channel types, price and flow-specific ids into fields.
 * initViews then shows the channel rows that this info allows, or hides the chooser when payment
 * should start at once. A click picks H5 or SDK from the stored channel type: SDK requests go to
 * the server with AliPayCallback or WxPayCallback, and H5 goes through WebPayHelper. Every path
 * builds its parameters in addPayParams, which sets paid so that the screen closes itself when the
 * user returns.
 */
package com.bratetix.commonapp.widget.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.util.WebPayHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import lib.util.DateUtil;
import lib.util.StringUtil;

public class PayChooseActivity extends BaseTransActivity {

    /**
     * Only the info object that matches payType is filled, and the others stay null.
     */
    private VipPayInfo vipPayInfo;
    private GuiZuPayInfo guiZuPayInfo;
    private FGPayInfo fgPayInfo;
    private LiangHaoPayInfo liangHaoPayInfo;
    private LQAdvPayInfo lqAdvPayInfo;
    private ShouHuPayInfo shouHuPayInfo;
    private VideoTopPayInfo videoTopPayInfo;
    private ChargePayInfo chargePayInfo;
    private NormalPayInfo normalPayInfo;


    private RelativeLayout parentLayout;
    private LinearLayout payChooseLayout;
    private RelativeLayout wxLayout;
    private RelativeLayout hwLayout;
    private RelativeLayout aliLayout;
    private RelativeLayout googleLayout;
    private int payType; //0.贵族  1.守护 2.充值 3.靓号 4.LQAdv 5.视频置顶 6.FG 7.普通支付 8.vip
    /**
     * Row clicked automatically when paying at once: 0 is WeChat, 1 is Alipay (the default), 2 is
     * Huawei.
     */
    private int choosePayType;
    /**
     * Created by WxPayCallback from the first successful reply's app id and reused after that.
     */
    IWXAPI wxApi;
    private String alipayType;
    private String wxPayType;
    private String hwPayType;
    private String chargePayType;
    private String fgGiftId;
    private String fgUserId;
    private String lqAdvId;
    private String lqZhuboId;
    private String shouHuId;
    private String shouHuType;
    private String shouHuZhuboId;
    private String liangHaoPayType;
    private String chooseUserId;
    private String normalPayType;
    private String daojuNum;
    private String guiZuId;
    /**
     * Package-visible so AliPayCallback can pass it on to AliPayActivity.
     */
    String price;
    /**
     * When true, the chooser is hidden and afterInit clicks a channel row itself. findViews forces
     * it on whenever the layout has a Google row.
     */
    private boolean canPayNow;
    private String payId;
    private String videoId;


    /**
     * Also set by buildPayTag.
     */
    private boolean paid = false; // 用于结束当前页面

    private static final String TYPE_VIP = "vip";
    private static final String TYPE_PAY = "pay";

    private static final String TYPE_GUIZU = "guizu";

    private static final String TYPE_SHOUHU = "shouhu";
    private static final String TYPE_LIANGHAO = "lianghao";
    private static final String TYPE_LEQUAN = "lequan";
    private static final String TYPE_LETUI = "letui";

    @Override
    protected void onPageResume() {
        super.onPageResume();
        if (paid) {
            finish();
        }
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // A missing PAYTYPE falls back to 2, the top-up flow, which expects CHARGEPAYINFO. Each
        // branch needs the extra that matches its number, for example PAYTYPE 6 with FGPAYINFO. A
        // number outside 0 to 8 fills no fields and leaves price null.
        payType = intent.getIntExtra("PAYTYPE", 2);
        /**
         * 是否直接支付
         */
        canPayNow = intent.getBooleanExtra("ISCANPAYNOW", false);
        choosePayType = intent.getIntExtra("CHOOSEPAYTYPE", 1);

        if (payType == 2) {
            chargePayInfo = (ChargePayInfo) intent.getSerializableExtra("CHARGEPAYINFO");
            alipayType = chargePayInfo.alipaytype;
            wxPayType = chargePayInfo.wxpaytype;
            hwPayType = chargePayInfo.hwpaytype;
            price = chargePayInfo.price;
            chargePayType = chargePayInfo.paytype;

        } else if (payType == 0) {
            guiZuPayInfo = (GuiZuPayInfo) intent.getSerializableExtra("GUIZUPAYINFO");
            alipayType = guiZuPayInfo.alipaytype;
            wxPayType = guiZuPayInfo.wxpaytype;
            hwPayType = guiZuPayInfo.hwpaytype;
            guiZuId = guiZuPayInfo.guizuid;
            price = guiZuPayInfo.price;
        } else if (payType == 8) {
            vipPayInfo = (VipPayInfo) intent.getSerializableExtra("VIPPAYINFO");
            alipayType = vipPayInfo.alipaytype;
            wxPayType = vipPayInfo.wxpaytype;
            hwPayType = vipPayInfo.hwpaytype;
            vipPayType = vipPayInfo.paytype;
            price = vipPayInfo.price;
        } else if (payType == 7) {
            normalPayInfo = (NormalPayInfo) intent.getSerializableExtra("NORMALPAYINFO");
            alipayType = normalPayInfo.alipaytype;
            wxPayType = normalPayInfo.wxpaytype;
            hwPayType = normalPayInfo.hwpaytype;
            normalPayType = normalPayInfo.paytype;
            price = normalPayInfo.price;
            daojuNum = normalPayInfo.daoju_num;
        } else if (payType == 6) {
            fgPayInfo = (FGPayInfo) intent.getSerializableExtra("FGPAYINFO");
            alipayType = fgPayInfo.alipaytype;
            wxPayType = fgPayInfo.wxpaytype;
            hwPayType = fgPayInfo.hwpaytype;
            fgGiftId = fgPayInfo.giftid;
            fgUserId = fgPayInfo.userid;
            price = fgPayInfo.price;
        } else if (payType == 1) {
            shouHuPayInfo = (ShouHuPayInfo) intent.getSerializableExtra("SHOUHUPAYINFO");
            alipayType = shouHuPayInfo.alipaytype;
            wxPayType = shouHuPayInfo.wxpaytype;
            hwPayType = shouHuPayInfo.hwpaytype;
            shouHuId = shouHuPayInfo.shouhuid;
            shouHuType = shouHuPayInfo.shouhutype;
            shouHuZhuboId = shouHuPayInfo.zhuboid;
            price = shouHuPayInfo.price;
        } else if (payType == 4) {
            lqAdvPayInfo = (LQAdvPayInfo) intent.getSerializableExtra("LQADVPAYINFO");
            alipayType = lqAdvPayInfo.alipaytype;
            wxPayType = lqAdvPayInfo.wxpaytype;
            hwPayType = lqAdvPayInfo.hwpaytype;
            lqAdvId = lqAdvPayInfo.lqadvid;
            lqZhuboId = lqAdvPayInfo.zhuboid;
            price = lqAdvPayInfo.price;
        } else if (payType == 5) {
            videoTopPayInfo = (VideoTopPayInfo) intent.getSerializableExtra("VIDEOTOPPAYINFO");
            alipayType = videoTopPayInfo.alipaytype;
            wxPayType = videoTopPayInfo.wxpaytype;
            hwPayType = videoTopPayInfo.hwpaytype;
            payId = videoTopPayInfo.payid;
            videoId = videoTopPayInfo.videoid;
            price = videoTopPayInfo.price;
        } else if (payType == 3) {
            liangHaoPayInfo = (LiangHaoPayInfo) intent.getSerializableExtra("LIANGHAOINFO");
            alipayType = liangHaoPayInfo.alipaytype;
            wxPayType = liangHaoPayInfo.wxpaytype;
            hwPayType = liangHaoPayInfo.hwpaytype;
            liangHaoPayType = liangHaoPayInfo.paytype;
            chooseUserId = liangHaoPayInfo.chooseuserid;
            price = liangHaoPayInfo.price;
        }
    }

    /**
     * Set only by the vip branch. When it is non-empty, addPayParams sends it as paytype and
     * buildPayTag picks "vip".
     */
    private String vipPayType;

    /**
     * The null check allows a layout that has no Alipay row.
     */
    public void setAliVisible(boolean visible) {
        if (aliLayout != null) {
            aliLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setHwVisible(boolean visible) {
        if (hwLayout != null) {
            hwLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setWxVisible(boolean visible) {
        // 微信入口的可见性不在这里调整
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        parentLayout = (RelativeLayout) findViewById(R.id.parentRL);
        payChooseLayout = (LinearLayout) findViewById(R.id.payChooseLL);
        wxLayout = (RelativeLayout) findViewById(R.id.wxRL);
        hwLayout = (RelativeLayout) findViewById(R.id.hwRL);
        aliLayout = (RelativeLayout) findViewById(R.id.aliRL);
        googleLayout = (RelativeLayout) findViewById(R.id.googleRL);
        // A Google row forces direct payment. This override sticks only if findViews runs after
        // initIntent has read ISCANPAYNOW.
        if (googleLayout != null) {
            canPayNow = true;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        if (canPayNow) {
            payChooseLayout.setVisibility(View.INVISIBLE);
        } else {
            payChooseLayout.setVisibility(View.VISIBLE);
            // Flow 5 (video top) has no branch here, so its rows keep the visibility set in the
            // layout.
            if (payType == 2) {
                setAliVisible(chargePayInfo.needAliPay());
                setWxVisible(chargePayInfo.needWxPay());
                setHwVisible(chargePayInfo.needHwPay());
            } else if (payType == 0) {
                setAliVisible(guiZuPayInfo.needAliPay());
                setWxVisible(guiZuPayInfo.needWxPay());
                setHwVisible(guiZuPayInfo.needHwPay());
            } else if (payType == 8) {
                setAliVisible(vipPayInfo.needAliPay());
                setWxVisible(vipPayInfo.needWxPay());
                setHwVisible(vipPayInfo.needHwPay());
            } else if (payType == 7) {
                setAliVisible(normalPayInfo.needAliPay());
                setWxVisible(normalPayInfo.needWxPay());
                setHwVisible(normalPayInfo.needHwPay());
            } else if (payType == 6) {
                setAliVisible(fgPayInfo.needAliPay());
                setWxVisible(fgPayInfo.needWxPay());
                setHwVisible(fgPayInfo.needHwPay());
            } else if (payType == 1) {
                setAliVisible(shouHuPayInfo.needAliPay());
                setWxVisible(shouHuPayInfo.needWxPay());
                setHwVisible(shouHuPayInfo.needHwPay());
            } else if (payType == 3) {
                setAliVisible(liangHaoPayInfo.needAliPay());
                setWxVisible(liangHaoPayInfo.needWxPay());
                setHwVisible(liangHaoPayInfo.needHwPay());
            } else if (payType == 4) {
                setAliVisible(lqAdvPayInfo.needAliPay());
                setWxVisible(lqAdvPayInfo.needWxPay());
                setHwVisible(lqAdvPayInfo.needHwPay());
            }
        }
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_choose);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // Tapping the root layout closes the screen without paying.
        parentLayout.setOnClickListener(this);
        if (wxLayout != null) {
            wxLayout.setOnClickListener(this);
        }

        if (aliLayout != null) {
            aliLayout.setOnClickListener(this);
        }

        if (hwLayout != null) {
            hwLayout.setOnClickListener(this);
        }

        if (googleLayout != null) {
            googleLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();// 获取当前控件的ID
        // Only the root, WeChat and Alipay ids are handled here. The method used follows the
        // stored channel type, so a type other than "h5" or "sdk" makes the tap do nothing.
        switch (id) {
            case R.id.parentRL:
                finish();
                break;
            case R.id.wxRL:
                if ("h5".equals(wxPayType)) {
                    payWeixinH5();
                } else if ("sdk".equals(wxPayType)) {
                    payWeixinSdk();
                }
                break;
            case R.id.aliRL:
                if ("h5".equals(alipayType)) {
                    payAlipayH5();
                } else if ("sdk".equals(alipayType)) {
                    payAlipaySdk();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void payAlipaySdk() {
        // Sends the amount plus the flow's parameters to the Alipay order endpoint. AliPayCallback
        // then opens the Alipay screen with the returned order.
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("amount", price);
        addPayParams(params);
        HttpHelper.getInstance(getApplication()).request(ApiUrls.apiBaseUrl + "v6/charge/zfb/android?", params, new AliPayCallback(this));
    }

    // 生成 "类型_价格" 形式的标记
    private String buildPayTag() {
        // Precedence runs from last to first: a video id wins, then lqAdvId, liangHaoPayType,
        // shouHuId, vipPayType and guiZuId, and otherwise "pay" is used. With shouHuId "12", price
        // "30" and none of the later ids set, the tag is "shouhu_30".
        String type = !StringUtil.isEmptyOrNull(guiZuId) ? TYPE_GUIZU : TYPE_PAY;
        String vipType = !StringUtil.isEmptyOrNull(vipPayType) ? TYPE_VIP : type;
        String shouHuTag = !StringUtil.isEmptyOrNull(shouHuId) ? TYPE_SHOUHU : vipType;
        String liangHaoTag = !StringUtil.isEmptyOrNull(liangHaoPayType) ? TYPE_LIANGHAO : shouHuTag;
        String leQuanTag = !StringUtil.isEmptyOrNull(lqAdvId) ? TYPE_LEQUAN : liangHaoTag;
        String tag = (!StringUtil.isEmptyOrNull(videoId) ? TYPE_LETUI : leQuanTag) + "_" + price;
        // Marks the page as paid, so building a tag also makes the screen close on return.
        paid = true;
        return tag;
    }

    private void payWeixinSdk() {
        // Sends the WeChat SDK order request. WxPayCallback turns the reply into a native WeChat
        // pay request or a mini-program launch.
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.add("amount", price);
        addPayParams(params);
        HttpHelper.getInstance(getApplication()).request(ApiUrls.apiBaseUrl + "v6/charge/wx/android?", params, new WxPayCallback(this));

    }


    private void payWeixinH5() {
        payByChannel("weixin");
    }

    private void payAlipayH5() {
        payByChannel("alipay");
    }


    /**
     * The H5 path does not add an amount parameter. The price goes to WebPayHelper separately,
     * together with the channel name.
     */
    private void payByChannel(String channel) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        addPayParams(params);
        WebPayHelper.pay(this, params, channel, price);
    }

    /**
     * Each non-empty flow field adds its own key. Because initIntent fills fields from one info
     * object only, usually just that flow's ids are sent. Several flows share the "paytype" and
     * "showuserid" keys; for example, the FG flow sends its gift id as paytype and its user id as
     * showuserid. It returns the same params object it was given.
     */
    private HttpHelper.RequestParams addPayParams(HttpHelper.RequestParams params) {

        // Client time in milliseconds, added on every request.
        params.add("time_android", String.valueOf(DateUtil.getCurrentMS()));

        if (!StringUtil.isEmptyOrNull(normalPayType)) {
            params.add("paytype", normalPayType);
        }

        if (!StringUtil.isEmptyOrNull(vipPayType)) {
            params.add("paytype", vipPayType);
        }

        if (!StringUtil.isEmptyOrNull(fgGiftId)) {
            params.add("paytype", fgGiftId);
        }

        if (!StringUtil.isEmptyOrNull(fgUserId)) {
            params.add("showuserid", fgUserId);
        }

        if (!StringUtil.isEmptyOrNull(guiZuId)) {
            params.add("paytype", guiZuId);
        }
        if (!StringUtil.isEmptyOrNull(shouHuType)) {
            params.add("paytype", shouHuType);
        }

        if (!StringUtil.isEmptyOrNull(shouHuZhuboId)) {
            params.add("showuserid", shouHuZhuboId);
        }

        if (!StringUtil.isEmptyOrNull(shouHuId)) {
            params.add("agentid", shouHuId);
        }

        if (!StringUtil.isEmptyOrNull(liangHaoPayType)) {
            params.add("paytype", liangHaoPayType);
        }


        if (!StringUtil.isEmptyOrNull(chooseUserId)) {
            params.add("chooseuserid", chooseUserId);
        }

        if (!StringUtil.isEmptyOrNull(lqAdvId)) {
            params.add("paytype", lqAdvId);
        }

        if (!StringUtil.isEmptyOrNull(lqZhuboId)) {
            params.add("showuserid", lqZhuboId);
        }

        if (!StringUtil.isEmptyOrNull(videoId)) {
            params.add("photoid", videoId);
        }

        if (!StringUtil.isEmptyOrNull(payId)) {
            params.add("paytype", payId);
        }

        if (!StringUtil.isEmptyOrNull(chargePayType)) {
            params.add("paytype", chargePayType);
        }

        if (!StringUtil.isEmptyOrNull(daojuNum)) {
            params.add("daoju_num", daojuNum);
        }


        // Set before any request is sent, so even an attempt that fails later still closes the
        // page when the user comes back.
        paid = true; //将当前状态改成已提交,用于当前页面跳转后回来时自动退出
        return params;
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        if (canPayNow) {
            if (googleLayout != null) {
                googleLayout.callOnClick();
            } else {
                if (choosePayType == 1) {
                    aliLayout.callOnClick();
                } else if (choosePayType == 0) {
                    wxLayout.callOnClick();
                } else if (choosePayType == 2) {
                    if (hwLayout != null) {
                        hwLayout.callOnClick();
                    }
                }
            }
        }
    }

}
