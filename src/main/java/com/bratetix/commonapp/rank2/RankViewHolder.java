/*
 * Looks up every view a rank row or a top-three block might contain, once per holder, so binding
 * code can reach each one through a field. Each field is filled by findViewById against the
 * inflated item view, and an id the layout lacks leaves its field null. Fields without a number
 * serve a single row. Fields numbered 1 to 3 serve the three slots of the top-three block. The
 * follow and value views are custom widgets the binder configures after lookup.
 */
package com.bratetix.commonapp.rank2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.FollowView;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonapp.widget.view.user.SummaryView;

/**
 * Holds the views of a rank row (item_userlist_rank) or of the top-three block
 * (item_userlist_rank_top3). Views the inflated layout lacks stay null, so the binder checks each.
 */
public class RankViewHolder extends RecyclerView.ViewHolder {

    /**
     * Both a medal image and a number text are looked up, so a row layout may carry either one or
     * both; whichever is missing is null.
     */
    public ImageView rankIconView;//前三名的奖牌
    public TextView rankNumberText;//名次
    public ImageView top3BgView;//前三名背景
    /**
     * Typed Top3AnimView, so a view with the svgaView id must be of that class, or the assignment
     * fails at runtime with a ClassCastException.
     */
    public Top3AnimView svgaView;//前三名动画
    /**
     * Containers of each top-three slot's avatar and info parts; they are null whenever the
     * inflated layout lacks these ids.
     */
    public View avatarView1RL, avatarView2RL, avatarView3RL;
    public View info1LL, info2LL, info3LL;
    public AvatarView avatarView, avatarView1, avatarView2, avatarView3;
    public TextView nicknameText, nicknameText1, nicknameText2, nicknameText3;
    public GenderView genderView, genderView1, genderView2, genderView3;
    public LevelView levelView, levelView1, levelView2, levelView3;
    public FollowView followView, followView1, followView2, followView3;
    public RankDesView rankDesView, rankDesView1, rankDesView2, rankDesView3;
    public SummaryView summaryView;

    /**
     * All lookups run once, in the constructor, so a recycled holder being rebound reuses these
     * fields without searching the view tree again.
     */
    public RankViewHolder(View v) {
        super(v);
        rankIconView = v.findViewById(R.id.iv_rank_icon);
        rankNumberText = v.findViewById(R.id.tv_rank_number);
        top3BgView = v.findViewById(R.id.iv_top3_bg);
        svgaView = v.findViewById(R.id.svgaView);
        avatarView1RL = v.findViewById(R.id.avatarView1RL);
        avatarView2RL = v.findViewById(R.id.avatarView2RL);
        avatarView3RL = v.findViewById(R.id.avatarView3RL);
        info1LL = v.findViewById(R.id.info1LL);
        info2LL = v.findViewById(R.id.info2LL);
        info3LL = v.findViewById(R.id.info3LL);
        avatarView = v.findViewById(R.id.avatarView);
        avatarView1 = v.findViewById(R.id.avatarView1);
        avatarView2 = v.findViewById(R.id.avatarView2);
        avatarView3 = v.findViewById(R.id.avatarView3);
        nicknameText = v.findViewById(R.id.tv_name);
        nicknameText1 = v.findViewById(R.id.tv_name_1);
        nicknameText2 = v.findViewById(R.id.tv_name_2);
        nicknameText3 = v.findViewById(R.id.tv_name_3);
        genderView = v.findViewById(R.id.iv_gender);
        genderView1 = v.findViewById(R.id.iv_gender_1);
        genderView2 = v.findViewById(R.id.iv_gender_2);
        genderView3 = v.findViewById(R.id.iv_gender_3);
        levelView = v.findViewById(R.id.levelView);
        levelView1 = v.findViewById(R.id.levelView1);
        levelView2 = v.findViewById(R.id.levelView2);
        levelView3 = v.findViewById(R.id.levelView3);
        // The follow buttons carry the iv_status ids that RankListAdapter's click listener switches on.
        followView = v.findViewById(R.id.iv_status);
        followView1 = v.findViewById(R.id.iv_status_1);
        followView2 = v.findViewById(R.id.iv_status_2);
        followView3 = v.findViewById(R.id.iv_status_3);
        // Each RankDesView picks its text format from its own mode field, which defaults to 0
        // (received); the binder must call setMode before setRankDes or setRankGap to get any
        // other format.
        rankDesView = v.findViewById(R.id.tv_rank_des);
        rankDesView1 = v.findViewById(R.id.tv_rank_des_1);
        rankDesView2 = v.findViewById(R.id.tv_rank_des_2);
        rankDesView3 = v.findViewById(R.id.tv_rank_des_3);
        // The id is tv_sumary, spelled as it stands in the layout; renaming either one breaks the
        // lookup, and the field stays null.
        summaryView = v.findViewById(R.id.tv_sumary);
    }
}
