/*
 * Shows a three-image, tap-through guide overlay anchored to other views. The overlay starts
 * hidden. A caller positions the images with showAtViews, which also reveals the first image. Each
 * tap then advances one step, swaps the visible image and notifies an optional GuideListener. The
 * step counter is never reset, so one instance walks through the sequence once.
 */
package com.bratetix.commonapp.module.oto.user.guide;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bratetix.commonapp.R;

import lib.util.DisplayUtil;

public class OtoUserGuideView extends RelativeLayout implements View.OnClickListener {
    private ImageView guideImage1;
    private ImageView guideImage2;
    private ImageView guideImage3;
    /**
     * Number of taps after which onFinish is reported instead of onNext.
     */
    private int totalSteps = 3;
    private int currentStep = 0;
    private GuideListener listener;

    public OtoUserGuideView(Context context) {
        super(context);
        initView();
    }

    public OtoUserGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OtoUserGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OtoUserGuideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflates into this layout itself (attachToRoot true) and makes the whole overlay the click
     * target, so a tap anywhere advances the guide.
     */
    private void initView() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_otouser_guide, this, true);
        guideImage1 = itemView.findViewById(R.id.iv_guide_1);
        guideImage2 = itemView.findViewById(R.id.iv_guide_2);
        guideImage3 = itemView.findViewById(R.id.iv_guide_3);
        setOnClickListener(this);
        setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Steps past 2 change no image. For example, the third tap makes currentStep 3, which
        // equals totalSteps, so onFinish fires, and every later tap fires onFinish again.
        currentStep++;
        if (currentStep == 1) {
            guideImage1.setVisibility(INVISIBLE);
            guideImage2.setVisibility(VISIBLE);
        } else if (currentStep == 2) {
            guideImage2.setVisibility(INVISIBLE);
            guideImage3.setVisibility(VISIBLE);
        }

        if (listener != null) {
            if (currentStep >= totalSteps) {
                listener.onFinish();
            } else {
                listener.onNext();
            }
        }
    }

    public void showAtViews(View... views) {
        if (views != null && views.length > 0) {
            float centerX;
            float centerY;
            if (views.length > 0) {
                centerY = DisplayUtil.getViewTopY(views[0]);
                // The offsets use measured sizes, so this is meaningful only after layout.
                // Example: an overlay 1080 wide with a 400-wide first image gives 1080 / 2 - 400 =
                // 140; a negative result is clamped to 0.
                centerX = getWidth() / 2 - guideImage1.getWidth();
                centerX= centerX<0?0:centerX;
                guideImage1.setTranslationX(centerX);
                guideImage1.setTranslationY(centerY - guideImage1.getHeight());
            }
            // The second image sits just below views[1] and to its left by its own width. The
            // third image is only moved vertically, ending just above views[2].
            if (views.length > 1) {
                centerY = DisplayUtil.getViewBottomY(views[1]);
                centerX = DisplayUtil.getViewLeftX(views[1]) - guideImage2.getWidth();
                centerX= centerX<0?0:centerX;
                guideImage2.setTranslationX(centerX);
                guideImage2.setTranslationY(centerY);
            }

            if (views.length > 2) {
                centerY = DisplayUtil.getViewTopY(views[2]);
                guideImage3.setTranslationY(centerY - guideImage3.getHeight());
            }
        }
        guideImage1.setVisibility(VISIBLE);
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    /**
     * A concrete class with empty callbacks, so a listener overrides only the event it needs.
     */
    public static class GuideListener {
        public void onNext() {
        }

        public void onFinish() {
        }
    }
}
