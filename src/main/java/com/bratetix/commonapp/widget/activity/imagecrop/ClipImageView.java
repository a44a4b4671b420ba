/*
 * Keeps one Matrix that maps the drawable into view coordinates. refresh sizes the centred border
 * from the view size and aspect ratio, and fitImage then scales the image so it just covers the
 * border and derives the zoom limits from that scale. Every drag or zoom post-multiplies the
 * matrix and then calls keepCovered to pull the image edges back over the border. Touch events go
 * to a ClipDoubleTapListener first; while animating is true, pinch starts and drags are ignored
 * until ZoomAnimator clears it. clip draws the drawable through the same matrix, shifted by the
 * border's corner, into a bitmap the size of the border.
 */
package com.bratetix.commonapp.widget.activity.imagecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for cropping: a clip border of the given aspect ratio sits in the middle, the image
 * can be moved, pinched and double-tap zoomed under it but always covers the border, and clip()
 * returns the part inside the border.
 */
public class ClipImageView extends AppCompatImageView implements ScaleGestureDetector.OnScaleGestureListener {
    private final Matrix matrix = new Matrix();
    /**
     * Scratch array that getScale and getClipMatrixValues fill from the matrix before reading.
     */
    private final float[] values = new float[9];
    private final Rect clipBorder = new Rect();
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private int aspectX = 1;
    private int aspectY = 1;
    private String tip;
    private int maxOutputWidth;
    private float lastX, lastY;
    /**
     * Zoom limits that onScale clamps to; they stay at 1 and 4 until fitImage sets them to the
     * covering scale and four times that.
     */
    float minScale = 1f;
    float maxScale = 4f;
    /**
     * True while a ZoomAnimator runs; it is cleared when the animator reaches its target, and
     * until then pinches and one-finger drags leave the matrix alone.
     */
    boolean animating = false;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextAlign(Paint.Align.CENTER);
        tipPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new ClipDoubleTapListener(this));
    }

    public void setAspect(int aspectX, int aspectY) {
        if (aspectX > 0 && aspectY > 0) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
        }
        // An invalid ratio (zero or negative) is ignored and the old one kept, but the refresh
        // runnable is still queued.
        post(new ViewRefreshRunnable(this));
    }

    public void setTip(String tip) {
        this.tip = tip;
        invalidate();
    }

    public void setMaxOutputWidth(int maxOutputWidth) {
        this.maxOutputWidth = maxOutputWidth;
    }

    public Rect getClipBorder() {
        return clipBorder;
    }

    public float[] getClipMatrixValues() {
        matrix.getValues(values);
        // A copy is returned so callers cannot change the scratch array that later reads
        // overwrite.
        return values.clone();
    }

    public float getScale() {
        matrix.getValues(values);
        // The X scale stands for the whole zoom because every scaling here uses equal X and Y
        // factors and nothing rotates.
        return values[Matrix.MSCALE_X];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refresh();
    }

    /**
     * Recomputes the border for the current size and ratio and fits the image to it again.
     */
    public void refresh() {
        int w = getWidth(), h = getHeight();
        // Before layout the size is zero; onSizeChanged calls this again once the size is known.
        if (w == 0 || h == 0) {
            return;
        }
        // The border width is 90% of the view width and its height follows the ratio; if that is
        // too tall, the height is capped at 90% of the view height and the width follows. E.g.
        // 1080x1920 at 1:1 gives 972x972 at (54,474)-(1026,1446); at 1:2 the height 1944 exceeds
        // 1728, so the border becomes 864x1728.
        int bw = w * 9 / 10;
        int bh = bw * aspectY / aspectX;
        if (bh > h * 9 / 10) {
            bh = h * 9 / 10;
            bw = bh * aspectX / aspectY;
        }
        clipBorder.set((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2);
        fitImage();
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // Nothing to fit without a drawable, before refresh has sized the border, or for a
        // drawable with no intrinsic size.
        if (d == null || clipBorder.isEmpty() || d.getIntrinsicWidth() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // The larger of the two ratios makes the shorter side fill the border. E.g. a 2000x1000
        // image on a 972x972 border gives max(0.486, 0.972) = 0.972: the image becomes 1944x972,
        // matching the height and overflowing the width.
        float scale = Math.max(clipBorder.width() / dw, clipBorder.height() / dh);
        minScale = scale;
        maxScale = scale * 4;
        matrix.setScale(scale, scale);
        // Centres the scaled image on the border's centre; for the example on a 1080x1920 view, dx
        // = 540 - 972 = -432 and dy = 960 - 486 = 474.
        matrix.postTranslate(clipBorder.centerX() - dw * scale / 2, clipBorder.centerY() - dh * scale / 2);
        setImageMatrix(matrix);
    }

    /**
     * Moves the image back so that it covers the whole border.
     */
    private void keepCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        float dx = 0, dy = 0;
        // Only one side is corrected per axis. This is enough because the image is at least as
        // large as the border, which the minScale clamp in onScale keeps during pinches, so the
        // left and right edges cannot both be inside it.
        if (r.left > clipBorder.left) {
            dx = clipBorder.left - r.left;
        } else if (r.right < clipBorder.right) {
            dx = clipBorder.right - r.right;
        }
        if (r.top > clipBorder.top) {
            dy = clipBorder.top - r.top;
        } else if (r.bottom < clipBorder.bottom) {
            dy = clipBorder.bottom - r.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private void zoomTo(float target, float x, float y) {
        // Zoom is applied as a relative factor, target over current; e.g. 0.972 to 1.944 gives a
        // factor of 2 around (x, y). The image is then re-covered, because zooming out around an
        // off-centre point can expose the border.
        float factor = target / getScale();
        matrix.postScale(factor, factor, x, y);
        keepCovered();
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Clamps the pinched scale into the limits; e.g. with limits 0.972 and 3.888, a scale of
        // 3.5 pinched by 1.5 would be 5.25 and is cut to 3.888.
        float target = Math.max(minScale, Math.min(maxScale, getScale() * detector.getScaleFactor()));
        zoomTo(target, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Refusing to start a pinch while animating keeps the gesture and ZoomAnimator from both
        // changing the matrix.
        return !animating;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The double-tap detector sees each event first; when it consumes one, the scale detector
        // and drag tracking skip that event.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag moves the image only with one finger and no pinch in progress; the last
                // point is updated in every case, so a drag resumed after a pinch does not jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && !animating) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the remaining one becomes the reference point, so the next
                // move delta is measured from it rather than from the finger that left.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
        }
        return true;
    }

    /**
     * Steps the zoom toward targetScale around (x, y) one frame at a time.
     */
    class ZoomAnimator implements Runnable {
        private final float targetScale;
        private final float x, y;
        private final float step;

        ZoomAnimator(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.x = x;
            this.y = y;
            // The scale changes by 7% per frame in the needed direction; e.g. from 1 to 2, 1.07^10
            // ≈ 1.967 is still short and 1.07^11 ≈ 2.105 passes, so the 11th frame snaps to 2.
            this.step = getScale() < targetScale ? 1.07f : 0.93f;
        }

        @Override
        public void run() {
            float next = getScale() * step;
            // A step that would reach or pass the target is replaced by the target itself, so the
            // zoom ends exactly on it without overshooting.
            boolean done = step > 1 ? next >= targetScale : next <= targetScale;
            zoomTo(done ? targetScale : next, x, y);
            if (done) {
                animating = false;
            } else {
                // Runs again after 16 ms, about 60 frames a second, until done.
                postDelayed(this, 16);
            }
        }
    }

    /**
     * The part of the image inside the border, scaled down to the max output width if wider.
     */
    public Bitmap clip() {
        Drawable d = getDrawable();
        // The output has the border's size in view pixels, so its resolution depends on the screen
        // and not on the image; without a drawable it stays blank and transparent.
        Bitmap out = Bitmap.createBitmap(clipBorder.width(), clipBorder.height(), Bitmap.Config.ARGB_8888);
        if (d != null) {
            Canvas canvas = new Canvas(out);
            // Shifting by the border's corner and then applying the image matrix puts the border's
            // top-left at the bitmap's origin.
            canvas.translate(-clipBorder.left, -clipBorder.top);
            canvas.concat(matrix);
            d.draw(canvas);
        }
        if (maxOutputWidth > 0 && out.getWidth() > maxOutputWidth) {
            // Keeps the aspect ratio; e.g. 972x1296 with a maximum width of 600 gives a height of
            // 1296 * 600 / 972 = 800.
            int h = out.getHeight() * maxOutputWidth / out.getWidth();
            Bitmap scaled = Bitmap.createScaledBitmap(out, maxOutputWidth, h, true);
            // Only the scaled copy is returned, so the full-size one is recycled at once.
            out.recycle();
            out = scaled;
        }
        return out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // Four rectangles dim everything above, below, left and right of the border, leaving the
        // border area itself undimmed before the white outline is drawn.
        canvas.drawRect(0, 0, w, clipBorder.top, maskPaint);
        canvas.drawRect(0, clipBorder.bottom, w, h, maskPaint);
        canvas.drawRect(0, clipBorder.top, clipBorder.left, clipBorder.bottom, maskPaint);
        canvas.drawRect(clipBorder.right, clipBorder.top, w, clipBorder.bottom, maskPaint);
        canvas.drawRect(clipBorder, borderPaint);
        if (tip != null) {
            // The tip's baseline sits two text sizes below the border, centred across the view.
            canvas.drawText(tip, w / 2f, clipBorder.bottom + tipPaint.getTextSize() * 2, tipPaint);
        }
    }
}
