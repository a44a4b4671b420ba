/*
 * Renders one live-stream entry as a card with a cover and avatar image, the anchor's nickname, a
 * title, a viewer count, a row of cover icons, a voice/category tag and a status badge. A parent
 * calls setActivity, then setRecData. setRecData either fills the children from a LiveItem and
 * makes them visible, or, given null, hides them so the card keeps its space but shows nothing.
 * Tapping the card passes the held item and activity to LiveListLoader.onLiveItemClicked. The
 * activity is also the context for image loads, so it should be set before data is bound.
 */
package com.bratetix.commonapp.module.hot.special.simple;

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
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.live.CoverIconsView;
import com.bratetix.commonapp.widget.view.live.LiveTitleView;
import com.bratetix.commonapp.widget.view.live.StatusView;

import lib.shapeview.xfer.XfermodeImageView;

public class SimpleItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Host used both for image loading and for click navigation; it stays null until setActivity
     * is called.
     */
    private Activity activity;
    private XfermodeImageView coverImage;
    private XfermodeImageView avatarImage;
    private LinearLayout numLayout;
    private TextView numText;
    private TextView nameText;
    private LiveTitleView liveTitleView;
    private CoverIconsView coverIcons;
    private VoiceTypeView voiceTypeView;
    private RelativeLayout bottomRelativeLayout;
    private LinearLayout bottomLinearLayout;
    private StatusView statusView;

    /**
     * Every constructor ends in init(), so the children exist whether the view is built in code or
     * inflated from XML.
     */
    public SimpleItemView(Context context) {
        super(context);
        init();
    }


    /**
     * Inflates the card layout straight into this view (attachToRoot is true) and caches each
     * child. findViewById returns null for an id the layout lacks, and most later uses check for
     * that null.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_simple_livelist, this, true);

        numLayout = (LinearLayout) view.findViewById(R.id.numLL);
        numText = (TextView) view.findViewById(R.id.tv_num);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        liveTitleView = (LiveTitleView) view.findViewById(R.id.livetitleView);
        coverImage = (XfermodeImageView) view.findViewById(R.id.iv_cover);
        avatarImage = (XfermodeImageView) view.findViewById(R.id.iv_avatar);
        coverIcons = (CoverIconsView) view.findViewById(R.id.coverIconsView);
        voiceTypeView = (VoiceTypeView) view.findViewById(R.id.voiceTypeView);
        bottomRelativeLayout = (RelativeLayout) view.findViewById(R.id.bottomRL);
        bottomLinearLayout = (LinearLayout) view.findViewById(R.id.bottomLL);
        statusView = (StatusView) view.findViewById(R.id.statusView);

        // The whole card is the single click target, and there are no per-child listeners.
        setOnClickListener(this);
    }

    /**
     * Item currently bound; null marks an empty slot, and onClick does nothing while it is null.
     */
    private LiveItem liveItem;

    @Override
    public void onClick(View v) {
        if (liveItem == null) {
            return;
        }
        LiveListLoader.onLiveItemClicked(activity, liveItem);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the item before anything else, so onClick always acts on whatever was bound last,
     * including null.
     */
    public void setRecData(LiveItem item) {
        this.liveItem = item;
        if (item == null) {
            // empty slot: hide all content
            if (coverImage != null) {
                // INVISIBLE, unlike GONE, keeps each child's layout space, so an empty card stays
                // the same size as a filled one.
                coverImage.setVisibility(INVISIBLE);
            }
            if (avatarImage != null) {
                avatarImage.setVisibility(INVISIBLE);
            }
            if (numLayout != null) {
                numLayout.setVisibility(INVISIBLE);
            }
            if (bottomRelativeLayout != null) {
                bottomRelativeLayout.setVisibility(INVISIBLE);
            }
            if (bottomLinearLayout != null) {
                bottomLinearLayout.setVisibility(INVISIBLE);
            }

            if (liveTitleView != null) {
                liveTitleView.setVisibility(INVISIBLE);
            }
            if (nameText != null) {
                nameText.setVisibility(INVISIBLE);
            }
            coverIcons.setVisibility(INVISIBLE);
            if (voiceTypeView != null) {
                voiceTypeView.setVisibility(INVISIBLE);
            }
            if (statusView != null) {
                statusView.setVisibility(INVISIBLE);
            }
            return;
        }
        if (coverImage != null) {
            // Both images are loaded from the anchor's live_banner through ApiUrls.imageUrl.
            // Setting VISIBLE undoes an earlier empty-slot call on a reused card.
            ImageLoader.loadImage(activity, coverImage, ApiUrls.imageUrl(item.anchor.live_banner));
            coverImage.setVisibility(VISIBLE);
        }
        if (avatarImage != null) {
            ImageLoader.loadImage(activity, avatarImage, ApiUrls.imageUrl(item.anchor.live_banner));
            avatarImage.setVisibility(VISIBLE);
        }

        // getWidth() is the card's current laid-out width, which is 0 if the card has not been
        // laid out yet.
        coverIcons.setIcons(getWidth(), item.img1, item.img2, item.img3, item.img4);
        if (nameText != null) {
            nameText.setText(item.anchor.nickname);
            nameText.setVisibility(VISIBLE);
        }
        if (liveTitleView != null) {
            // The title view gets both the show title and the nickname.
            liveTitleView.setLiveTitle(item.showtitle, item.anchor.nickname);
        }
        // The count text is written in both branches; only the container's visibility depends on
        // isLiving. The text therefore never keeps an earlier item's count. For example,
        // people_num 120 becomes "120" followed by the unit string, shown only while the item is
        // living.
        if (item.isLiving()) {
            if (numLayout != null) {
                numLayout.setVisibility(VISIBLE);
            }
            if (numText != null) {
                numText.setText(item.people_num + getResources().getString(R.string.hot_rec_item_num_unit));
            }
        } else {
            if (numLayout != null) {
                numLayout.setVisibility(INVISIBLE);
            }
            if (numText != null) {
                numText.setText(item.people_num + getResources().getString(R.string.hot_rec_item_num_unit));
            }
        }
        coverIcons.setVisibility(VISIBLE);

        if (bottomRelativeLayout != null) {
            bottomRelativeLayout.setVisibility(VISIBLE);
        }
        if (bottomLinearLayout != null) {
            bottomLinearLayout.setVisibility(VISIBLE);
        }

        // Voice type, category name and category colour are all set before the tag is shown.
        if (voiceTypeView != null) {
            voiceTypeView.setVoiceType(item.voice_type);
            voiceTypeView.setCate(item.showcatename, item.cate_bg_color);
            voiceTypeView.setVisibility(VISIBLE);
        }
        if (statusView != null) {
            statusView.setData(item);
        }
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SimpleItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
