/*
 * Shows one recommended live room card with cover and avatar images, anchor name, live title,
 * audience count, voice type and category, cover icons and a status view, or a waiting placeholder
 * when there is no item. initView inflates item_spec_rec_content into this layout. setRecData
 * fills or blanks the children from a LiveItem and keeps the item. onClick passes that item and
 * the stored activity to LiveListLoader.onLiveItemClicked. setActivity must come before
 * setRecData, because both branches load images or bitmaps through the activity.
 */
package com.bratetix.commonapp.module.hot.special.rec;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.room.extra.audio.type.VoiceTypeView;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.util.BitmapLoader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.live.CoverIconsView;
import com.bratetix.commonapp.widget.view.live.LiveTitleView;
import com.bratetix.commonapp.widget.view.live.StatusView;

import lib.shapeview.xfer.XfermodeImageView;

public class SpecItemView extends RelativeLayout implements View.OnClickListener {
    private TextView nameView;
    private TextView numView;
    private LiveTitleView liveTitleView;

    private XfermodeImageView coverView;
    private XfermodeImageView avatarView;
    private CoverIconsView coverIconsView;
    private VoiceTypeView voiceTypeView;
    private StatusView statusView;

    /**
     * Two bottom containers. Both are shown for a real item and hidden for the placeholder.
     */
    private RelativeLayout bottomRelativeLayout;
    private LinearLayout bottomLayout;

    /**
     * The item currently shown. It is null while the placeholder is up, and then a click does
     * nothing.
     */
    private LiveItem liveItem;

    private LinearLayout numLayout;

    /**
     * Context for image loading, for the placeholder bitmap and for the click handler. The parent
     * block supplies it through setActivity.
     */
    private Activity activity;

    public SpecItemView(Context context) {
        super(context);
        initView();
    }


    /**
     * The layout is inflated with attachToRoot true, so the lookups search this view's own
     * children. findViewById returns null for an id the layout lacks, and the null checks in
     * setRecData guard against that.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_spec_rec_content, this, true);
        numLayout = (LinearLayout) view.findViewById(R.id.numLL);
        numView = (TextView) view.findViewById(R.id.tv_num);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        liveTitleView = (LiveTitleView) view.findViewById(R.id.livetitleView);

        coverView = (XfermodeImageView) view.findViewById(R.id.iv_cover);
        avatarView = (XfermodeImageView) view.findViewById(R.id.iv_avatar);

        coverIconsView = (CoverIconsView) view.findViewById(R.id.coverIconsView);
        voiceTypeView = (VoiceTypeView) view.findViewById(R.id.voiceTypeView);

        bottomRelativeLayout = (RelativeLayout) view.findViewById(R.id.bottomRL);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLL);
        statusView = (StatusView) view.findViewById(R.id.statusView);
        setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        if (liveItem == null) {
            return;
        }
        // Opening the room is left to LiveListLoader, which receives both the activity and the
        // full item.
        LiveListLoader.onLiveItemClicked(activity, liveItem);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null item puts the hot_rec_wait bitmap into both image views. It makes the count row,
     * bottom bars, title, name, icons, voice type and status INVISIBLE rather than GONE, so the
     * card keeps its size next to a filled one.
     */
    public void setRecData(LiveItem item) {
        this.liveItem = item;
        if (item == null) {
            if (coverView != null) {
                coverView.setImageBitmap(BitmapLoader.getInstance(activity.getApplication()).getBitmap(R.drawable.hot_rec_wait));
                coverView.setVisibility(View.VISIBLE);
            }
            if (avatarView != null) {
                avatarView.setImageBitmap(BitmapLoader.getInstance(activity.getApplication()).getBitmap(R.drawable.hot_rec_wait));
                avatarView.setVisibility(View.VISIBLE);
            }
            if (numLayout != null) {
                numLayout.setVisibility(View.INVISIBLE);
            }
            if (bottomRelativeLayout != null) {
                bottomRelativeLayout.setVisibility(View.INVISIBLE);
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.INVISIBLE);
            }
            if (liveTitleView != null) {
                liveTitleView.setVisibility(View.INVISIBLE);
            }
            if (nameView != null) {
                nameView.setVisibility(View.INVISIBLE);
            }
            coverIconsView.setVisibility(View.INVISIBLE);
            if (voiceTypeView != null) {
                voiceTypeView.setVisibility(View.INVISIBLE);
            }
            if (statusView != null) {
                statusView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (coverView != null) {
                ImageLoader.loadImage(activity, coverView, ApiUrls.imageUrl(item.anchor.live_banner));
                coverView.setVisibility(View.VISIBLE);
            }
            if (avatarView != null) {
                ImageLoader.loadImage(activity, avatarView, ApiUrls.imageUrl(item.anchor.live_banner));
                avatarView.setVisibility(View.VISIBLE);
            }
            // Icons are sized from this view's current width, which is 0 until the first layout
            // pass.
            coverIconsView.setIcons(getWidth(), item.img1, item.img2, item.img3, item.img4);
            if (nameView != null) {
                nameView.setText(item.anchor.nickname);
                nameView.setVisibility(View.VISIBLE);
            }
            if (liveTitleView != null) {
                // The title view receives both showtitle and the anchor's nickname.
                liveTitleView.setLiveTitle(item.showtitle, item.anchor.nickname);
            }
            // Only the visibility of the count row depends on isLiving. numView gets the same text
            // either way: people_num followed by the hot_rec_item_num_unit string.
            if (item.isLiving()) {
                if (numLayout != null) {
                    numLayout.setVisibility(View.VISIBLE);
                }
                if (numView != null) {
                    numView.setText(item.people_num + getResources().getString(R.string.hot_rec_item_num_unit));
                }
            } else {
                if (numLayout != null) {
                    numLayout.setVisibility(View.INVISIBLE);
                }
                if (numView != null) {
                    numView.setText(item.people_num + getResources().getString(R.string.hot_rec_item_num_unit));
                }
            }
            coverIconsView.setVisibility(View.VISIBLE);
            if (bottomRelativeLayout != null) {
                bottomRelativeLayout.setVisibility(View.VISIBLE);
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            // The voice type, and the category name with its background color, are set before the
            // view is made visible again after a possible placeholder.
            if (voiceTypeView != null) {
                voiceTypeView.setVoiceType(item.voice_type);
                voiceTypeView.setCate(item.showcatename, item.cate_bg_color);
                voiceTypeView.setVisibility(View.VISIBLE);
            }
            if (statusView != null) {
                statusView.setData(item);
            }
        }
    }


    /**
     * All four constructors end in initView, so the children are bound however the card is
     * created.
     */
    public SpecItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SpecItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SpecItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }
}
