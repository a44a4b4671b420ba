/*
 * Screen that loads an image from a path or URI into a crop view and lets the user pick a frame or
 * rotate through a scale dialog. The frame can be square, portrait or landscape. On confirm it
 * crops to a .jpg path in the temp directory. initData relies on the fields readIntent fills and
 * starts loading under a progress dialog with a square frame. CropCallback closes that progress
 * dialog and delivers the result.
 */
package com.bratetix.commonapp.widget.activity.imagecrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.widget.dialog.CropScaleDialog;
import com.bratetix.commonbase.config.StoragePaths;

import lib.glide.costumcrop.CropImageView;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

/**
 * 图片裁剪页
 */
public class ImageCropActivity extends BaseTitleActivity {

    private LinearLayout cropLayout;
    private CropImageView cropView;
    private ImageView backView;
    private TextView confirmText;
    /**
     * Created on the first showCropDialog call and reused after that.
     */
    private CropScaleDialog cropDialog;
    private String picPath;
    private Uri picUri;
    /**
     * Mode from the "TYPE" extra, 0 when absent; it is passed to the crop view after loading
     * starts.
     */
    private int cropMode;
    private void hideCropLayout() {
        cropLayout.setVisibility(View.INVISIBLE);
    }

    private void cropAndSave() {
        // The output file is named by the current time in milliseconds. CropCallback dismisses the
        // progress shown here once the crop succeeds or fails.
        String newPath = StoragePaths.tempDir + DateUtil.getCurrentMS() + ".jpg";
        showProgress(getResources().getString(R.string.crop_image_progress));
        cropView.cropToFile(0.5f, newPath);
    }

    /**
     * Both sides are three quarters of the screen width, so 1080 px gives 810 by 810; multiplying
     * before dividing keeps the integer result exact.
     */
    final void setSquareRatio() {
        ratioType = "1";
        cropView.setCustomRatio(DisplayUtil.getDisplayMetrics(this).widthPixels * 3 / 4
                , DisplayUtil.getDisplayMetrics(this).widthPixels * 3 / 4
        );
    }

    /**
     * The sides are 2/3 and 8/9 of the screen width, a 3:4 shape; 1080 px gives 720 and 960.
     */
    final void setPortraitRatio() {
        ratioType = "2";
        cropView.setCustomRatio(DisplayUtil.getDisplayMetrics(this).widthPixels * 2 / 3
                , DisplayUtil.getDisplayMetrics(this).widthPixels * 8 / 9
        );
    }

    /**
     * The sides are 3/4 and 9/16 of the screen width, a 4:3 shape; 1080 px gives 810 and 607,
     * since integer division drops the 0.5.
     */
    final void setLandscapeRatio() {
        ratioType = "3";
        cropView.setCustomRatio(DisplayUtil.getDisplayMetrics(this).widthPixels * 3 / 4
                , DisplayUtil.getDisplayMetrics(this).widthPixels * 9 / 16
        );
    }

    /**
     * Decodes picPath afresh on each call and shows it turned 90 degrees, so each call shows the
     * file at 90 degrees and turns do not add up. If decoding returns null, nothing changes.
     */
    final void rotateImage() {
        Bitmap bm = BitmapFactory.decodeFile(picPath);
        if (bm == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        cropView.setImageBitmap(resizedBitmap);
        // The view is then sized to a square as wide as the screen.
        cropView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDisplayMetrics(this).widthPixels, DisplayUtil.getDisplayMetrics(this).widthPixels));
    }

    final void showCropLayout() {
        cropLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_back);
        cropView = findViewById(R.id.iv_src);
        confirmText = findViewById(R.id.tv_confirm);
        cropLayout = findViewById(R.id.ll_crop);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_crop);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        // Routes confirm and back clicks to onClick and crop-view events to CropCallback.
        super.bindListeners(savedInstanceState);
        confirmText.setOnClickListener(this);
        backView.setOnClickListener(this);
        cropView.setListener(new CropCallback(this));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Back finishes without setting a result.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_confirm) {
            cropAndSave();
        }
    }

    // chosen ratio: "1" square, "2" portrait, "3" landscape
    String ratioType;

    public void showCropDialog(View view) {
        if (cropDialog == null) {
            cropDialog = new CropScaleDialog(ImageCropActivity.this);
        }
        // The callback is replaced on every call. Hiding the crop layout pairs with
        // CropOptionListener.onDismiss, which shows it again.
        cropDialog.setCallback(new CropOptionListener(this));
        cropDialog.show();
        hideCropLayout();
    }

    /**
     * 旋转图片
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap newBitmap = null;
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        if (!newBitmap.equals(bitmap)) {
            bitmap.recycle();
        }
        return newBitmap;
    }


    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // Either image source may be absent; initData checks for both.
        picPath = intent.getStringExtra("PICPATH");
        picUri = intent.getParcelableExtra("PICURI");
        cropMode = intent.getIntExtra("TYPE",0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With neither a path nor a URI there is nothing to crop, so the screen closes at once.
        if (TextUtils.isEmpty(picPath) && picUri == null) {
            finish();
            return;
        }
        showProgress(getResources().getString(R.string.crop_image_loading));
        // A non-empty path wins over the URI when both are given.
        if (!StringUtil.isEmptyOrNull(picPath)) {
            cropView.loadImage(picPath);
        } else if (picUri != null) {
            cropView.loadImage(picUri);
        }
        // Square is the starting frame, matching ratioType "1" until the user picks another.
        setSquareRatio();
        cropView.setCropMode(cropMode);
    }
}
