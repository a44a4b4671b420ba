/*
 * Holds four ImageViews in a row, created once. Each setIcons call sizes all four and, in order,
 * loads or hides each one from the matching image path.
 */
package com.bratetix.commonapp.widget.view.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.StringUtil;

/**
 * 封面底部一排最多四张小图，边长按给定宽度的四分之一
 */
public class CoverIconsView extends LinearLayout {
    /**
     * Always four slots, and setIcons maps img1 to img4 onto them by index.
     */
    private final ImageView[] icons = new ImageView[4];

    public CoverIconsView(Context context) {
        this(context, null);
    }

    public CoverIconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < icons.length; i++) {
            icons[i] = new ImageView(context);
            icons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(icons[i]);
        }
    }

    public void setIcons(int width, String img1, String img2, String img3, String img4) {
        String[] imgs = {img1, img2, img3, img4};
        // Integer division, so a width of 330 gives 82px squares and leaves 2px unused.
        int size = width / 4;
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = icons[i];
            icon.setLayoutParams(new LayoutParams(size, size));
            if (StringUtil.isEmptyOrNull(imgs[i])) {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the later icons stay
                // in their positions.
                icon.setVisibility(View.INVISIBLE);
            } else {
                icon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getContext(), icon, ApiUrls.imageUrl(imgs[i]));
            }
        }
    }
}
