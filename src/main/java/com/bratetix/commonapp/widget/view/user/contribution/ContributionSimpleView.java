/*
 * Builds a horizontal row of avatar images, aligned to the end and centred vertically, from the
 * first entries of a ranking list. setData clears the row on every call, so each call replaces the
 * avatars instead of appending to them, and a null list leaves the row empty.
 */
package com.bratetix.commonapp.widget.view.user.contribution;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.rank.list.RankItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.ArrayList;

/**
 * 贡献榜前三名的头像
 */
public class ContributionSimpleView extends LinearLayout {
    private static final int MAX = 3;

    public ContributionSimpleView(Context context) {
        this(context, null);
    }

    public ContributionSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
    }

    public void setData(ArrayList<RankItem> list) {
        removeAllViews();
        if (list == null) {
            return;
        }
        // 28dp in pixels; each avatar is a size by size square with a left gap of one sixth of it,
        // e.g. 84px at density 3 gives a 14px gap.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        // Looks at the first MAX entries only; an entry with no user is skipped, not replaced by a
        // later one, so three entries whose second has no user show two avatars.
        for (int i = 0; i < list.size() && i < MAX; i++) {
            User user = list.get(i).getUser();
            if (user == null) {
                continue;
            }
            ImageView avatar = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = size / 6;
            addView(avatar, lp);
            ImageLoader.loadAvatar(getContext(), avatar, ApiUrls.avatarUrl(user.id, user.update_avatar_time));
        }
    }
}
