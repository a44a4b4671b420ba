/*
 * Wraps a ConvenientBanner that init creates and that starts out hidden. setAdv replaces advItems
 * and chooses between showing and hiding; it also sets paging dots and looping only when there are
 * two or more ads. resumeBanner and pauseBanner start and stop turning, and turning only starts
 * for two or more ads. AdvPagerAdapter reads advItems directly and builds one ImageView per page.
 * Taps do nothing until both setActivity and setAdvHelper have been called.
 */
package com.bratetix.commonapp.module.hot.bannerview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.adv.AdvManager;
import com.bratetix.commonapp.pojo.adv.AdvItem;
import com.bratetix.commonapp.pojo.adv.AdvResponse;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.ArrayList;

import lib.util.ListUtil;
import lib.viewpager.banner.ConvenientBanner;

/**
 * Turning banner of ad pictures. A tap hands the ad to the AdvManager, which opens what it links
 * to; with no ads the view is hidden.
 */
public class HotBannerView extends FrameLayout {
    /**
     * 4 000 ms between automatic page turns.
     */
    private static final long TURN_INTERVAL = 4000;
    private static final float HEIGHT_RATIO = 0.36f;//高宽比

    private ConvenientBanner banner;
    private Activity activity;
    private AdvManager advHelper;
    private final ArrayList<AdvItem> advItems = new ArrayList<>();

    public HotBannerView(Context context) {
        super(context);
        init();
    }

    public HotBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        banner = new ConvenientBanner(getContext());
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The banner stays hidden until setAdv receives at least one ad.
        setVisibility(GONE);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setAdvHelper(AdvManager advHelper) {
        this.advHelper = advHelper;
    }

    /**
     * The banner's height follows the given width.
     */
    public void setBannerWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // No params exist before the view is attached, so new ones are made. Example: width 1080
        // gives height (int)(1080 * 0.36) = 388.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, (int) (width * HEIGHT_RATIO));
        }
        lp.width = width;
        lp.height = (int) (width * HEIGHT_RATIO);
        setLayoutParams(lp);
    }

    public boolean hasAdv() {
        return !advItems.isEmpty();
    }

    /**
     * A null or empty reply hides the banner.
     */
    public void setAdv(AdvResponse response) {
        // Cleared first, so a failed or empty reply also removes ads shown earlier.
        advItems.clear();
        if (response != null && !ListUtil.isEmptyOrNull(response.data)) {
            advItems.addAll(response.data);
        }
        if (advItems.isEmpty()) {
            banner.stopTurning();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A new adapter on every call makes the pager rebuild its pages from the new list.
        banner.setAdapter(new AdvPagerAdapter());
        // With one ad there are no dots and no looping, since there is no other page to turn to.
        banner.setPointViewVisible(advItems.size() > 1);
        banner.setCanLoop(advItems.size() > 1);
        resumeBanner();
    }

    public void resumeBanner() {
        // Example: with one ad the banner stays still; with two or more it turns every
        // TURN_INTERVAL.
        if (advItems.size() > 1) {
            banner.startTurning(TURN_INTERVAL);
        }
    }

    public void pauseBanner() {
        banner.stopTurning();
    }

    private class AdvPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return advItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by the ImageView that instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final AdvItem item = advItems.get(position);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImage(getContext(), image, ApiUrls.imageUrl(item.banner));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that come before both setters have run are ignored.
                    if (advHelper != null && activity != null) {
                        advHelper.handleAdvClick(activity, item);
                    }
                }
            });
            container.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
