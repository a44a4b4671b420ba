/*
 * Shows a video's promotion details from a serialized DynamicItem passed under "DYNAMIC". The
 * screen displays the cover, text, view and like counts, the total promotion amount and the amount
 * in use. The buy button forwards the same item, under the same key, to the screen registered as
 * "VIDEOTOPBUYACTIVITY". That screen reads it back in its own handleIntent.
 */
package com.bratetix.commonapp.module.lequan_adv.videotop.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;

public class VideoTopDetailActivity extends BaseTitleActivity {

    private ImageView backButton;
    private ImageView coverView;
    private TextView titleView;
    private TextView descView;
    private TextView buyButton;
    private TextView totalView;
    private TextView usingView;

    private DynamicItem dynamicItem;

    private void showVideoInfo() {
        ImageLoader.loadImage(this, coverView, ApiUrls.imageUrl(dynamicItem.getVideoCover()));
        titleView.setText(dynamicItem.content);
        // Uses the same format as the buy screen, with the two spaces between the view count and
        // the like count.
        descView.setText(String.format(getResources().getString(R.string.videotop_item_desformat), dynamicItem.view_num, "  ", dynamicItem.like_num));
        totalView.setText(dynamicItem.top_total);
        // String.valueOf turns the getTopUsing result into text before it is displayed.
        usingView.setText(String.valueOf(dynamicItem.getTopUsing()));
    }


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        dynamicItem = (DynamicItem) intent.getSerializableExtra("DYNAMIC");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        titleView = (TextView) findViewById(R.id.tv_videotitle);
        descView = (TextView) findViewById(R.id.tv_videodes);
        buyButton = (TextView) findViewById(R.id.tv_buy);
        totalView = (TextView) findViewById(R.id.tv_total);
        usingView = (TextView) findViewById(R.id.tv_using);

    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_videotop_detail);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without the item there is nothing to show, so the screen closes before showVideoInfo
        // would dereference it.
        if (dynamicItem == null) {
            finish();
            return;
        }

        showVideoInfo();

    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_buy:
                Intent intent = new Intent();
                // The key matches what VideoTopBuyActivity reads, so the purchase screen receives
                // this exact video.
                intent.putExtra("DYNAMIC", dynamicItem);
                ActivityRouter.getActivity("VIDEOTOPBUYACTIVITY").navigate(this, intent);
                break;
        }
    }
}
