/*
 * Holds two text cards, the user level and the anchor level, in a ViewPager, with a two-dot
 * indicator laid over its bottom centre. The adapter always returns the same two card views, so
 * setLevelInfo can write their text at any time. A page-change listener keeps the highlighted dot
 * on the selected page. While the pages scroll, it reports to the registered LevelAlphaCallback
 * two alphas that add up to 1, fading the first card's content out as the second comes in.
 */
package com.bratetix.commonapp.widget.view.user.level;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;

/**
 * 两张等级卡片(用户等级、主播等级)左右滑动，滑动时回调两张卡片对应内容的透明度
 */
public class MyLevelView extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout indicatorLayout;
    /**
     * Built once in the constructor; index 0 is the user-level card and index 1 the anchor card,
     * the same order used for pages, dots and setLevelInfo.
     */
    private final TextView[] cards = new TextView[2];
    private final View[] dots = new View[2];
    private LevelAlphaCallback listener;

    /**
     * Callers subclass it and override onAlphaChanged; the base method does nothing, and no
     * callback is made while the listener is null.
     */
    public static class LevelAlphaCallback {
        public void onAlphaChanged(float level1Alpha, float level2Alpha) {
        }
    }

    public MyLevelView(Context context) {
        this(context, null);
    }

    public MyLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new TextView(context);
            cards[i].setGravity(Gravity.CENTER);
            cards[i].setTextColor(Color.WHITE);
            cards[i].setBackgroundResource(i == 0 ? R.drawable.level_view_user_bg : R.drawable.level_view_anchor_bg);
        }
        pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return cards.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The card view itself is the page key, which isViewFromObject compares by
                // identity and destroyItem removes.
                container.addView(cards[position]);
                return cards[position];
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        int dot = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dot, dot);
            // Each 6dp dot gets half its size as margin on both sides, so at density 3 the 18px
            // dots sit 18px apart.
            lp.leftMargin = lp.rightMargin = dot / 2;
            indicatorLayout.addView(dots[i], lp);
        }
        addView(indicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Highlights the first dot up front, because onPageSelected fires only when the page
        // changes.
        selectDot(0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position 0 with offset f is part-way to page 1, so the second card gets f and
                // the first 1 - f, e.g. offset 0.25 reports (0.75, 0.25); position 1 is the last
                // page and reports (0, 1).
                float second = position == 0 ? positionOffset : 1f;
                if (listener != null) {
                    listener.onAlphaChanged(1f - second, second);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    private void selectDot(int position) {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setBackgroundResource(i == position ? R.drawable.shape_indicator_on : R.drawable.shape_indicator_no);
        }
    }

    public void setListener(LevelAlphaCallback listener) {
        this.listener = listener;
    }

    /**
     * 指示点离底部的距离
     */
    public void setIndicatorMargin(int margin) {
        // Works on the FrameLayout params set in the constructor, so only the bottom margin
        // changes and the bottom-centre gravity stays.
        LayoutParams lp = (LayoutParams) indicatorLayout.getLayoutParams();
        lp.bottomMargin = margin;
        indicatorLayout.setLayoutParams(lp);
    }

    public void setLevelInfo(UserCache userCache) {
        // Each card's text comes from a format resource filled with the matching rank id.
        cards[0].setText(String.format(getResources().getString(R.string.my_level_view_user), userCache.rank_id));
        cards[1].setText(String.format(getResources().getString(R.string.my_level_view_anchor), userCache.anchor_rank_id));
    }
}
