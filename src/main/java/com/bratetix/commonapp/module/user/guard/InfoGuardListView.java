/*
 * Row of guard avatars on a profile, followed by an "open guard" text when the viewer is neither
 * the owner nor already a guard. setGuardList reads isSelf and isGuard while it builds the row, so
 * those setters must be called first. When the width changes, onSizeChanged rebuilds the row.
 * Tapping the text starts KAISHOUHUACTIVITY through ActivityRouter with the target user's room
 * number, but only once the activity and the target user are set.
 */
package com.bratetix.commonapp.module.user.guard;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.ArrayList;

/**
 * The guards of a user's room on the profile: as many avatars as fit the width; another user who
 * is not a guard yet can open the guard purchase from here.
 */
public class InfoGuardListView extends LinearLayout implements View.OnClickListener {
    private UserInfoActivity activity;
    private User targetUser;
    private boolean isSelf;
    private boolean isGuard;
    private ArrayList<User> guards;

    public InfoGuardListView(Context context) {
        this(context, null);
    }

    public InfoGuardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setActivity(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void setTartetUser(User targetUser) {
        this.targetUser = targetUser;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setIsGuard(boolean isGuard) {
        this.isGuard = isGuard;
    }

    public void setGuardList(ArrayList<User> guards, int width) {
        this.guards = guards;
        removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.user_guard_avatar_size);
        // One slot is kept for the open text: a width of 600 with a size of 120 fits 5, so 4
        // avatars show. A null list, or a width below two sizes, shows no avatars. The slot is
        // kept even when the open text is not added.
        int count = guards == null ? 0 : Math.min(guards.size(), Math.max(1, width / size) - 1);
        for (int i = 0; i < count; i++) {
            User guard = guards.get(i);
            ImageView avatar = new ImageView(getContext());
            ImageLoader.loadAvatar(getContext(), avatar, ApiUrls.avatarUrl(guard.id, guard.update_avatar_time));
            addView(avatar, new LayoutParams(size, size));
        }
        // The text is added after the avatars, so it sits at the end of the row.
        if (!isSelf && !isGuard) {
            TextView open = new TextView(getContext());
            open.setText(R.string.user_guard_open);
            open.setOnClickListener(this);
            addView(open);
        }
    }

    /** A list given before the row had its width is fitted again once it has it. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A null list is not refitted, because it has nothing to draw.
        if (w != oldw && guards != null) {
            post(() -> setGuardList(guards, w));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until both the activity and the target user have been set.
        if (activity == null || targetUser == null) {
            return;
        }
        Intent intent = new Intent();
        // The purchase screen receives the target user's room number, taken from haoma, as
        // "ROOMNUMBER".
        intent.putExtra("ROOMNUMBER", targetUser.haoma);
        ActivityRouter.getActivity("KAISHOUHUACTIVITY").start(activity, intent);
    }
}
