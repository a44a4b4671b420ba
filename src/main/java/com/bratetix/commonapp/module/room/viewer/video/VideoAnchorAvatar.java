/*
 * Shows a user's avatar together with a follow icon, and passes taps on either one to a Listener.
 * Every constructor runs init, which inflates the layout and connects both child views to onClick.
 * The setUserInfo overloads then fill the view from a User or a RoomInfo, hiding the follow icon
 * when the viewer already follows or has saved the room as a favourite.
 */
package com.bratetix.commonapp.module.room.viewer.video;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.widget.view.user.AvatarView;

public class VideoAnchorAvatar extends RelativeLayout implements View.OnClickListener {
    private View rootView;
    private ImageView followIcon;
    private AvatarView avatarView;
    private Listener listener;

    public VideoAnchorAvatar(Context context) {
        super(context);
        init();
    }

    public VideoAnchorAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoAnchorAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoAnchorAvatar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The layout is inflated with attachToRoot set to false and then added by hand, so the
        // inflated root becomes a child of this RelativeLayout.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_video_anchoravatar, this, false);
        addView(rootView);
        // These wrap-content params are set on the view itself; a parent that adds this view with
        // params of its own replaces them.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        followIcon = rootView.findViewById(R.id.iv_follow);
        avatarView = rootView.findViewById(R.id.avatarView);

        followIcon.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    /**
     * Taps are routed by view id to the matching callback, and a tap is dropped when no listener
     * has been set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.avatarView) {
            if (listener != null) {
                listener.onAvatarClick();
            }
        } else if (id == R.id.iv_follow) {
            if (listener != null) {
                listener.onFollowClick();
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * For a User the VIP info is cleared with nulls, while the RoomInfo overload passes its own
     * VIP date and level.
     */
    public void setUserInfo(User userInfo) {
        if (userInfo.isFollow()) {
            followIcon.setVisibility(GONE);
        } else {
            followIcon.setVisibility(VISIBLE);
        }

        avatarView.setAvatarUrl(ApiUrls.avatarUrl(userInfo.getUserId(), userInfo.update_avatar_time));

        avatarView.setGuiZuLevel(userInfo.guizhu);
        avatarView.setVipInfo(null, null);
    }

    /**
     * The follow state comes from isFav here instead of isFollow, and the user id comes from the
     * userid field.
     */
    public void setUserInfo(RoomInfo userInfo) {
        if (userInfo.isFav()) {
            followIcon.setVisibility(GONE);
        } else {
            followIcon.setVisibility(VISIBLE);
        }

        avatarView.setAvatarUrl(ApiUrls.avatarUrl(userInfo.userid, userInfo.update_avatar_time));
        avatarView.setGuiZuLevel(userInfo.guizhu);

        avatarView.setVipInfo(userInfo.vip_vailddate, userInfo.viplevel);
    }

    /**
     * Listener is a concrete class with empty defaults, so a caller overrides only the callbacks
     * it needs.
     */
    public static class Listener {
        public void onAvatarClick() {

        }

        public void onFollowClick() {

        }
    }
}
