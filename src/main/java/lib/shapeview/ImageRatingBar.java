/*
 * Draws five identical filled stars, one centred in each equal-width cell, rebuilding each one in
 * the shared Path on every draw; no rating value is kept or drawn.
 */
package lib.shapeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 评分条：横向平均排开 5 颗星
 */
public class ImageRatingBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public ImageRatingBar(Context context) {
        this(context, null);
    }

    public ImageRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#ffc107"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 5f;
        // The outer radius is half the smaller of cell width and view height, so each star fits
        // both ways.
        float r = Math.min(cell, getHeight()) / 2;
        for (int i = 0; i < 5; i++) {
            star.reset();
            for (int k = 0; k < 10; k++) {
                // Ten points alternate between the outer radius and 0.4 times it at 36-degree
                // steps, starting at -90 degrees so the first point is the top tip.
                double a = Math.PI / 5 * k - Math.PI / 2;
                float len = k % 2 == 0 ? r : r * 0.4f;
                float x = cell * i + cell / 2 + (float) (len * Math.cos(a));
                float y = getHeight() / 2f + (float) (len * Math.sin(a));
                if (k == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            canvas.drawPath(star, paint);
        }
    }
}
