/*
 * Lets the user pick a paid promotion option for a video and hands the choice to the payment
 * screen. The video arrives as a serialized DynamicItem under "DYNAMIC". initData closes the
 * screen when there is no video. Otherwise it prepares the grid of options, asks
 * DynamicManager.loadTopList to fetch them, and shows the video's cover, text and counts. The
 * fetched VideoTopPayListStatus arrives through EventBus on the main thread, replaces the grid
 * contents and preselects the first option. Selecting an option makes VideoTopBuyItemListener
 * write price, payItemId and the price label. The buy button combines these with the status's
 * payment types into a VideoTopPayInfo for the router's "PAYCHOOSEACTIVITY".
 */
package com.bratetix.commonapp.module.lequan_adv.videotop.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.dynamic.VideoTopPayItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.pay.VideoTopPayInfo;
import com.bratetix.commonapp.widget.activity.pay.adapter.VideoTopPayAdapter;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.AutoMeasureGrideLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoTopBuyActivity extends BaseTitleActivity {

    private ImageView backButton;
    private ImageView helpButton;
    private ImageView coverView;
    private TextView titleView;
    private TextView descView;
    private TextView buyButton;
    private MyRecyclerView payList;
    /**
     * The same column count goes to both the layout manager and the adapter, so both agree on the
     * grid shape.
     */
    private int spanCount = 3;
    private VideoTopPayAdapter payAdapter;
    private ArrayList<VideoTopPayItem> payItems;
    /**
     * These are package-private so VideoTopBuyItemListener can set them, and they stay null until
     * an option is selected.
     */
    String price;
    String payItemId;
    TextView priceView;
    private DynamicManager payListLoader;
    private VideoTopPayListStatus payListStatus;
    private DynamicItem dynamicItem;

    /**
     * Called only after onClick has checked that payListStatus and price are set. dynamicItem is
     * non-null here because initData finishes the screen otherwise.
     */
    private void startPay() {
        Intent intent = new Intent();
        intent.putExtra("PAYTYPE", 5);
        VideoTopPayInfo payInfo = new VideoTopPayInfo();
        payInfo.alipaytype = payListStatus.androidalitype;
        payInfo.wxpaytype = payListStatus.androidwxtype;
        payInfo.videoid = dynamicItem.id;
        payInfo.payid = payItemId;
        payInfo.price = price;
        intent.putExtra("VIDEOTOPPAYINFO", payInfo);
        ActivityRouter.getActivity("PAYCHOOSEACTIVITY").navigate(this, intent);
    }


    private void setupPayList() {
        // Both null checks make repeated calls harmless, because the list and adapter are created
        // and wired to the RecyclerView only once.
        if (payItems == null) {
            payItems = new ArrayList<>();
        }
        if (payAdapter == null) {
            payAdapter = new VideoTopPayAdapter(this, payItems);
            // orientation 1 = vertical
            payList.setLayoutManager(new AutoMeasureGrideLayoutManager(this, spanCount, AutoMeasureGrideLayoutManager.VERTICAL, false));
            payList.setAdapter(payAdapter);
            payAdapter.setSpanCount(spanCount);
            payAdapter.setRecyclerView(payList);
            payAdapter.setItemListener(new VideoTopBuyItemListener(this));
        }
    }

    private void loadPayList() {
        // The list must exist before the load starts, because onPayListResult clears and refills
        // payItems.
        setupPayList();

        if (payListLoader == null) {
            payListLoader = new DynamicManager(getApplication());
        }
        payListLoader.loadTopList(this);
    }

    private void showVideoInfo() {
        ImageLoader.loadImage(this, coverView, ApiUrls.imageUrl(dynamicItem.getVideoCover()));
        titleView.setText(dynamicItem.content);
        // The two-space string fills the middle format argument, sitting between the view count
        // and the like count.
        descView.setText(String.format(getResources().getString(R.string.videotop_item_desformat), dynamicItem.view_num, "  ", dynamicItem.like_num));
    }


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        dynamicItem = (DynamicItem) intent.getSerializableExtra("DYNAMIC");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        helpButton = (ImageView) findViewById(R.id.iv_help);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        titleView = (TextView) findViewById(R.id.tv_videotitle);
        descView = (TextView) findViewById(R.id.tv_videodes);
        buyButton = (TextView) findViewById(R.id.tv_buy);
        payList = (MyRecyclerView) findViewById(R.id.rv_paylist);
        priceView = (TextView) findViewById(R.id.tv_price);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_videotop_buy);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (dynamicItem == null) {
            finish();
            return;
        }
        loadPayList();
        showVideoInfo();
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_help:
                Intent intent = new Intent();
                intent.putExtra("URL", "");
                ActivityRouter.getActivity("WEBACTIVITY").navigate(this, intent);
                break;
            case R.id.tv_buy:
                // Pressing buy does nothing until the option list has arrived and a selected
                // option's giftprice has been stored. A null or empty price also blocks payment.
                if (payListStatus == null) {
                    return;
                }

                if (StringUtil.isEmptyOrNull(price)) {
                    return;
                }

                startPay();

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so the pay-list subscriber exists before the
        // base class does its creation work. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayListResult(VideoTopPayListStatus status) {
        payListStatus = status;
        // Each result replaces the previous options rather than appending to them.
        payItems.clear();
        if (!ListUtil.isEmptyOrNull(status.list)) {
            // Only the isSelected flag is set here. price and payItemId change only when the
            // listener's onItemSelected runs. A null or empty list leaves the grid empty.
            status.list.get(0).isSelected = true;
            payItems.addAll(status.list);
        }
        payAdapter.notifyDataSetChanged();

    }
}
