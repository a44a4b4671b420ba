/*
 * Caches the child views of one live-list item so binding code can reach them without repeated
 * lookups. The constructor resolves every field by id from the given item view. findViewById
 * returns null when the inflated layout lacks an id, so any field may be null for a given layout,
 * and callers must check before use. Fields are public and assigned only in the constructor.
 */
package com.bratetix.commonapp.module.hot.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.extra.audio.type.VoiceTypeView;
import com.bratetix.commonapp.widget.layout.AttrConstraintLayout;
import com.bratetix.commonapp.widget.view.dynamic.ninepic.DynamicNinePicView;
import com.bratetix.commonapp.widget.view.live.CoverIconsView;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.live.LiveTitleView;
import com.bratetix.commonapp.widget.view.live.LocationView;
import com.bratetix.commonapp.widget.view.live.StatusView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.GenderAgeView;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonapp.widget.view.user.SummaryView;
import com.bratetix.commonapp.widget.view.user.detail.biaoqian.BiaoQianView;

/**
 * The fields cover cover-image, user, price, count, post-content and spacing views; a single
 * layout may hold only a subset of them.
 */
public class LiveItemViewHolder extends RecyclerView.ViewHolder {

    public CoverIconsView coverIconsView;
    public RelativeLayout coverLayout;
    /**
     * Two image fields share this line: the main cover from iv_cover and a separate one from
     * iv_cate_cover.
     */
    public ImageView coverImage, cateCoverImage;
    public StatusView statusView;
    public AvatarView avatarView;
    public LevelView levelView;
    public BiaoQianView biaoQianView;
    public VoiceTypeView voiceTypeView;
    public TextView nameText, distanceText;
    public TextView titleText;
    public LocationView locationView;
    public GenderView genderView;
    public LinearLayout numLayout;
    public TextView numText;
    public RelativeLayout userLayout;
    public LiveTitleView liveTitleView;
    public TextView gameShowTitleText, userNumberText, haoMaText, otoStatusText;
    public LinearLayout gameShowHeadLayout;

    /**
     * From here the fields are summary, price and several count texts plus two like images, each
     * found by its own id.
     */
    public SummaryView summaryView;
    public TextView priceText;
    public View priceLayout;
    public TextView fanNumText;
    public GenderAgeView genderAgeView;
    public TextView orderNumText;
    public TextView viewNumText;
    public TextView likeNumText;
    public TextView commentNumText;
    public ImageView likeImage;
    public ImageView likeStatusImage;


    /**
     * Post-style fields follow: content, time, report and delete texts, a DynamicNinePicView,
     * intro text and an AttrConstraintLayout.
     */
    public TextView contentText;
    public TextView timeText;
    public TextView reportText;
    public TextView deleteText;
    public DynamicNinePicView ninePicView;
    public TextView introText;
    public AttrConstraintLayout attrLayout;
    /**
     * One spacing view per side, resolved from the v_bottom_space, v_right_space, v_left_space and
     * v_top_space ids.
     */
    public View bottomSpaceView, rightSpaceView, leftSpaceView, topSpaceView;
    public TextView memberNumText;
    public TextView groupNameText;

    /**
     * A missing id only leaves a field null, because casting null does not fail. A view of a
     * different class under an id would throw ClassCastException here, for both the explicit casts
     * and the generic lookups.
     */
    public LiveItemViewHolder(View itemView) {
        super(itemView);
        coverIconsView = (CoverIconsView) itemView.findViewById(R.id.coverIconsView);
        // Field names and ids differ in places (coverLayout reads coverRL, genderView reads
        // iv_gender), so go by the id when changing a layout.
        coverLayout = (RelativeLayout) itemView.findViewById(R.id.coverRL);
        coverImage = itemView.findViewById(R.id.iv_cover);
        statusView = (StatusView) itemView.findViewById(R.id.statusView);
        avatarView = itemView.findViewById(R.id.avatarView);
        levelView = itemView.findViewById(R.id.levelView);
        biaoQianView = itemView.findViewById(R.id.biaoqianView);
        voiceTypeView = (VoiceTypeView) itemView.findViewById(R.id.voiceTypeView);
        nameText = itemView.findViewById(R.id.tv_name);
        distanceText = itemView.findViewById(R.id.tv_distance);
        titleText = itemView.findViewById(R.id.tv_title);
        locationView = itemView.findViewById(R.id.tv_location);
        genderView = itemView.findViewById(R.id.iv_gender);
        numLayout = itemView.findViewById(R.id.numLL);
        numText = itemView.findViewById(R.id.tv_num);
        userLayout = (RelativeLayout) itemView.findViewById(R.id.userRL);
        liveTitleView = (LiveTitleView) itemView.findViewById(R.id.livetitleView);
        gameShowHeadLayout = (LinearLayout) itemView.findViewById(R.id.gameshowHeadLL);
        gameShowTitleText = itemView.findViewById(R.id.tv_gameshow_title);

        userNumberText = itemView.findViewById(R.id.tv_usernumber);
        haoMaText = itemView.findViewById(R.id.tv_haomapre);
        otoStatusText = itemView.findViewById(R.id.tv_oto_status);
        // summaryView reads the id spelled tv_sumary; renaming the layout id requires changing
        // this lookup too.
        summaryView = itemView.findViewById(R.id.tv_sumary);
        priceText = itemView.findViewById(R.id.tv_price);
        priceLayout = itemView.findViewById(R.id.priceLL);
        fanNumText = itemView.findViewById(R.id.tv_fannum);
        genderAgeView = itemView.findViewById(R.id.genderAgeView);
        orderNumText = itemView.findViewById(R.id.tv_order_num);
        viewNumText = itemView.findViewById(R.id.tv_viewnum);
        likeNumText = itemView.findViewById(R.id.tv_likenum);
        commentNumText = itemView.findViewById(R.id.tv_commentnum);
        likeImage = itemView.findViewById(R.id.iv_like);
        likeStatusImage = itemView.findViewById(R.id.iv_likestatus);

        contentText = itemView.findViewById(R.id.tv_content);
        timeText = itemView.findViewById(R.id.tv_time);
        reportText = itemView.findViewById(R.id.tv_report);
        deleteText = itemView.findViewById(R.id.tv_delete);
        ninePicView = itemView.findViewById(R.id.ninepicView);
        introText = itemView.findViewById(R.id.tv_intro);
        cateCoverImage = itemView.findViewById(R.id.iv_cate_cover);
        attrLayout = (AttrConstraintLayout) itemView.findViewById(R.id.attrCL);
        // Each side's spacing view has its own id, so a layout may include any subset of the four.
        bottomSpaceView = itemView.findViewById(R.id.v_bottom_space);
        rightSpaceView = itemView.findViewById(R.id.v_right_space);
        leftSpaceView = itemView.findViewById(R.id.v_left_space);
        topSpaceView = itemView.findViewById(R.id.v_top_space);
        memberNumText = (TextView) itemView.findViewById(R.id.tv_member_num);
        groupNameText = (TextView) itemView.findViewById(R.id.tv_group_name);
    }

}
