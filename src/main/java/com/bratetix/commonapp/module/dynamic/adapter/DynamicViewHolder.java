/*
 * Holds references to the subviews a post row may contain, looked up by id once when the row is
 * created so that binding does no further searches. One holder class serves every row layout;
 * findViewById returns null for an id the inflated layout lacks, so each field is null in layouts
 * without that view and callers must check before use. Nothing here sets listeners or data; the
 * adapter fills and wires the views on each bind.
 */
package com.bratetix.commonapp.module.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.hot.bannerview.HotBannerView;
import com.bratetix.commonapp.widget.layout.AttrConstraintLayout;
import com.bratetix.commonapp.widget.view.dynamic.ninepic.DynamicNinePicView;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.FollowView;
import com.bratetix.commonapp.widget.view.user.LevelView;

public class DynamicViewHolder extends RecyclerView.ViewHolder  {
    public ImageView coverImage;
    public TextView viewNumText;
    public AvatarView avatarView;
    public ImageView avatarImage;
    public TextView likeNumText;
    public TextView commentNumText;
    public ImageView likeButton;
    public ImageView likeStatusIcon;
    public TextView contentText;
    public TextView nameText;
    public GenderView genderView;
        public LevelView levelView;
        public LevelView anchorLevelView;
    public TextView timeText;
    public TextView reportText;
    public TextView deleteText;
    public ImageView reportIcon;
    public ImageView deleteIcon;
    public DynamicNinePicView ninePicView;
    /**
     * Found by coverRL, the id the adapter's click switch maps to playing the post's video.
     */
    public RelativeLayout coverLayout;
    public LinearLayout commentLayout;
    public LinearLayout videoCommentLayout;
    public ImageView lockIcon;
    /**
     * Found by iv_status, the id the adapter's click switch treats as the follow action.
     */
    public FollowView followView;
    public TextView skillText;
    public TextView priceText;
    /**
     * Found by advbanner; the adapter fills it only for advert rows.
     */
    public HotBannerView bannerView;
    public AttrConstraintLayout attrLayout;

    public View bottomSpace;
    public View rightSpace;
    public View leftSpace;
    public View topSpace;

    public LinearLayout locationLayout;
    public TextView locationText;

    public TextView titleText;// 视频标题
    public TextView updateNumText;// 视频更新

    public TextView checkProductText;// 查看商品

    public LinearLayout giftLayout;
    public View bottomView;//最后一个item下面加一个bottom边距

    public DynamicViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes the view with that id, where present, is the named widget type; a
        // different type under the same id would throw ClassCastException.
        coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
        viewNumText = (TextView) itemView.findViewById(R.id.tv_viewnum);
        avatarView = (AvatarView) itemView.findViewById(R.id.avatarView);
        avatarImage = (ImageView) itemView.findViewById(R.id.iv_avatar);
        likeNumText = (TextView) itemView.findViewById(R.id.tv_likenum);
        commentNumText = (TextView) itemView.findViewById(R.id.tv_commentnum);
        likeButton = (ImageView) itemView.findViewById(R.id.iv_like);
        likeStatusIcon = (ImageView) itemView.findViewById(R.id.iv_likestatus);
        contentText = (TextView) itemView.findViewById(R.id.tv_content);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        genderView = (GenderView) itemView.findViewById(R.id.iv_gender);
        levelView = (LevelView) itemView.findViewById(R.id.levelView);
        anchorLevelView = (LevelView) itemView.findViewById(R.id.levelViewAnchor);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        reportText = (TextView) itemView.findViewById(R.id.tv_report);
        deleteText = (TextView) itemView.findViewById(R.id.tv_delete);
        reportIcon = (ImageView) itemView.findViewById(R.id.iv_report);
        deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
        ninePicView = (DynamicNinePicView) itemView.findViewById(R.id.ninepicView);
        coverLayout = (RelativeLayout) itemView.findViewById(R.id.coverRL);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.commentLL);
        videoCommentLayout = (LinearLayout) itemView.findViewById(R.id.videoCommentLL);
        lockIcon = (ImageView) itemView.findViewById(R.id.iv_lock);
        // FollowView is looked up under iv_status, so layouts must give the follow control that
        // id.
        followView = (FollowView) itemView.findViewById(R.id.iv_status);
        skillText = (TextView) itemView.findViewById(R.id.tv_skill);
        priceText = (TextView) itemView.findViewById(R.id.tv_price);
        bannerView = (HotBannerView) itemView.findViewById(R.id.advbanner);
        attrLayout = (AttrConstraintLayout) itemView.findViewById(R.id.attrCL);

        bottomSpace = itemView.findViewById(R.id.v_bottom_space);
        rightSpace = itemView.findViewById(R.id.v_right_space);
        leftSpace = itemView.findViewById(R.id.v_left_space);
        topSpace = itemView.findViewById(R.id.v_top_space);

        locationLayout = (LinearLayout) itemView.findViewById(R.id.ll_location);
        locationText = (TextView) itemView.findViewById(R.id.tv_location);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        updateNumText = (TextView) itemView.findViewById(R.id.tv_update_num);
        checkProductText = (TextView) itemView.findViewById(R.id.tv_check_product);

        // The generic findViewById infers LinearLayout from the field type, so no cast is needed.
        giftLayout=itemView.findViewById(R.id.giftLL);
        bottomView = itemView.findViewById(R.id.v_bottom);
    }
}
