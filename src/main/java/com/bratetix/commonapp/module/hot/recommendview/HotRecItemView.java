/*
 * Shows one recommended entry, either a live room or a chat group, as a card whose layout is
 * picked once at construction from the hotRec_mode attribute. The parent first hands in an
 * Activity, then calls setRecData with an item or with null. Null shows waiting placeholder images
 * and hides the text parts. An item loads images, names and counts and decides which parts are
 * visible. A click on the card opens the chat group or the live room of the item last bound, and
 * does nothing while the placeholder is shown.
 */
package com.bratetix.commonapp.module.hot.recommendview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.ShareHelper;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.room.extra.audio.type.VoiceTypeView;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.util.BitmapLoader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.live.CoverIconsView;
import com.bratetix.commonapp.widget.view.live.LiveTitleView;
import com.bratetix.commonapp.widget.view.live.StatusView;
import com.bratetix.commonapp.widget.view.user.LevelView;

import lib.shapeview.xfer.XfermodeImageView;

/**
 * findViewById returns null when the inflated layout lacks an id, which is why most uses below
 * test each view for null first.
 */
public class HotRecItemView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout contentView;
    private LinearLayout numLayout;
    private TextView numText;
    private TextView nameText;
    private LiveTitleView titleView;
    private XfermodeImageView coverImage;
    private XfermodeImageView avatarImage;
    private CoverIconsView coverIcons;
    private VoiceTypeView voiceType;
    private RelativeLayout bottomLayout;
    private LinearLayout bottomBar;
    private StatusView statusView;
    /**
     * The item last passed to setRecData; null means the placeholder is showing and clicks are
     * ignored.
     */
    private LiveItem liveItem;
    /**
     * Needed before setRecData: the placeholder path takes the Application from it, and image
     * loads and click handling pass it along.
     */
    private Activity activity;
    private LevelView levelView;

    private LiveListLoader listHelper;
    /**
     * Read from hotRec_mode before initViews runs; the one-argument constructor skips attributes,
     * so it stays 0, which is VIEW_TYPE_NORMAL.
     */
    private int voiceMode;

    public HotRecItemView(Context context) {
        super(context);
        initViews();
    }

    public HotRecItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read first because initViews picks the layout from voiceMode.
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    public HotRecItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HotRecItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Reads the same styleable as HotRecView, so one attribute can set the voice mode on both.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HotRecView, defStyleAttr, defStyleRes);
        voiceMode = a.getInteger(R.styleable.HotRecView_hotRec_mode, HotRecView.VIEW_TYPE_NORMAL);
        a.recycle();
    }

    private void initViews() {
        // With attachToRoot true, inflate returns this view itself, so contentView is this card
        // and the lookups below search the newly attached children.
        if (voiceMode == HotRecView.VIEW_TYPE_VOICE) {
            contentView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_hot_voice_rec_content, this, true);
        } else {
            contentView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_hot_rec_content, this, true);
        }
        numLayout = contentView.findViewById(R.id.numLL);
        numText = contentView.findViewById(R.id.tv_num);
        nameText = contentView.findViewById(R.id.tv_name);
        titleView = contentView.findViewById(R.id.livetitleView);
        coverImage = contentView.findViewById(R.id.iv_cover);
        avatarImage = contentView.findViewById(R.id.iv_avatar);
        coverIcons = contentView.findViewById(R.id.coverIconsView);
        voiceType = contentView.findViewById(R.id.voiceTypeView);
        bottomLayout = contentView.findViewById(R.id.bottomRL);
        bottomBar = contentView.findViewById(R.id.bottomLL);
        statusView = contentView.findViewById(R.id.statusView);
        levelView = contentView.findViewById(R.id.levelView);

        // The whole card is the click target; onClick decides what to open from liveItem at click
        // time.
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // No bound item means the placeholder is shown, so there is nothing to open.
        if (liveItem == null) {
            return;
        }
        if (liveItem.isChatGroup()) {
            openChat(liveItem.groupid);
        } else {
            LiveListLoader.onLiveItemClicked(activity, liveItem);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLiveListHelper(LiveListLoader liveListHelper) {
        this.listHelper = liveListHelper;
    }

    /**
     * Called again each time the card is reused, so visibility is set explicitly in both branches
     * rather than left from the previous item.
     */
    public void setRecData(LiveItem item) {
        this.liveItem = item;
        if (liveItem == null) {

            if (coverImage != null) {
                // The placeholder bitmap comes from BitmapLoader through
                // activity.getApplication(), so setActivity must have been called before binding
                // null.
                coverImage.setImageBitmap(BitmapLoader.getInstance(activity.getApplication()).getBitmap(R.drawable.hot_rec_wait));
                coverImage.setVisibility(View.VISIBLE);
            }
            if (avatarImage != null) {
                avatarImage.setImageBitmap(BitmapLoader.getInstance(activity.getApplication()).getBitmap(R.drawable.hot_rec_wait));
                avatarImage.setVisibility(View.VISIBLE);
            }

            if (numLayout != null) {
                // INVISIBLE rather than GONE keeps the placeholder card the same size as a filled
                // one; only the level view below is taken out of layout.
                numLayout.setVisibility(INVISIBLE);
            }
            if (bottomLayout != null) {
                bottomLayout.setVisibility(INVISIBLE);
            }
            if (bottomBar != null) {
                bottomBar.setVisibility(INVISIBLE);
            }
            if (titleView != null) {
                titleView.setVisibility(INVISIBLE);
            }
            if (nameText != null) {
                nameText.setVisibility(INVISIBLE);
            }
            coverIcons.setVisibility(INVISIBLE);
            if (voiceType != null) {
                voiceType.setVisibility(INVISIBLE);
            }
            if (statusView != null) {
                statusView.setVisibility(INVISIBLE);
            }
            if (levelView != null) {
                levelView.setVisibility(GONE);
            }
        } else {
            if (coverImage != null) {
                // Chat groups use their avatar field as is; live rooms read anchor.live_banner and
                // pass it through ApiUrls.imageUrl, so anchor must be non-null for them.
                if (liveItem.isChatGroup()) {
                    ImageLoader.loadImage(activity, coverImage, liveItem.avatar);
                } else {
                    ImageLoader.loadImage(activity, coverImage, ApiUrls.imageUrl(liveItem.anchor.live_banner));
                }
                coverImage.setVisibility(View.VISIBLE);
            }
            if (avatarImage != null) {
                if (liveItem.isChatGroup()) {
                    ImageLoader.loadImage(activity, avatarImage, liveItem.avatar);
                } else {
                    ImageLoader.loadImage(activity, avatarImage, ApiUrls.imageUrl(liveItem.anchor.live_banner));
                }
                avatarImage.setVisibility(View.VISIBLE);
            }
            // getWidth() is 0 until the card has been laid out, so a bind made before the first
            // layout passes a width of 0.
            coverIcons.setIcons(getWidth(), liveItem.img1, liveItem.img2, liveItem.img3, liveItem.img4);
            if (nameText != null) {
                if (liveItem.isChatGroup()) {
                    nameText.setText(liveItem.name);
                } else {
                    nameText.setText(liveItem.anchor.nickname);
                }
                nameText.setVisibility(View.VISIBLE);
            }
            if (titleView != null) {
                if (liveItem.isChatGroup()) {
                    titleView.setLiveTitle(liveItem.name);
                } else {
                    titleView.setLiveTitle(liveItem.showtitle, liveItem.anchor.nickname);
                }
            }

            // The viewer count text is set either way, for example people_num 120 followed by the
            // unit string; only its container changes, shown just for rooms that are live.
            if (liveItem.isLiving()) {
                if (numLayout != null) {
                    numLayout.setVisibility(View.VISIBLE);
                }
                if (numText != null) {
                    numText.setText(liveItem.people_num + getResources().getString(R.string.hot_rec_item_num_unit));
                }
            } else {
                if (numLayout != null) {
                    numLayout.setVisibility(INVISIBLE);
                }
                if (numText != null) {
                    numText.setText(liveItem.people_num + getResources().getString(R.string.hot_rec_item_num_unit));
                }
            }

            coverIcons.setVisibility(VISIBLE);
            if (bottomLayout != null) {
                bottomLayout.setVisibility(VISIBLE);
            }
            if (bottomBar != null) {
                bottomBar.setVisibility(VISIBLE);
            }
            if (voiceType != null) {
                // Voice type and category are applied for both chat groups and live rooms, unlike
                // the status and level views below.
                voiceType.setVoiceType(liveItem.voice_type);
                voiceType.setCate(liveItem.showcatename, liveItem.cate_bg_color);
                voiceType.setVisibility(VISIBLE);
            }
            // The status view and level view are only updated for live rooms. Binding a chat group
            // hides them, as the placeholder does.
            if (statusView != null && !liveItem.isChatGroup()) {
                statusView.setData(liveItem);
                statusView.setVisibility(VISIBLE);
            } else if (statusView != null) {
                statusView.setVisibility(INVISIBLE);
            }

            if (levelView != null && !liveItem.isChatGroup()) {
                levelView.setVisibility(VISIBLE);
                levelView.setLevel(liveItem.getAnchor().rank_id, liveItem.getAnchor().anchor_rank_id);
            } else if (levelView != null) {
                levelView.setVisibility(GONE);
            }
        }
    }

    /**
     * Uses the bound item's name, avatar and player together with the group id, so it relies on
     * liveItem being set, which onClick checks before calling.
     */
    private void openChat(String groupid) {
        Context context = getContext();
        ShareHelper.openChatOrGroup(context, groupid, liveItem.name, liveItem.avatar, liveItem.player);
    }
}
