/*
 * Row of gift icons on a profile. setGiftList keeps the list, clears the row and adds square
 * icons: at least one, no more than there are gifts, and no more than fit the given width. When
 * the width changes, onSizeChanged rebuilds the row with the new width.
 */
package com.bratetix.commonapp.module.user.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.ArrayList;

/**
 * The gifts a user received, on the profile: as many icons as fit the width.
 */
public class InfoGiftListView extends LinearLayout {
    private UserInfoActivity activity;
    private ArrayList<Gift> gifts;

    public InfoGiftListView(Context context) {
        this(context, null);
    }

    public InfoGiftListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setActivity(UserInfoActivity activity) {
        this.activity = activity;
    }

    public void setGiftList(ArrayList<Gift> gifts, int width) {
        this.gifts = gifts;
        removeAllViews();
        if (gifts == null) {
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.user_guard_avatar_size);
        // With a width of 500 and a size of 120, 4 icons fit; 3 gifts then show as 3 icons. A
        // width of 0 still gives max(1, 0) = 1 icon.
        int count = Math.min(gifts.size(), Math.max(1, width / size));
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            // The activity is used for loading when it has been set; otherwise the view's own
            // context is used.
            ImageLoader.loadImage(activity != null ? activity : getContext(), icon, ApiUrls.giftUrl(gifts.get(i).icon));
            addView(icon, new LayoutParams(size, size));
        }
    }

    /** A list given before the row had its width is fitted again once it has it. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && gifts != null) {
            // The rebuild is posted instead of being run directly, so the views are replaced after
            // the size change is reported rather than inside it.
            post(() -> setGiftList(gifts, w));
        }
    }
}
