/*
 * Layered avatar view built in code: the avatar image fills the view, an avatar frame image is
 * drawn over it, and four small corner marks sit on top. Each setter decides one layer's image or
 * visibility from string input. Null or unparseable numbers count as 0, so bad data hides a mark
 * instead of throwing.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.StringUtil;

/**
 * 头像：头像图、头像框、右下角标，以及贵族、VIP、实名认证三个小标
 */
public class AvatarView extends FrameLayout {
    private ImageView avatarImage;
    private ImageView frameImage;
    private ImageView badgeImage;
    private ImageView guizuImage;
    private ImageView vipImage;
    private ImageView authImage;

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are added in drawing order, so the frame covers the avatar and the marks cover
        // both.
        avatarImage = addImage(LayoutParams.MATCH_PARENT, Gravity.CENTER);
        avatarImage.setImageResource(R.drawable.avatar_view_default);
        frameImage = addImage(LayoutParams.MATCH_PARENT, Gravity.CENTER);
        badgeImage = addImage(LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        guizuImage = addImage(LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP);
        guizuImage.setImageResource(R.drawable.avatar_view_guizu);
        vipImage = addImage(LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        vipImage.setImageResource(R.drawable.avatar_view_vip);
        authImage = addImage(LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        authImage.setImageResource(R.drawable.avatar_view_auth);
    }

    private ImageView addImage(int size, int gravity) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Full-size layers start visible; the corner marks start GONE until a setter shows them.
        image.setVisibility(size == LayoutParams.MATCH_PARENT ? View.VISIBLE : View.GONE);
        addView(image, new LayoutParams(size, size, gravity));
        return image;
    }

    public void setAvatarUrl(String url) {
        ImageLoader.loadAvatar(getContext(), avatarImage, url);
    }

    /**
     * 显示本地图片作头像（如排行榜空位）
     */
    public void setAvatarResId(int resId) {
        avatarImage.setImageResource(resId);
    }

    /**
     * 头像框和右下角标的图片地址，空或"0"时不显示
     */
    public void setAvatarExtras(String frame, String badge) {
        showUrl(frameImage, frame);
        showUrl(badgeImage, badge);
    }

    private void showUrl(ImageView image, String url) {
        if (StringUtil.isEmptyOrNull(url) || "0".equals(url)) {
            // Clearing the drawable stops the previous image from staying in the hidden view.
            image.setImageDrawable(null);
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), image, url);
        }
    }

    /**
     * 贵族等级大于0时显示贵族标
     */
    public void setGuiZuLevel(String level) {
        guizuImage.setVisibility(toInt(level) > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 有VIP到期时间(秒)时以到期时间为准，否则看VIP等级
     */
    public void setVipInfo(String vipUtil, String vipLevel) {
        // Seconds times 1000 gives milliseconds to compare with the current time.
        long util = toLong(vipUtil) * 1000;
        // Example: vipUtil "0" with level "3" shows the mark; a positive expiry in the past hides
        // it whatever the level; a missing or negative expiry falls back to the level.
        boolean vip = util > 0 ? util > System.currentTimeMillis() : toInt(vipLevel) > 0;
        vipImage.setVisibility(vip ? View.VISIBLE : View.GONE);
    }

    /**
     * pass3 为"1"表示已实名认证；showUnpassed 为 true 时未认证也显示
     */
    public void setAuthStatus(String pass3, boolean showUnpassed) {
        // Any pass3 other than "1", null included, counts as not verified.
        authImage.setVisibility("1".equals(pass3) || showUnpassed ? View.VISIBLE : View.GONE);
    }

    /**
     * Null or non-numeric text yields 0, which hides the related mark.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
