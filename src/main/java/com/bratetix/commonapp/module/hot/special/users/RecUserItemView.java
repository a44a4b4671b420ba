/*
 * Shows one recommended entry, which is either a user or a chat group, as an avatar, a name and an
 * action label. setRecData picks the avatar source and the name field by isChatGroup, then
 * refreshFollowText sets the label. For a group, a click on the label or the card opens the group
 * chat. For a user, the label toggles follow and the card opens the profile. The activity from
 * setActivity is used for images, requests and navigation, and it is cast to BaseActivity for
 * follow and unfollow.
 */
package com.bratetix.commonapp.module.hot.special.users;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.ShareHelper;
import com.bratetix.commonapp.helper.list.PagingUtil;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.activity.base.BaseActivity;

import lib.shapeview.xfer.XfermodeImageView;

public class RecUserItemView extends ConstraintLayout implements View.OnClickListener {
    private Activity activity;
    private XfermodeImageView avatarImage;
    private TextView nameText;
    private TextView followText;
    private User user;
    /**
     * Created on the first follow toggle, using the application of the current activity, and
     * reused afterwards.
     */
    private UserActionManager userHelper;

    public RecUserItemView(Context context) {
        super(context);
        init();
    }


    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_recuser, this, true);
        followText = (TextView) view.findViewById(R.id.tv_follow);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        avatarImage = (XfermodeImageView) view.findViewById(R.id.iv_avatar);

        setOnClickListener(this);
        followText.setOnClickListener(this);
    }

    /**
     * Chooses the action by whether is_follow equals "1"; any other value, including null, counts
     * as not followed. The local flag flips right after the request is issued, without waiting for
     * its result, and the label is redrawn. For example, "1" leads to unfollowUser, the flag
     * becomes "0" and the unfollow text is shown.
     */
    private void toggleFollow() {
        String status = user.is_follow;
        String userId = user.getUserId();
        if (userHelper == null) {
            userHelper = new UserActionManager(activity.getApplication());
        }
        if ("1".equals(status)) {
            userHelper.unfollowUser((BaseActivity) activity, userId);
            user.is_follow = "0";
        } else {
            userHelper.followByUserId((BaseActivity) activity, userId, null);
            user.is_follow = "1";
        }
        refreshFollowText();
    }

    /**
     * Passes the group id together with the entry's name, avatar and player to ShareHelper.
     */
    private void openChat(String groupId) {
        ShareHelper.openChatOrGroup(getContext(), groupId, user.name, user.avatar, user.player);
    }

    /**
     * A group always shows the group label; otherwise isFollow picks one of the two follow
     * strings. Only the text changes, never the visibility.
     */
    private void refreshFollowText() {
        if (user.isChatGroup()) {
            if (followText != null) {
                followText.setText(getResources().getString(R.string.followview_status_group));
            }
        } else {
            if (followText != null) {
                if (user.isFollow()) {
                    followText.setText(getResources().getString(R.string.followview_status_follow));
                } else {
                    followText.setText(getResources().getString(R.string.followview_status_unfollow));
                }
            }
        }
    }

    /**
     * Both the card and the label route here. Taps made before any data is bound are ignored.
     */
    @Override
    public void onClick(View v) {
        if (user == null) {
            return;
        }
        // Only the label's id selects the follow/chat branch; any other view, meaning the card
        // itself, takes the profile/chat branch.
        if (v.getId() == R.id.tv_follow) {
            if (user.isChatGroup()) {
                openChat(user.groupid);
            } else {
                toggleFollow();
            }
        } else {
            if (user.isChatGroup()) {
                openChat(user.groupid);
            } else {
                PagingUtil.openUserInfo(activity, user);
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The entry is stored first so that later clicks act on it; null only hides the avatar and
     * name.
     */
    public void setRecData(User item) {
        this.user = item;
        if (item == null) {
            if (avatarImage != null) {
                avatarImage.setVisibility(INVISIBLE);
            }
            if (nameText != null) {
                nameText.setVisibility(INVISIBLE);
            }
            if (nameText != null) {
                nameText.setVisibility(INVISIBLE);
            }
        } else {
            // A group uses its avatar URL and name as given. A user gets an avatar URL built from
            // the user id and update_avatar_time, and shows the nickname.
            if (user.isChatGroup()) {
                if (avatarImage != null) {
                    ImageLoader.loadImage(activity, avatarImage, item.avatar);
                    avatarImage.setVisibility(VISIBLE);
                }
                if (nameText != null) {
                    nameText.setText(item.name);
                    nameText.setVisibility(VISIBLE);
                }
            } else {
                if (avatarImage != null) {
                    ImageLoader.loadImage(activity, avatarImage, ApiUrls.avatarUrl(item.getUserId(), item.update_avatar_time));
                    avatarImage.setVisibility(VISIBLE);
                }
                if (nameText != null) {
                    nameText.setText(item.nickname);
                    nameText.setVisibility(VISIBLE);
                }
            }

            // Runs after the fields are bound, so the label matches the new entry's group and
            // follow state.
            refreshFollowText();
        }
    }

    public RecUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecUserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RecUserItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
}
