/*
 * Shows one LiveItem, the first of a list, using the hot-list row layout inflated into this
 * LinearLayout. setItemData hides the view for an empty or null list and otherwise binds the first
 * entry. bindItem fills each holder view that is present and sizes a square cover from the screen
 * width. Clicks go through HotItemClickListener to LiveListLoader using the Activity from
 * setActivity, so setActivity must be called before binding or clicking.
 */
package com.bratetix.commonapp.module.hot;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.hot.adapter.LiveItemViewHolder;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

public class SpecialHotItemView extends LinearLayout {

    /**
     * Needed by the text cache lookup in bindItem and by both click actions.
     */
    private Activity activity;
    private LiveItemViewHolder holder;
    private TxtCache txtCache;
    /**
     * Screen width, spacing and itemWidth are computed on the first bind and then cached; zero
     * means not yet computed.
     */
    private int screenWidth;
    private int spaceSize;
    private int itemWidth;
    private int spaceExtra;

    public SpecialHotItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // With attachToRoot true, inflate returns this view itself, so holder.itemView is this
        // SpecialHotItemView and the padding set in bindItem applies to it.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_live_hot_list, this, true);
        holder = new LiveItemViewHolder(itemView);
    }

    public SpecialHotItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SpecialHotItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SpecialHotItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Entries after the first are ignored.
     */
    public void setItemData(ArrayList<LiveItem> list) {

        if (ListUtil.isEmptyOrNull(list)) {
            setVisibility(GONE);
        } else {
            bindItem(list.get(0));
            setVisibility(VISIBLE);
        }
    }

    private void bindItem(LiveItem item) {
        if (item == null) {
            return;
        }
        // Written onto the passed item, the same object later handed to LiveListLoader on click.
        item.viewer_source = getContext().getResources().getString(R.string.viewer_source_hot);
        final HotItemClickListener listener = new HotItemClickListener(item);

        if (screenWidth == 0) {
            DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(getContext());
            screenWidth = displayMetrics.widthPixels;
        }
        // Both spacing values are read together but keyed on spaceSize alone; if that dimension is
        // 0 they are read again on every bind.
        if (spaceSize == 0) {
            spaceSize = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_list_item_space);
            spaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_list_item_space_extra);
        }
        // Example: screen 1080, space 10 and extra 20 give 1080 - 40 - 20 = 1020, exactly the
        // width left by the padding of 30 on each side below.
        if (itemWidth == 0) {
            itemWidth = screenWidth - spaceExtra * 2 - spaceSize * 2;
        }
        holder.itemView.setPadding(spaceSize + spaceExtra, spaceSize, spaceSize + spaceExtra, spaceSize);
        if (holder.coverLayout != null) {
            // The cover is square, itemWidth on both sides.
            holder.coverLayout.getLayoutParams().width = itemWidth;
            holder.coverLayout.getLayoutParams().height = itemWidth;
        }
        if (holder.coverImage != null) {
            // item.anchor is read without a null check here and below, so every bound item must
            // carry an anchor.
            ImageLoader.loadImage(getContext(), holder.coverImage, ApiUrls.imageUrl(item.anchor.live_banner));
        }
        if (holder.coverIconsView != null) {
            holder.coverIconsView.setIcons(screenWidth, item.img1, item.img2, item.img3, item.img4);
        }

        if (holder.statusView != null) {
            holder.statusView.setData(item);
        }

        if (holder.liveTitleView != null) {
            holder.liveTitleView.setLiveTitle(item.showtitle);
        }
        if (holder.biaoQianView != null) {
            holder.biaoQianView.setYingXiang(item.yinxiang);
        }
        if (holder.locationView != null) {
            holder.locationView.setLocation(item.location);
        }

        User anchor = item.anchor;
        if (holder.nameText != null) {
            holder.nameText.setText(anchor.nickname);
        }

        if (holder.userNumberText != null) {
            holder.userNumberText.setText(anchor.haoma);
        }
        if (holder.haoMaText != null) {
            // The cache is fetched from the Activity's Application on first use, so activity must
            // already be set whenever this view is present.
            if (txtCache == null) {
                txtCache = TxtCache.getCache(activity.getApplication());
            }
            holder.haoMaText.setText(String.format(getContext().getResources().getString(R.string.userlist_item_number_pre), txtCache.usernumber_name));
        }

        if (holder.avatarView != null) {
            holder.avatarView.setAvatarUrl(ApiUrls.avatarUrl(anchor.id, anchor.update_avatar_time));
            holder.avatarView.setGuiZuLevel(anchor.guizhu);
            holder.avatarView.setVipInfo(anchor.vip_util, anchor.viplevel);
        }
        if (holder.genderView != null) {
            holder.genderView.setGender(anchor.gender);
        }
        if (holder.levelView != null) {
            holder.levelView.setLevel(anchor.rank_id);
        }
        if (holder.summaryView != null) {
            holder.summaryView.setSummary(anchor.summary);
        }
        if (holder.genderAgeView != null) {
            holder.genderAgeView.setGender(anchor.gender);
            holder.genderAgeView.setAge(anchor.age);
        }

        if (holder.fanNumText != null) {
            // A missing fan count is shown as "0".
            if (StringUtil.isEmptyOrNull(anchor.fans_num)) {
                holder.fanNumText.setText("0");
            } else {
                holder.fanNumText.setText(anchor.fans_num);
            }
        }
        // The viewer count shows only for live items; INVISIBLE keeps its space for other items so
        // the row does not shift.
        if (holder.numLayout != null) {
            if (item.isLiving()) {//直播中
                holder.numLayout.setVisibility(View.VISIBLE);
                holder.numText.setText(item.people_num);
            } else {
                holder.numLayout.setVisibility(View.INVISIBLE);
            }
        }
        // The same listener serves the user area and the whole row; onClick tells them apart by
        // view id.
        if (holder.userLayout != null) {
            holder.userLayout.setOnClickListener(listener);
        }
        holder.itemView.setOnClickListener(listener);
    }

    /**
     * Holds the item from the bind that created it; each rebind creates a new listener.
     */
    private class HotItemClickListener implements OnClickListener {
        private LiveItem item;

        public HotItemClickListener(LiveItem liveItem) {
            this.item = liveItem;
        }

        @Override
        public void onClick(View v) {
            // A click from the view with id R.id.userRL opens user info for the anchor; any other
            // view, including the row itself, opens the live item.
            switch (v.getId()) {
                case R.id.userRL:
                    LiveListLoader.openUserInfo(activity, item.anchor);
                    break;
                default:
                    LiveListLoader.onLiveItemClicked(activity, item);
                    break;
            }
        }
    }

}
