/*
 * Lets the user frame part of an image and save it. Glide hands the bitmap to setImageBitmap, and
 * fitBox, called on load, resize, box changes and every gesture, rebuilds the centered crop box
 * and corrects the shared matrix so the image covers it. onTouchEvent feeds pinch scaling and
 * one-finger drags into that matrix, and onDraw darkens everything outside the box. cropToFile
 * maps the box back through the inverse matrix to bitmap pixels, writes them on a new thread, and
 * reports to the listener on the main thread.
 */
package lib.glide.costumcrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.FileOutputStream;

/**
 * 裁剪图片：图片由 Glide 载入；视图中央是 setCustomRatio 给定大小（像素）的裁剪框，框外变暗。
 * 拖动、双指缩放移动图片，图片始终盖满裁剪框。cropToFile 在后台把框内部分存成 JPEG。
 * setCropMode(1) 时裁剪框画成椭圆（输出仍为矩形）。结果经 CropListener 回调（主线程）。
 */
public class CropImageView extends ImageView {
    /**
     * Image-to-view transform, changed by the gestures and by fitBox and read back by cropToFile.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Crop box in view coordinates, rebuilt by every fitBox call.
     */
    private final RectF box = new RectF();
    private final Paint dim = new Paint();
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mask = new Path();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Requested box size in pixels; 0 or less falls back to a square three quarters of the view
     * width.
     */
    private int cropW, cropH;
    /**
     * 1 draws an oval frame; any other value draws a rectangle.
     */
    private int cropMode;
    /**
     * Touch point of the previous event, used to turn MOVE events into drag offsets.
     */
    private float lastX, lastY;
    private CropListener listener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type, ImageView draws through setImageMatrix, which fitBox sets.
        setScaleType(ScaleType.MATRIX);
        dim.setColor(Color.parseColor("#99000000"));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(getResources().getDisplayMetrics().density);
        // The inverse fill paints everything outside the added shape, so one drawPath darkens the
        // area around the box.
        mask.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Scaling happens about the fingers' focus, and fitBox then restores coverage, so
                // pinching the image smaller than the box is scaled back up.
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                fitBox(false);
                return true;
            }
        });
    }

    public void setListener(CropListener listener) {
        this.listener = listener;
    }

    public void setCropMode(int mode) {
        this.cropMode = mode;
        // Only the overlay changes; the box and the image stay where they are.
        invalidate();
    }

    /** 裁剪框宽高（像素），超出视图时按视图缩小 */
    public void setCustomRatio(int width, int height) {
        cropW = width;
        cropH = height;
        // Rebuilds the box for the new size and resets the image to cover it.
        fitBox(true);
    }

    public void loadImage(String path) {
        Glide.with(getContext()).asBitmap().load(path).into(target());
    }

    public void loadImage(Uri uri) {
        Glide.with(getContext()).asBitmap().load(uri).into(target());
    }

    private CustomTarget<Bitmap> target() {
        // Glide decodes the image for a 2048 by 2048 target rather than for its own full size.
        return new CustomTarget<Bitmap>(2048, 2048) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // This goes through the overridden setImageBitmap, so the image already covers the
                // box when the listener hears of success.
                setImageBitmap(resource);
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadError(new Exception("图片载入失败"));
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        };
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Every new bitmap resets the fit: scaled and centered so it just covers the box.
        fitBox(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The box depends on the view size, so it is recomputed and the image reset.
        fitBox(true);
    }

    private Bitmap bitmap() {
        Drawable d = getDrawable();
        // Only a bitmap drawable can be cropped; any other drawable counts as no image.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** 算出裁剪框；reset 时把图片缩放居中到刚好盖满框，否则只把图片移回（必要时放大）到盖满框 */
    private void fitBox(boolean reset) {
        Bitmap bm = bitmap();
        // Before layout the view has no size, so nothing is computed; onSizeChanged calls again
        // once it has one.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Without a request the box is 3/4 of the view width and as tall as it is wide, e.g. 810
        // by 810 in a 1080-wide view.
        float bw = cropW > 0 ? cropW : getWidth() * 3 / 4f, bh = cropH > 0 ? cropH : bw;
        // Shrinks to fit the view while keeping the ratio, never enlarging: 1200 by 600 in a 1080
        // by 1920 view gives shrink 0.9 and a 1080 by 540 box.
        float shrink = Math.min(1, Math.min(getWidth() / bw, getHeight() / bh));
        bw *= shrink;
        bh *= shrink;
        box.set((getWidth() - bw) / 2, (getHeight() - bh) / 2, (getWidth() + bw) / 2, (getHeight() + bh) / 2);
        if (bm != null) {
            if (reset) {
                // The larger ratio makes both sides reach the box: a 4000 by 3000 photo and an 810
                // box give s = max(0.2025, 0.27) = 0.27, i.e. 1080 by 810.
                float s = Math.max(box.width() / bm.getWidth(), box.height() / bm.getHeight());
                matrix.setScale(s, s);
                matrix.postTranslate(box.centerX() - bm.getWidth() * s / 2, box.centerY() - bm.getHeight() * s / 2);
            }
            RectF img = new RectF(0, 0, bm.getWidth(), bm.getHeight());
            matrix.mapRect(img);
            // If the image has become smaller than the box, it is scaled up about the box center
            // and its bounds are remapped.
            if (img.width() < box.width() || img.height() < box.height()) {
                float s = Math.max(box.width() / img.width(), box.height() / img.height());
                matrix.postScale(s, s, box.centerX(), box.centerY());
                img.set(0, 0, bm.getWidth(), bm.getHeight());
                matrix.mapRect(img);
            }
            // An image edge inside the box is pulled back to it, e.g. img.left 300 and box.left
            // 135 give dx -165; since the image is at least as wide as the box, only one side can
            // be inside.
            float dx = img.left > box.left ? box.left - img.left : img.right < box.right ? box.right - img.right : 0;
            float dy = img.top > box.top ? box.top - img.top : img.bottom < box.bottom ? box.bottom - img.bottom : 0;
            matrix.postTranslate(dx, dy);
            setImageMatrix(matrix);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning only happens with one finger and no pinch, so a two-finger gesture does not also
        // drag.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            fitBox(false);
        }
        // When the first finger lifts while others stay, the next pointer becomes the reference,
        // so the next drag does not jump.
        int i = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 && event.getPointerCount() > 1 ? 1 : 0;
        lastX = event.getX(i);
        lastY = event.getY(i);
        // Consuming every event keeps the view receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mask.reset();
        if (cropMode == 1) {
            mask.addOval(box, Path.Direction.CW);
        } else {
            mask.addRect(box, Path.Direction.CW);
        }
        // With the inverse fill the dim paint covers only the area outside the oval or rectangle.
        canvas.drawPath(mask, dim);
        if (cropMode == 1) {
            canvas.drawOval(box, border);
        } else {
            canvas.drawRect(box, border);
        }
    }

    /** 框内部分以 quality（0~1）的 JPEG 质量存到 path */
    public void cropToFile(final float quality, final String path) {
        final Bitmap bm = bitmap();
        if (bm == null) {
            if (listener != null) {
                listener.onCropError(new Exception("没有图片"));
            }
            return;
        }
        Matrix inverse = new Matrix();
        // The inverse matrix maps the view-space box to bitmap pixel coordinates.
        matrix.invert(inverse);
        RectF src = new RectF(box);
        inverse.mapRect(src);
        // Bounds are rounded and clamped to the bitmap: a box mapping to left 100.4, width 809.6
        // in a 900 px bitmap gives left 100 and w = min(800, 810) = 800.
        final int left = Math.max(0, Math.round(src.left)), top = Math.max(0, Math.round(src.top));
        final int w = Math.min(bm.getWidth() - left, Math.round(src.width()));
        final int h = Math.min(bm.getHeight() - top, Math.round(src.height()));
        // Cropping, compressing and writing run off the main thread, using bm and bounds fixed
        // beforehand, so later gestures do not change the output.
        new Thread(() -> {
            Exception error = null;
            try (FileOutputStream out = new FileOutputStream(path)) {
                // A width or height of 0 or less makes createBitmap throw, which is reported
                // through onCropError.
                Bitmap cut = Bitmap.createBitmap(bm, left, top, w, h);
                // quality 0.8 becomes 80; the cast truncates, so 0.999 gives 99.
                cut.compress(Bitmap.CompressFormat.JPEG, (int) (quality * 100), out);
            } catch (Exception e) {
                error = e;
            }
            final Exception err = error;
            // The result goes back to the main thread, and listener is read there, not when
            // cropToFile was called.
            post(() -> {
                if (listener == null) {
                    return;
                }
                if (err == null) {
                    listener.onCropSuccess(path);
                } else {
                    listener.onCropError(err);
                }
            });
        }).start();
    }

    /**
     * 载入与裁剪的结果
     */
    public static class CropListener {
        /**
         * Each method is empty, so a caller overrides only the results it needs; all are called on
         * the main thread.
         */
        public void onLoadSuccess() {
        }

        public void onLoadError(Exception e) {
        }

        public void onCropSuccess(String newFilePath) {
        }

        public void onCropError(Exception e) {
        }
    }
}
