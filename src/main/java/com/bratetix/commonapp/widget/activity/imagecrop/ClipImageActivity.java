/*
 * Lets the user crop an image file. The activity decodes the file at the input path, turns it by
 * its EXIF orientation and shows it in a ClipImageView sized to a square of the screen width.
 * Callers build the launch Intent through ClipImageBuilder, and readIntentData reads those extras
 * back via fromIntent. A ratio dialog, handled by ClipOptionListener, resets the view's aspect and
 * reloads the image, and the crop layout is hidden while the dialog is open. Confirming shows a
 * progress dialog and runs SaveCropTask; cropBitmap either lets the view clip or, when scale
 * exceeds 1, decodes the matching region straight from the file.
 */
package com.bratetix.commonapp.widget.activity.imagecrop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.widget.dialog.CropScaleDialog;

import java.io.IOException;

import lib.util.DisplayUtil;

public class ClipImageActivity extends BaseTitleActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView confirmView;
    private LinearLayout cropLayout;
    ClipImageView clipView;

    String outputPath;
    String inputPath;
    int maxWidth;

    /**
     * Degrees the decoded file is turned by, one of 0, 90, 180 or 270 from getExifRotation;
     * loadImage sets it and cropBitmap reuses it to map the crop back to file coordinates.
     */
    int rotation; // 角度
    /**
     * Factor from the shown bitmap's pixels to the file's pixels; cropBitmap decodes from the file
     * only when it is above 1, and otherwise lets the view clip.
     */
    int scale; // 倍数
    /**
     * Dimensions that toRotatedRect subtracts from when it mirrors coordinates for 90, 180 and 270
     * degree rotations.
     */
    int imageWidth;
    int imageHeight;

    ProgressDialog progressDialog;
    private CropScaleDialog cropDialog;

    /**
     * Code of the chosen ratio, the same codes the dialog reports: "1" for 1:1, "2" for 3:4, "3"
     * for 4:3.
     */
    String cropRatio="2";//剪裁比

    @Override
    protected void readIntentData(Bundle savedInstanceState) {
        // This uses clipView, so findViews must already have run; the image loads only once the
        // posted task runs, which is after aspect, tip and max width are set.
        ClipImageBuilder builder = ClipImageBuilder.fromIntent(getIntent());
        outputPath = builder.getOutputPath();
        inputPath = builder.getInputPath();
        maxWidth = builder.getMaxWidth();

        clipView.setAspect(builder.getAspectX(), builder.getAspectY());
        clipView.setTip(builder.getTip());
        clipView.setMaxOutputWidth(maxWidth);
        loadImageLater();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.msg_clipping_image));

    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        clipView = (ClipImageView) findViewById(R.id.clip_image_view);
        backView = (ImageView) findViewById(R.id.iv_back);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        cropLayout = (LinearLayout) findViewById(R.id.ll_crop);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clip_image);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public static class ClipImageBuilder {
        private int aspectX;
        private int aspectY;
        private int maxWidth;
        private String outputPath;
        private String inputPath;
        private String tip;

        /**
         * startWithMode calls this, so a launch with a null or empty input or output path fails
         * with IllegalArgumentException before any Intent is sent.
         */
        private void checkPaths() {
            if (TextUtils.isEmpty(inputPath)) {
                throw new IllegalArgumentException("The input path could not be empty");
            }
            if (TextUtils.isEmpty(outputPath)) {
                throw new IllegalArgumentException("The output path could not be empty");
            }
        }

        /**
         * The constructor is private, so instances come only from builder() or fromIntent.
         */
        private ClipImageBuilder() {
        }

        public ClipImageBuilder setInputPath(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public ClipImageBuilder setOutputPath(String outputPath) {
            this.outputPath = outputPath;
            return this;
        }

        public ClipImageBuilder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        public ClipImageBuilder setAspectX(int aspectX) {
            this.aspectX = aspectX;
            return this;
        }

        public ClipImageBuilder setAspectY(int aspectY) {
            this.aspectY = aspectY;
            return this;
        }

        public ClipImageBuilder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public int getAspectX() {
            return aspectX;
        }

        public int getAspectY() {
            return aspectY;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public String getOutputPath() {
            return outputPath;
        }

        public String getInputPath() {
            return inputPath;
        }

        public String getTip() {
            return tip;
        }

        public void start(Activity activity, int requestCode) {
            startWithMode(activity, requestCode, false);
        }

        /**
         * These extra keys must match the ones fromIntent reads, or the activity gets default
         * values.
         */
        public void startWithMode(Activity activity, int requestCode, boolean publishVideoMode) {
            checkPaths();
            Intent intent = new Intent(activity, ClipImageActivity.class);
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("maxWidth", maxWidth);
            intent.putExtra("tip", tip);
            intent.putExtra("inputPath", inputPath);
            intent.putExtra("outputPath", outputPath);
            intent.putExtra("PUBLISHVIDEOMODE", publishVideoMode);
            activity.startActivityForResult(intent, requestCode);
        }

        /**
         * Missing extras fall back to a 1:1 aspect, a max width of 0 and null strings; cropBitmap
         * treats a max width of 0 as no width cap. Paths are not checked here.
         */
        public static ClipImageBuilder fromIntent(Intent intent) {
            return new ClipImageBuilder()
                    .setAspectX(intent.getIntExtra("aspectX", 1))
                    .setAspectY(intent.getIntExtra("aspectY", 1))
                    .setMaxWidth(intent.getIntExtra("maxWidth", 0))
                    .setTip(intent.getStringExtra("tip"))
                    .setInputPath(intent.getStringExtra("inputPath"))
                    .setOutputPath(intent.getStringExtra("outputPath"));
        }
    }

    public static ClipImageBuilder builder() {
        return new ClipImageBuilder();
    }

    @Override
    public void onBackPressed() {
        // Sets the cancelled result, carrying back the launch Intent, before super finishes the
        // activity.
        setResult(Activity.RESULT_CANCELED, getIntent());
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                startCrop();
                break;
        }
    }

    private void startCrop() {
        // A null output path closes the screen without cropping; builder launches pass checkPaths,
        // which rejects empty paths.
        if (outputPath != null) {
            progressDialog.show();
            new SaveCropTask(this).execute();
        } else {
            finish();
        }
    }

    /**
     * Returns the cropped bitmap; with scale at 1 or below, the view's own clip is used as is.
     */
    final Bitmap cropBitmap() {
        if (scale <= 1) {
            return clipView.clip();
        }
        float[] values = clipView.getClipMatrixValues();
        float preScale = values[Matrix.MSCALE_X];
        float preTranX = values[Matrix.MTRANS_X];
        float preTranY = values[Matrix.MTRANS_Y];
        Rect clipBorder = clipView.getClipBorder();
        // Undoes the view matrix: subtracting the translation and dividing by the scale turns the
        // border's view coordinates into shown-bitmap pixels, then scale lifts them to file
        // pixels. Example: preScale 0.5, preTranX -100 and border left 50 give rectX (100+50)/0.5
        // = 300, and scale 2 makes it 600.
        float rectX = (-preTranX + clipBorder.left) / preScale;
        float rectY = (-preTranY + clipBorder.top) / preScale;
        float rectWidth = clipBorder.width() / preScale;
        float rectHeight = clipBorder.height() / preScale;
        rectX *= scale;
        rectY *= scale;
        rectWidth *= scale;
        rectHeight *= scale;

        RectF rect = new RectF(rectX, rectY, rectX + rectWidth, rectY + rectHeight);
        // The rectangle is in rotated coordinates while the decoder reads the unrotated file, so
        // it is mapped back first.
        Rect newRect = toRotatedRect(rect);

        BitmapFactory.Options options = new BitmapFactory.Options();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        // Only a positive maxWidth caps the output. Example: rectWidth 4000 and maxWidth 1000 give
        // inSampleSize 2, the decoder returns a region 2000 pixels wide, and the post scale
        // 1000/2000 = 0.5 brings it to 1000.
        if (maxWidth > 0 && rectWidth > maxWidth) {
            options.inSampleSize = calcSampleSize((int) rectWidth, maxWidth);
            // This local shadows the scale field within this block.
            float scale = maxWidth / (rectWidth / options.inSampleSize);
            matrix.postScale(scale, scale);
        }

        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(inputPath, false);
            Bitmap bm = decoder.decodeRegion(newRect, options);
            showLayoutLater();
            // The matrix both turns the region upright and applies any remaining downscale,
            // without filtering.
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
        } catch (Exception e) {
            return clipView.clip();
        } finally {
            // Frees the decoder on every path, including after a return inside the try.
            if (decoder != null && !decoder.isRecycled()) {
                decoder.recycle();
            }
        }
    }

    /**
     * Doubles the sample size while half the current width is still above maxWidth, so the decoded
     * width stays above maxWidth and the matrix in cropBitmap only has to shrink the rest.
     * Example: 4000 and 1000 step through 2000, then 1000, and stop at 2; 1500 and 1000 give 1.
     */
    static int calcSampleSize(int srcWidth, int maxWidth) {
        int inSampleSize = 1;
        int borderWidth = srcWidth / 2;
        while (borderWidth > maxWidth) {
            borderWidth /= 2;
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Maps a rectangle from the rotated image's coordinates back to the file's own by mirroring
     * against imageWidth or imageHeight. Example: rotation 90, imageHeight 1000 and rect (100,
     * 200, 300, 400) become (200, 700, 400, 900). Any other rotation value copies the rectangle,
     * truncating each edge to int.
     */
    private Rect toRotatedRect(RectF rect) {
        Rect fileRect;
        switch (rotation) {
            case 90:
                fileRect = new Rect(
                        (int) (rect.top),
                        (int) (imageHeight - rect.right),
                        (int) (rect.bottom),
                        (int) (imageHeight - rect.left)
                );
                break;
            case 180:
                fileRect = new Rect(
                        (int) (imageWidth - rect.right),
                        (int) (imageHeight - rect.bottom),
                        (int) (imageWidth - rect.left),
                        (int) (imageHeight - rect.top)
                );
                break;
            case 270:
                fileRect = new Rect(
                        (int) (imageWidth - rect.bottom),
                        (int) (rect.left),
                        (int) (imageWidth - rect.top),
                        (int) (rect.right)
                );
                break;
            default:
                fileRect = new Rect((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
        }
        return fileRect;
    }


    private void hideCropLayout() {
        cropLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示按钮
     */
    private void showLayoutLater() {
        // Posting runs showCropLayout on the UI thread's queue, whichever thread cropBitmap runs
        // on.
        clipView.post(new Runnable() {
            @Override
            public void run() {
                showCropLayout();
            }
        });
    }

    public void showCropDialog(View v) {
        // The dialog is created once and reused, but the callback is replaced each time it is
        // shown.
        if (cropDialog == null) {
            cropDialog = new CropScaleDialog(this);
        }
        cropDialog.setCallback(new ClipOptionListener(this));
        cropDialog.show();
        // The crop layout stays hidden until the listener calls showCropLayout on a pick or a
        // dismiss.
        hideCropLayout();
    }

    /**
     * 设置剪裁比例为1：1
     */
    final void setRatio1To1() {
        // After the refresh, the image is reloaded, so loadImage decodes the file again and sets
        // the bitmap under the new aspect.
        cropRatio="1";
        clipView.setAspect(1, 1);
        clipView.refresh();
        loadImageLater();
    }

    /**
     * 设置剪裁比例为3：4
     */
    final void setRatio3To4() {
        cropRatio="2";
        clipView.setAspect(3, 4);
        clipView.refresh();
        loadImageLater();
    }

    /**
     * 设置剪裁比例为4：3
     */
    final void setRatio4To3() {
        cropRatio="3";
        clipView.setAspect(4, 3);
        clipView.refresh();
        loadImageLater();
    }


    /**
     * Rotates the decoded file by its EXIF orientation, stored in the rotation field.
     */
    final void loadImage() {
        // Decodes the whole file at full size; the EXIF rotation is then applied with filtering,
        // and the result is what the view clips from.
        Bitmap bitmap = BitmapFactory.decodeFile(inputPath);

        rotation = getExifRotation(inputPath);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotation);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // After setting the bitmap, the view is forced to a square whose side is the screen width.
        clipView.setImageBitmap(bitmap);
        /**
         * 设置正方形
         */
        clipView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDisplayMetrics(this).widthPixels, DisplayUtil.getDisplayMetrics(this).widthPixels));
    }

    /**
     * 稍后加载图片
     */
    private void loadImageLater() {
        // Posting defers decoding until the view's queue runs the task, which is after the calling
        // method has returned.
        clipView.post(new Runnable() {
            @Override
            public void run() {
                loadImage();
            }
        });
    }

    /**
     * 显示按钮
     */
    final void showCropLayout() {
        cropLayout.setVisibility(View.VISIBLE);
    }


    static class ClipOptionListener extends CropScaleDialog.CropScaleCallback {

        ClipImageActivity activity;

        public ClipOptionListener(ClipImageActivity activity) {
            this.activity = activity;
        }

        // The dialog reports "1" (1:1), "2" (3:4) or "3" (4:3), and a dismiss as cancel.
        @Override
        public void onRatioPicked(String ratio) {
            // Any other code does nothing, and the crop layout stays hidden until a dismiss calls
            // cancel.
            if ("1".equals(ratio)) {
                oneToOne();
            } else if ("2".equals(ratio)) {
                threeToFour();
            } else if ("3".equals(ratio)) {
                fourToThree();
            }
        }

        @Override
        public void onDismiss() {
            cancel();
        }

        /**
         * Each choice shows the crop layout again before it changes the aspect.
         */
        public void oneToOne() {
            activity.showCropLayout();
            activity.setRatio1To1();
        }

        public void threeToFour() {
            activity.showCropLayout();
            activity.setRatio3To4();
        }

        public void fourToThree() {
            activity.showCropLayout();
            activity.setRatio4To3();
        }

        public void cancel() {
            activity.showCropLayout();
        }

    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees. Normal, missing, mirrored or
     * transposed orientations give 0, and an unreadable file also gives 0 after its stack trace is
     * printed.
     */
    public static int getExifRotation(String imageUri) {
        int exifRotation = 0;

        try {
            ExifInterface exif = new ExifInterface(imageUri);
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return exifRotation;
    }

}
