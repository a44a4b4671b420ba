/*
 * Floating ad view that stays hidden until an ad list arrives. init builds an 80dp ad image with a
 * quarter-size close button at its top-end corner. showAdvList loads the first item's image and
 * makes the view visible. setActivity supplies the Activity that a tap on the image navigates
 * from. init must run before showAdvList, which otherwise does nothing.
 */
package com.bratetix.commonapp.widget.view.roomadv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.adv.AdvItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.ArrayList;

/**
 * 悬浮广告：显示第一条广告图，点击打开广告网页，右上角可关闭
 */
public class FloatAdvFL extends FrameLayout {
    private Activity activity;
    private ImageView advImage;

    public FloatAdvFL(Context context) {
        this(context, null);
    }

    public FloatAdvFL(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void init(Application application) {
        // Repeat calls return here, so the child views are added only once.
        if (advImage != null) {
            return;
        }
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        advImage = new ImageView(getContext());
        advImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(advImage, new LayoutParams(size, size));
        ImageView closeImage = new ImageView(getContext());
        closeImage.setImageResource(R.drawable.float_adv_close);
        // A quarter of the image's pixel size, e.g. 20dp next to the 80dp image.
        addView(closeImage, new LayoutParams(size / 4, size / 4, Gravity.END | Gravity.TOP));
        // Closing only hides the view; a later showAdvList makes it visible again.
        closeImage.setOnClickListener(v -> setVisibility(GONE));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void showAdvList(ArrayList<AdvItem> list) {
        // Null or empty lists leave the current image and visibility unchanged.
        if (advImage == null || list == null || list.isEmpty()) {
            return;
        }
        final AdvItem item = list.get(0);
        ImageLoader.loadImage(getContext(), advImage, ApiUrls.imageUrl(item.banner));
        // Each call replaces the earlier click handler; activity is read at tap time, so
        // setActivity may also come after this call.
        advImage.setOnClickListener(v -> {
            if (activity != null && AdvItem.checkIsUrl(activity, item.url)) {
                Intent intent = new Intent();
                intent.putExtra("URL", item.url);
                intent.putExtra("TITLE", item.title);
                ActivityRouter.getActivity(ActivityRouter.WEB_ACTIVITY).navigate(activity, intent);
            }
        });
        setVisibility(VISIBLE);
    }
}
