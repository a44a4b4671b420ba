/*
 * Looks up every optional view a user row might contain by id, so that one holder type serves all
 * the row layouts UserListAdapter inflates. Each layout holds only some of these ids, and
 * findViewById returns null for the missing ones, so the adapter checks each field for null before
 * using it. The fields are public and are filled once, in the constructor.
 */
package com.bratetix.commonapp.userlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.live.StatusView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonapp.widget.view.user.FanSourceView;
import com.bratetix.commonapp.widget.view.user.FollowView;
import com.bratetix.commonapp.widget.view.user.GenderAgeView;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonapp.widget.view.user.SummaryView;
import com.bratetix.commonapp.widget.view.user.detail.biaoqian.BiaoQianView;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

public class UserViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;//名字
    public TextView haomaView;//号码
    public TextView dataView;//体重等信息
    public SummaryView summaryView;//个性签名
    public FollowView followView;//关注
    public AvatarView avatarView;//头像（可以加载小图等）
    public ImageView avatarImage;//头像，单纯的头像图片显示
    public GenderView genderView;//性别用
    public FanSourceView fanSourceView;//来源
    public LevelView levelView;//用户等级
    public BiaoQianView tagView;//标签
    public TextView onlineTimeView;//在线时间
    public TextView distanceView;//距离
    public TextView haomaPrefixView;//号码前缀
    public TextView userNumberView;//用户号
    public LevelView anchorLevelView;//主播等级
    public MyRecyclerView voiceTagList;//印象标签列表
    public ImageView voiceIcon;//录音图标
    public TextView locationView;//地址
    public StatusView statusView;//在线状态 一对一的象限图标
    public GenderAgeView genderAgeView;//性别年纪的经典展示
    public TextView haomaTextView;//号码：xxxxxx
    public ImageView followIcon;//关注的小图用
    public ImageView inviteIcon;//邀请图标
    public View coverView;//遮盖层

    /**
     * Lookups run once per inflated row and are reused on every later bind, so binding does no
     * view searches.
     */
    public UserViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.tv_name);
        haomaView = itemView.findViewById(R.id.tv_user_haoma);
        dataView = itemView.findViewById(R.id.tv_user_data);
        summaryView = itemView.findViewById(R.id.tv_sumary);
        // The follow view lives under iv_status, so its clicks reach the adapter's follow,
        // unfollow or chat handling.
        followView = itemView.findViewById(R.id.iv_status);
        avatarView = itemView.findViewById(R.id.avatarView);
        avatarImage = itemView.findViewById(R.id.iv_avatar);
        genderView = itemView.findViewById(R.id.iv_gender);
        fanSourceView = itemView.findViewById(R.id.tv_source);
        levelView = itemView.findViewById(R.id.levelView);
        tagView = itemView.findViewById(R.id.biaoqianView);
        onlineTimeView = itemView.findViewById(R.id.tv_time_online);
        distanceView = itemView.findViewById(R.id.tv_distance);
        haomaPrefixView = itemView.findViewById(R.id.tv_haomapre);
        userNumberView = itemView.findViewById(R.id.tv_usernumber);
        anchorLevelView = itemView.findViewById(R.id.levelViewAnchor);
        voiceTagList = itemView.findViewById(R.id.rv_yinxiang);
        voiceIcon = itemView.findViewById(R.id.iv_voice);
        locationView = itemView.findViewById(R.id.tv_location);
        statusView = itemView.findViewById(R.id.statusView);
        genderAgeView = itemView.findViewById(R.id.genderAgeView);
        haomaTextView = itemView.findViewById(R.id.tv_haoma);
        // The follow icon lives under iv_follow, so its clicks open the friend-apply screen.
        followIcon = itemView.findViewById(R.id.iv_follow);
        inviteIcon = itemView.findViewById(R.id.iv_invite);
        coverView = itemView.findViewById(R.id.v_cover);
    }
}
