/*
 * Shows, in a vertical list, the icon and name of each gift received by the user whose id arrives
 * as the "USERID" intent extra. initIntent stores that id, initData builds an inline adapter over
 * the gifts field and asks GiftListManager to load the gifts, and the reply is expected as a
 * UserGiftPhotoData event handled on the main thread. That handler replaces the list contents and
 * refreshes the adapter. The activity is registered with EventBus before super.onCreate runs and
 * unregistered in onDestroy.
 */
package com.bratetix.commonapp.module.user.activity.usergift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.gift.GiftListManager;
import com.bratetix.commonapp.module.user.gift.UserGiftPhotoData;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The gifts a user received (USERGIFTLISTACTIVITY with USERID, from the user page's gift wall): the list
 * GiftListManager asks (v6/mygift/list), each gift's icon and name.
 */
public class UserGiftListActivity extends BaseTitleActivity {
    /**
     * Backing list read by the adapter by position; it is only cleared and refilled in place, so
     * the adapter always reads this same object.
     */
    private final ArrayList<Gift> gifts = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private String userId;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Null when the extra is missing; onGiftListResult then ignores every result, so the list
        // stays empty.
        userId = intent.getStringExtra("USERID");
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_gift_list);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.Record_subtitle_receive);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Every row uses the same layout, item_user_gift, so there is one view type and the holder
        // needs no fields; views are looked up on each bind.
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_user_gift, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Gift gift = gifts.get(position);
                // The icon URL is built from gift.icon through ApiUrls.giftUrl.
                ImageLoader.loadImage(UserGiftListActivity.this, (ImageView) holder.itemView.findViewById(R.id.iv_gift), ApiUrls.giftUrl(gift.icon));
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(gift.name);
            }

            @Override
            public int getItemCount() {
                return gifts.size();
            }
        };
        list.setAdapter(adapter);
        // The manager is not kept; no value comes back from this call, and the rows arrive only
        // through onGiftListResult.
        new GiftListManager(getApplication()).loadGiftList(userId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the subscriber in place ahead of any setup the
        // base class runs in onCreate.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Every registered subscriber receives each posted UserGiftPhotoData, so results are matched
     * by user id: a result for user "42" while showing user "7" is ignored. A matching result with
     * null gifts clears the screen instead of keeping the old rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftListResult(UserGiftPhotoData result) {
        if (userId != null && userId.equals(result.userid)) {
            gifts.clear();
            if (result.gifts != null) {
                gifts.addAll(result.gifts);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
