/*
 * Lays out the thumbnails of one DynamicItem as rows of three square images, up to the limit from
 * getMaxCount, which subclasses can change. setData rebuilds every row on each call and loads each
 * thumbnail URL. A tap builds a PicItem list from the full images and opens the large-picture
 * screen through ActivityRouter at that index, using the activity passed to setActivity.
 */
package com.bratetix.commonapp.widget.view.dynamic.ninepic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.largepic.PicItem;

import java.util.ArrayList;

/**
 * 动态图片，每行三张正方形缩略图，最多九张。点击打开大图查看
 */
public class DynamicNinePicView extends LinearLayout {
    /**
     * Passed to navigate when an image is tapped. It stays null until setActivity is called.
     */
    private Activity activity;

    public DynamicNinePicView(Context context) {
        this(context, null);
    }

    public DynamicNinePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    protected int getMaxCount() {
        return 9;
    }

    public void setData(int picWidth, DynamicItem item) {
        // Old rows are removed first, so reusing the view for another item never mixes in earlier
        // images.
        removeAllViews();
        ArrayList<String> thumbs = item.getImgs_thumb();
        if (thumbs == null) {
            return;
        }
        // For example, 11 thumbnails with a limit of 9 show 9 images in three rows.
        int count = Math.min(thumbs.size(), getMaxCount());
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new row starts at indexes 0, 3 and 6. row is set before its first use because i
            // starts at 0.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(2, 2, 2, 2);
            // Each image is a picWidth square, and the 2px padding sits inside that size.
            row.addView(image, new LayoutParams(picWidth, picWidth));
            ImageLoader.loadImage(getContext(), image, ApiUrls.imageUrl(thumbs.get(i)));
            // Copied into a final local so each click lambda captures its own image's index.
            final int position = i;
            image.setOnClickListener(v -> openLarge(item, position));
        }
    }

    private void openLarge(DynamicItem item, int position) {
        ArrayList<PicItem> list = new ArrayList<>();
        ArrayList<String> thumbs = item.getImgs_thumb();
        // The list follows imgs rather than the shown thumbnails, so it includes large images past
        // the display limit. A missing thumbnail falls back to the large image.
        for (int i = 0; i < item.imgs.size(); i++) {
            PicItem picItem = new PicItem();
            picItem.large = item.imgs.get(i);
            picItem.thum = i < thumbs.size() ? thumbs.get(i) : picItem.large;
            list.add(picItem);
        }
        Intent intent = new Intent();
        intent.putExtra("POSITION", position);
        intent.putExtra("LIST", list);
        ActivityRouter.getActivity("LARGEPICACTIVITY").navigate(activity, intent);
    }
}
