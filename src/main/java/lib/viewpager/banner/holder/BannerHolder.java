/*
 * Holds the single, fixed View that one banner page shows.
 */
package lib.viewpager.banner.holder;

import android.view.View;

/**
 * 翻页中一页的 View 持有者
 */
public class BannerHolder {
    public final View itemView;

    public BannerHolder(View itemView) {
        this.itemView = itemView;
    }
}
