package com.bratetix.commonapp.rank2;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The animated ornament of the top-three block; startAnimation plays its drawable when that is
 * animatable.
 */
public class Top3AnimView extends AppCompatImageView {

    public Top3AnimView(Context context) {
        super(context);
    }

    public Top3AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        Drawable d = getDrawable();
        if (d instanceof Animatable && !((Animatable) d).isRunning()) {
            ((Animatable) d).start();
        }
    }
}
