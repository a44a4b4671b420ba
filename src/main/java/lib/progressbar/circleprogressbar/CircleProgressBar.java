/*
 * Custom View that draws a ring progress indicator: a faint full circle, then a coloured arc whose
 * sweep comes from progress over max. Both setters only store the value and invalidate, so onDraw
 * always reads the latest pair.
 */
package lib.progressbar.circleprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上从 12 点方向顺时针画出 progress / max 的弧
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke is 3dp in pixels; onDraw insets the oval by half of it so the stroke is not
        // clipped at the view's edges.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        paint.setColor(Color.parseColor("#33ffffff"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#ff5a5f"));
        // The ratio is clamped to [0, 1] and is 0 when max is not positive; e.g. progress 150 of
        // 100 draws a full circle, progress 25 of 100 sweeps 90 degrees.
        float ratio = max <= 0 ? 0 : Math.max(0, Math.min(1, progress / (float) max));
        canvas.drawArc(oval, -90, 360 * ratio, false, paint);
    }
}
