/*
 * Translucent activity that lists the payment methods fetched from the server and sends a pay
 * request for the one the user taps. parseIntent reads PAYTYPE and the matching info extra into
 * price and the pay type fields, which goPay and addCommonParams send with each pay request.
 * initData builds the adapter and then requests v7/pay/list, and onPayListResponse replaces the
 * adapter's rows on the main thread. A tapped row goes through goPay to GoPayCallback, and
 * onActivityResult turns a returned pay_result extra into a result dialog.
 */
package com.bratetix.commonapp.widget.activity.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PayChooseListActivity extends BaseTransActivity {

    private MyRecyclerView recyclerView;
    private PayListAdapter adapter;
    /**
     * Backing list handed to the adapter; it starts empty, so the empty view shows until the pay
     * list arrives.
     */
    private ArrayList<PayItem> payItems = new ArrayList<>();

    /**
     * Selects which info extra parseIntent reads: 2 reads ChargePayInfo, 7 or a missing extra
     * reads NormalPayInfo.
     */
    private int payType;
    private NormalPayInfo normalPayInfo;
    private ChargePayInfo chargePayInfo;

    /**
     * At most one of these two is set by parseIntent, depending on payType, so addCommonParams
     * sends a single paytype.
     */
    private String normalPayType;
    private String chargePayType;
    private String daojuNum;

    /**
     * Amount sent as "amount" in every goPay request, taken from whichever info object parseIntent
     * read.
     */
    String price;

    /**
     * When true, going back also finishes this activity.
     */
    boolean finishAfterBack = false;

    IWXAPI wxApi;

    @Override
    protected boolean isTranslucent() {
        return true;
    }

    @Override
    protected void onActivityBack() {
        super.onActivityBack();
        if (finishAfterBack) {
            finish();
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);

        // 2: charge, 7: normal payment
        payType = intent.getIntExtra("PAYTYPE", 7);
        // Any payType other than 2 or 7 leaves price, daojuNum and both pay type fields unset.
        switch (payType) {
            case 2:
                // The extra must be present, since its fields are read right after the cast.
                chargePayInfo = (ChargePayInfo) intent.getSerializableExtra("CHARGEPAYINFO");
                price = chargePayInfo.price;
                chargePayType = chargePayInfo.paytype;
                break;
            case 7:
                normalPayInfo = (NormalPayInfo) intent.getSerializableExtra("NORMALPAYINFO");
                normalPayType = normalPayInfo.paytype;
                price = normalPayInfo.price;
                // daojuNum comes only from a normal payment, so daoju_num is sent only in that
                // case.
                daojuNum = normalPayInfo.daoju_num;
                break;
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        recyclerView = (MyRecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }

        // Any click routed here closes the activity after the base handler runs.
        finish();
    }

    private void initRecyclerView() {
        adapter = new PayListAdapter(payItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Shown whenever the list is empty, including before onPayListResponse fills it.
        adapter.setEmptyView(R.layout.item_common_list_empty);
    }

    /**
     * Binds each PayItem to a row showing its icon and name; tapping a row starts goPay for that
     * item.
     */
    class PayListAdapter extends BaseQuickAdapter<PayItem, BaseViewHolder> {

        public PayListAdapter(List<PayItem> data) {
            super(R.layout.item_pay_list, data);
        }

        @Override
        protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder helper, PayItem item) {
            ImageView ivPic = (ImageView) helper.findView(R.id.ivPic);
            TextView tvName = (TextView) helper.findView(R.id.tvName);
            ImageView ivPic2 = (ImageView) helper.findView(R.id.ivPic2);
            // Rows are recycled, so the second icon is hidden first and only TYPE_UNION rows show
            // it again.
            ivPic2.setVisibility(View.GONE);

            // paytype is matched against the name constants in PayItem; an unknown value hides the
            // icon with INVISIBLE, which keeps its space so names stay aligned.
            switch (item.paytype) {
                case PayItem.TYPE_ALI:
                    ivPic.setVisibility(View.VISIBLE);
                    ivPic.setImageDrawable(getDrawable(R.drawable.ic_pay_ali));
                    break;
                case PayItem.TYPE_WX:
                    ivPic.setVisibility(View.VISIBLE);
                    ivPic.setImageDrawable(getDrawable(R.drawable.ic_pay_wx));
                    break;
                case PayItem.TYPE_UNION:
                    ivPic.setVisibility(View.VISIBLE);
                    ivPic.setImageDrawable(getDrawable(R.drawable.icon_pay_union));
                    ivPic2.setVisibility(View.VISIBLE);
                    break;
                default:
                    ivPic.setVisibility(View.INVISIBLE);
                    break;
            }
            tvName.setText(item.name);

            // Rebound on every bind so a recycled row pays with the item it shows now.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goPay(item);
                }
            });
        }
    }

    private void loadPayList() {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        // Sends no parameters; the reply is handled by PayListCallback, which is given this
        // activity.
        HttpHelper.getInstance(getApplication()).request(ApiUrls.apiBaseUrl + "v7/pay/list?", params, new PayListCallback(PayChooseListActivity.this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayListResponse(PayListResponse response) {
        // Replaces all rows with pay_list; the adapter must already exist, which initData ensures
        // by building it before the request.
        adapter.setList(response.pay_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No data means no result dialog at all.
        if (data == null) {
            return;
        }

        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        // Matching ignores case, so "CANCEL" gives the cancel message; a value other than the
        // three leaves msg empty and the dialog shows no text.
        if (str.equalsIgnoreCase("success")) {
            // 支付成功后，extra中如果存在result_data，取出校验
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                try {
                    JSONObject resultJson = new JSONObject(result);
                    String sign = resultJson.getString("sign");
                    String dataOrg = resultJson.getString("data");
                    // todo 验签代码
                } catch (JSONException e) {

                }
            }
            msg = "支付成功！";
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogOkListener(PayChooseListActivity.this));
        builder.create().show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter must exist before the list request, since its reply is applied to the
        // adapter.
        initRecyclerView();
        loadPayList();
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_choose_list);
    }

    private void goPay(PayItem item) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        // Sends the tapped item's type and channel, the price from the intent and the cached user
        // token, then the shared fields.
        params.put("type", item.type);
        params.put("channel", item.channel);
        params.put("amount", price);
        params.put("token", UserCache.getInstance().getCache().token);
        addCommonParams(params);
        HttpHelper.getInstance(getApplication()).request(ApiUrls.apiBaseUrl + "v7/pay/goPay?", params, new GoPayCallback(PayChooseListActivity.this, item));
    }

    /**
     * Adds fields to the given params and returns the same object: time_android, the current time
     * in milliseconds as a string, plus paytype and daoju_num when set. A normal payment with both
     * set adds three keys; a charge adds two.
     */
    private HttpHelper.RequestParams addCommonParams(HttpHelper.RequestParams params) {
        String time_android = String.valueOf(DateUtil.getCurrentMS());
        params.put("time_android", time_android);
        if (!StringUtil.isEmptyOrNull(normalPayType)) {
            params.put("paytype", normalPayType);
        }
        if (!StringUtil.isEmptyOrNull(chargePayType)) {
            params.put("paytype", chargePayType);
        }
        if (!StringUtil.isEmptyOrNull(daojuNum)) {
            params.put("daoju_num", daojuNum);
        }
        return params;
    }
}
