/*
 * Holds the source bitmap, a pixelated copy made by shrinking it 24-fold and enlarging it back
 * without filtering, and one path list per mode. drawEdited paints the bitmap, then the mosaic
 * strokes used as a mask through which only the pixelated copy shows, then the red doodles. onDraw
 * calls it under a matrix that fits the bitmap centred in the view, and saveBitmap calls it
 * unscaled. Touch points go through the inverse matrix, so paths are stored in bitmap pixels;
 * setImageBitmap discards all strokes.
 */
package com.bratetix.commonapp.widget.activity.mosaicpic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bratetix.commonapp.widget.activity.mosaicpic.core.IMGMode;

import java.util.ArrayList;

/**
 * Shows a bitmap fitted to the view and lets the finger paint on it: red doodle lines, or mosaic
 * strokes that reveal a pixelated copy of the image. Strokes are kept in bitmap coordinates so
 * saveBitmap() renders them at full size; each mode has its own undo.
 */
public class IMGView extends View {
    /**
     * Each mosaic block is about this many bitmap pixels wide.
     */
    private static final int MOSAIC_BLOCK = 24;
    private Bitmap bitmap;
    private Bitmap mosaicBitmap;
    private IMGMode mode = IMGMode.NONE;
    private final ArrayList<Path> doodlePaths = new ArrayList<>();
    private final ArrayList<Path> mosaicPaths = new ArrayList<>();
    private Path current;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint doodlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint layerPaint = new Paint();

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doodlePaint.setStyle(Paint.Style.STROKE);
        doodlePaint.setColor(Color.RED);
        doodlePaint.setStrokeCap(Paint.Cap.ROUND);
        doodlePaint.setStrokeJoin(Paint.Join.ROUND);
        mosaicPaint.setStyle(Paint.Style.STROKE);
        mosaicPaint.setStrokeCap(Paint.Cap.ROUND);
        mosaicPaint.setStrokeJoin(Paint.Join.ROUND);
        // SRC_IN keeps the destination's alpha: drawn after the mosaic strokes inside a layer, the
        // pixelated copy shows only where strokes were painted.
        layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (mosaicBitmap != null) {
            // The old pixelated copy was made from the previous bitmap, so it is recycled; the
            // source bitmap itself is not recycled here.
            mosaicBitmap.recycle();
            mosaicBitmap = null;
        }
        doodlePaths.clear();
        mosaicPaths.clear();
        if (bitmap != null) {
            // E.g. 1200x900 shrinks to 50x37 and is enlarged back to 1200x900 without filtering,
            // so each small pixel becomes a hard-edged block about 24 pixels wide. The max with 1
            // keeps a tiny image from scaling to zero width, which createScaledBitmap rejects.
            int w = Math.max(1, bitmap.getWidth() / MOSAIC_BLOCK), h = Math.max(1, bitmap.getHeight() / MOSAIC_BLOCK);
            Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, false);
            mosaicBitmap = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
            small.recycle();
            // Stroke widths follow the image size: a longer side of 1200 gives 40-pixel mosaic
            // strokes and doodles about 13.3 pixels wide, the same share of the picture at any
            // resolution.
            float stroke = Math.max(bitmap.getWidth(), bitmap.getHeight()) / 30f;
            doodlePaint.setStrokeWidth(stroke / 3);
            mosaicPaint.setStrokeWidth(stroke);
        }
        updateMatrix();
        invalidate();
    }

    public IMGMode getMode() {
        return mode;
    }

    public void setMode(IMGMode mode) {
        this.mode = mode;
    }

    /**
     * Undo removes only the newest path of this mode; strokes of the other mode stay.
     */
    public void undoDoodle() {
        if (!doodlePaths.isEmpty()) {
            doodlePaths.remove(doodlePaths.size() - 1);
            invalidate();
        }
    }

    public void undoMosaic() {
        if (!mosaicPaths.isEmpty()) {
            mosaicPaths.remove(mosaicPaths.size() - 1);
            invalidate();
        }
    }

    /**
     * The edited image at the bitmap's own size; null when no bitmap is set.
     */
    public Bitmap saveBitmap() {
        if (bitmap == null) {
            return null;
        }
        // Drawn without the view matrix, so the result has the source's size whatever the view's
        // size; SaveImageTask hands it to SaveBitmapTask for writing.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawEdited(new Canvas(out));
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        // Without a bitmap or before layout the matrix stays identity, and so does its inverse.
        matrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // CENTER scales uniformly so the whole bitmap fits, then centres it; e.g. 1200x900 in
            // a 1080x1920 view is scaled by 0.9 to 1080x810 and shifted down by (1920 - 810) / 2 =
            // 555.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        // onTouchEvent uses the inverse; in the example a touch at (540, 960) maps to (540 / 0.9,
        // (960 - 555) / 0.9) = (600, 450) in the bitmap.
        matrix.invert(inverse);
    }

    private void drawEdited(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (!mosaicPaths.isEmpty() && mosaicBitmap != null) {
            // The layer makes SRC_IN compose against the strokes alone rather than the original
            // image below; restoring it lays the masked mosaic over the image.
            int layer = canvas.saveLayer(0, 0, bitmap.getWidth(), bitmap.getHeight(), null);
            for (Path p : mosaicPaths) {
                canvas.drawPath(p, mosaicPaint);
            }
            canvas.drawBitmap(mosaicBitmap, 0, 0, layerPaint);
            canvas.restoreToCount(layer);
        }
        // Doodles come last so red lines stay on top of mosaic areas.
        for (Path p : doodlePaths) {
            canvas.drawPath(p, doodlePaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so a recycled or missing bitmap draws nothing.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        drawEdited(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap or in NONE mode, touches fall back to the default View handling and draw
        // nothing.
        if (bitmap == null || mode == IMGMode.NONE) {
            return super.onTouchEvent(event);
        }
        float[] pt = {event.getX(), event.getY()};
        inverse.mapPoints(pt);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(pt[0], pt[1]);
                (mode == IMGMode.DOODLE ? doodlePaths : mosaicPaths).add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(pt[0], pt[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the stroke; moves arriving without a new down are then ignored.
                current = null;
                break;
        }
        invalidate();
        return true;
    }
}
