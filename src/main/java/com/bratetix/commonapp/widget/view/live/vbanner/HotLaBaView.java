/*
 * Shows a vertically turning banner of messages, two per page, with each entry's name and text and
 * one avatar for the first entry. setAdv takes the message list, pairs neighbouring entries into
 * pages (at most five), installs a new adapter on the ConvenientBanner and shows or hides the
 * whole view. pauseBanner and startBanner then stop and restart auto-turning, but only while more
 * than one message is held. The adapter is built with whatever activity setActivity stored before
 * setAdv runs. The view starts hidden and stays hidden until a non-empty list arrives.
 */
package com.bratetix.commonapp.widget.view.live.vbanner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.laba.LaBaItemData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonbase.adapter.base.BaseHolderAdapter;

import java.util.ArrayList;

import lib.util.ListUtil;
import lib.viewpager.transformer.VerticalPageTransformer;
import lib.viewpager.banner.ConvenientBanner;
import lib.viewpager.banner.holder.BannerHolder;

public class HotLaBaView extends LinearLayout {
    /**
     * Handed to each new BannerAdapter; null until setActivity is called.
     */
    Activity activity;
    private View topView;
    private ConvenientBanner banner;
    private BannerAdapter adapter;
    /**
     * Page list rebuilt by setAdv; the same list object is cleared and refilled on each call.
     */
    private ArrayList<VBannerItem> bannerItems;
    /**
     * Messages from the last setAdv call; page building and the turning checks both read it.
     */
    private ArrayList<LaBaItemData> advList;
    /**
     * True only after setAdv received a non-empty list; gates pauseBanner and startBanner.
     */
    private boolean hasAdv = false;
    /**
     * Auto-turn period in milliseconds, passed to startTurning.
     */
    private long interval = 3000;
    private FrameLayout bannerContainer;

    public HotLaBaView(Context context) {
        super(context);
        initView();
    }

    public HotLaBaView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotLaBaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HotLaBaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // Attaches the layout to this view, so lookups on the returned root and on this view find
        // the same children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_vertical_banner, HotLaBaView.this, true);
        banner = (ConvenientBanner) view.findViewById(R.id.cb_banner);
        bannerContainer = (FrameLayout) findViewById(R.id.cbFL);
        topView = view.findViewById(R.id.bannerAbove);
        // Taps on the overlay above the banner go to a handler that receives this view.
        topView.setOnClickListener(new BannerAboveClickListener(this));

        // Hidden until setAdv gets data.
        setVisibility(View.GONE);

    }


    public void pauseBanner() {
        // A single message never starts turning, so there is nothing to stop; the size counts
        // messages, not pages.
        if (hasAdv && !ListUtil.isEmptyOrNull(advList) && advList.size() > 1) {
            banner.stopTurning();
        }
    }

    public void startBanner() {
        if (hasAdv && !ListUtil.isEmptyOrNull(advList) && advList.size() > 1) {
            banner.startTurning(interval);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAdv(ArrayList<LaBaItemData> datas) {
        hasAdv = true;
        this.advList = datas;
        // A null or empty list clears hasAdv and takes the hide branch below.
        if (ListUtil.isEmptyOrNull(advList)) {
            hasAdv = false;
        }
        if (hasAdv) {
            if (bannerItems == null) {
                bannerItems = new ArrayList<>();
            }
            bannerItems.clear();
            // Two messages per page, rounded up, capped at five: 7 messages give ceil(3.5) = 4
            // pages, while 13 give 7, cut to 5, so only the first 10 messages appear.
            int count = (int) Math.ceil(advList.size() / 2f);
            if (count > 5) {
                count = 5;
            }
            for (int i = 0; i < count; i++) {
                LaBaItemData data1 = getItem(i * 2);
                // With an odd message count the last page's second index is past the end, so
                // getItem returns null and user2 stays null.
                LaBaItemData data2 = getItem(i * 2 + 1);
                VBannerItem item = new VBannerItem();
                if (data1 != null) {
                    item.content1 = data1.content;
                    item.user1 = data1.user;
                }
                if (data2 != null) {
                    item.content2 = data2.content;
                    item.user2 = data2.user;
                }
                bannerItems.add(item);
            }
            setVisibility(View.VISIBLE);
            // A fresh adapter on each call so the banner picks up the rebuilt pages.
            adapter = new BannerAdapter(this.activity, bannerItems);
            banner.setAdapter(adapter);
            // One message means one page, so looping is off and turning never starts; two or more
            // messages loop and auto-turn, even when both fit on one page.
            if (advList.size() == 1) {
                banner.setCanLoop(false);
            } else {
                banner.setCanLoop(true);
                banner.startTurning(interval);

                banner.setPageTransformer(new VerticalPageTransformer());
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    private LaBaItemData getItem(int index) {
        // Indices past the end give null; callers only pass non-negative indices.
        if (index >= advList.size()) {
            return null;
        }
        return advList.get(index);
    }

    public boolean isAdvAvailable() {
        return hasAdv;
    }


    /**
     * Fills one page view from a VBannerItem; the item layout is inflated from this view's
     * context.
     */
    private class BannerAdapter extends BaseHolderAdapter<ItemHolder, VBannerItem> {

        public BannerAdapter(Context cxt, ArrayList<VBannerItem> list) {
            super(cxt, list);
        }

        @Override
        public View createView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_hot_v_banner, parent, false);
        }

        @Override
        public ItemHolder createHolder(ViewGroup parent, View convertView, int viewType) {
            return new ItemHolder(convertView);
        }

        @Override
        public void bindHolder(ItemHolder holder, int position) {
            VBannerItem item = getDataItem(position);
            User user1 = item.user1;
            // Avatar, level and VIP badge come from the first user only, as the layout holds one
            // avatar.
            holder.avatarView.setAvatarUrl(ApiUrls.avatarUrl(user1.id, user1.update_avatar_time));
            holder.avatarView.setGuiZuLevel(user1.guizhu);
            holder.avatarView.setVipInfo(user1.vip_util, user1.viplevel);
            holder.nameView1.setText(user1.nickname + ":");
            holder.contentView1.setText(item.content1);

            User user2 = item.user2;
            // An odd-length list leaves the second slot empty, so dashes fill it.
            if (user2 != null) {
                holder.nameView2.setText(user2.nickname + ":");
                holder.contentView2.setText(item.content2);
            } else {
                holder.nameView2.setText("--:");
                holder.contentView2.setText("--");
            }
        }
    }

    /**
     * Holds the avatar and the two name and content text views of one page.
     */
    private class ItemHolder extends BannerHolder {
        public AvatarView avatarView;
        public TextView nameView1;
        public TextView nameView2;
        public TextView contentView1;
        public TextView contentView2;

        public ItemHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarView);
            nameView1 = itemView.findViewById(R.id.tv_name1);
            nameView2 = itemView.findViewById(R.id.tv_name2);
            contentView1 = itemView.findViewById(R.id.tv_content1);
            contentView2 = itemView.findViewById(R.id.tv_content2);
        }
    }

}
