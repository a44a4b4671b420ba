/*
 * Rounds an ImageView's corners by drawing the image into an offscreen layer, then erasing
 * everything outside an 8dp rounded rectangle with a DST_OUT paint, and merging the layer back.
 */
package lib.shapeview.xfer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：needXfer 时（默认）用 Xfermode 把圆角外的部分清掉，圆角半径 8dp
 */
public class XfermodeImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outside = new Path();
    private boolean needXfer = true;

    public XfermodeImageView(Context context) {
        this(context, null);
    }

    public XfermodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // Inverse fill makes the path cover the area outside the rounded rectangle, which DST_OUT
        // then clears.
        outside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    public void setNeedXfer(boolean needXfer) {
        this.needXfer = needXfer;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When disabled or zero-sized, the image is drawn normally without an offscreen layer.
        if (!needXfer || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        // The separate layer keeps DST_OUT from clearing what was already drawn beneath the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        float r = 8 * getResources().getDisplayMetrics().density;
        outside.reset();
        outside.addRoundRect(0, 0, getWidth(), getHeight(), r, r, Path.Direction.CW);
        canvas.drawPath(outside, paint);
        canvas.restoreToCount(layer);
    }
}
