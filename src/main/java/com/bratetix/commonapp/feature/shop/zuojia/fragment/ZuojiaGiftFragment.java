/*
 * Shows every mount from the cached groups in a three-column grid built in code, and refreshes it
 * when a list event arrives. onCreateView first fills the grid from ZuoJiaCache, so stored mounts
 * appear at once, then has ZuoJiaManager request the list. A ZuoJiaNotifyData event, handled on
 * the main thread, rebuilds the flat list from the cache. EventBus registration runs from onCreate
 * to onDestroy, so events reach this component only between those calls.
 */
package com.bratetix.commonapp.feature.shop.zuojia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.cache.zuojia.ZuoJiaCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.feature.shop.zuojia.fragment.callback.GiftCallback;
import com.bratetix.commonapp.module.zuojia.ZuoJiaManager;
import com.bratetix.commonapp.module.zuojia.ZuoJiaNotifyData;
import com.bratetix.commonapp.pojo.zuojia.HorseGroup;
import com.bratetix.commonapp.pojo.zuojia.HorseItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.recyclerview.GridLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The shop's mounts (座驾): every mount of every group as a cell with its picture, name and price.
 * A tap plays the mount on the screen's gift player and opens its purchase.
 */
public class ZuojiaGiftFragment extends BaseClickActivity {
    /**
     * Top padding of the grid in pixels; it stays 0 when the no-argument constructor is used.
     */
    private int topPadding;
    private GiftCallback giftCallback;
    private MyRecyclerView recyclerView;
    /**
     * Flat list of every group's items in group order, then item order. showHorses refills it in
     * place, so the adapter always reads the same list object.
     */
    private final ArrayList<HorseItem> horses = new ArrayList<>();
    /**
     * Created on the first onCreateView from the application and reused if the view is created
     * again.
     */
    private ZuoJiaManager manager;

    public ZuojiaGiftFragment() {
    }

    public ZuojiaGiftFragment(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setGiftCallback(GiftCallback giftCallback) {
        this.giftCallback = giftCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, which ends event delivery to this instance.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new MyRecyclerView(inflater.getContext());
        recyclerView.setPadding(0, topPadding, 0, 0);
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        recyclerView.setAdapter(new HorseAdapter());
        // Fills from the cache before the request, so the grid is not empty while waiting.
        showHorses();
        if (manager == null) {
            manager = new ZuoJiaManager(getActivity().getApplication());
        }
        // The host activity is cast to BaseActivity, so hosting this in any other activity type
        // throws ClassCastException here.
        manager.requestList((BaseActivity) getActivity());
        return recyclerView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHorseList(ZuoJiaNotifyData data) {
        // The event's content is not read; the list is read again from ZuoJiaCache.
        showHorses();
    }

    private void showHorses() {
        horses.clear();
        // ZuoJiaCache.getCache never returns null, so an empty cache gives an empty grid. Groups
        // whose list is null are skipped.
        for (HorseGroup group : ZuoJiaCache.getCache(getActivity().getApplication())) {
            if (group.list != null) {
                horses.addAll(group.list);
            }
        }
        // An event can arrive before onCreateView has built the grid; these checks skip the
        // refresh then, and onCreateView fills it later.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private class HorseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return horses.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Converts dp to pixels: at density 3, the 8 dp padding is 24 pixels and the 80 dp
            // image is 240 pixels square.
            float d = parent.getResources().getDisplayMetrics().density;
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding((int) (8 * d), (int) (8 * d), (int) (8 * d), (int) (8 * d));
            // Child order matters because binding reads by index: 0 is the image, 1 the name, 2
            // the price.
            cell.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams((int) (80 * d), (int) (80 * d)));
            cell.addView(new TextView(parent.getContext()));
            cell.addView(new TextView(parent.getContext()));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final HorseItem item = horses.get(position);
            // The price text is the price followed by getPriceUnit, or the price alone when the
            // unit is null.
            LinearLayout cell = (LinearLayout) holder.itemView;
            ImageLoader.loadImage(getActivity(), (ImageView) cell.getChildAt(0), ApiUrls.imageUrl(item.images));
            ((TextView) cell.getChildAt(1)).setText(item.name);
            ((TextView) cell.getChildAt(2)).setText(item.price + (item.getPriceUnit() == null ? "" : item.getPriceUnit()));
            cell.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Without a callback, no animation plays, but the purchase screen still opens.
                    if (giftCallback != null) {
                        giftCallback.startGift();
                        giftCallback.showGift(item.id);
                    }
                    Intent intent = new Intent();
                    // The purchase screen receives the tapped item under ZUOJIA.
                    intent.putExtra("ZUOJIA", item);
                    ActivityRouter.getActivity("BUYZUOJIAACTIVITY").navigate(getActivity(), intent);
                }
            });
        }
    }
}
