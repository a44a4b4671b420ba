/*
 * Lets the user replace their live cover image. It shows the current cover from UserCache, offers
 * camera or gallery when the cover is tapped, and uploads the result on submit. Each source first
 * passes a permission request, then the camera or gallery, then ImageCropActivity, with request
 * codes 3, 2 and 9 routed in onActivityResult; only the crop reply sets selectedPath and previews
 * it. Submitting with nothing selected just closes the page, otherwise FileUploader uploads the
 * path.
 */
package com.bratetix.commonapp.module.editinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.upload.FileUploader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;
import com.bratetix.commonbase.config.StoragePaths;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;

import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

public class EditLiveCoverActivity extends BaseTitleActivity implements BaseActivity2 {

    private ImageView backView;
    private TextView submitView;
    private ImageView coverView;
    /**
     * Created on the first upload and reused for later submits.
     */
    private FileUploader coverSaver;

    /**
     * Built once on first tap; its listener is attached only at creation.
     */
    private PhotoTypeDialog imageChooseDialog;
    /**
     * Shared by the camera and storage requests; created on first use.
     */
    private RxPermissions rxPermissions;
    /**
     * Target file the camera writes to, set just before the camera is launched.
     */
    private String cameraPath;
    /**
     * Path of the latest cropped image; empty or null means there is nothing to upload.
     */
    private String selectedPath;

    @Override
    protected void findViews(Bundle bundle) {
        backView = findViewById(R.id.iv_back);
        submitView = findViewById(R.id.tv_submit);
        coverView = findViewById(R.id.iv_cover);
    }

    @Override
    protected void setContentLayout(Bundle bundle) {
        setContentView(R.layout.activity_livecover);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        backView.setOnClickListener(this);
        coverView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, leaving the previous selection untouched.
        if (resultCode == RESULT_OK) {
            // 3 拍照返回，2 相册返回，9 裁剪返回
            if (requestCode == 3) {
                // cameraPath is set by takePhoto before the camera starts. It is kept in instance
                // state so it survives recreation while the camera is open.
                startCrop(cameraPath);
            } else if (requestCode == 2) {
                // The gallery reply carries a Uri, which is turned into a file path before
                // cropping.
                startCrop(SysUtil.getRealpathFromUri(EditLiveCoverActivity.this, data.getData()));
            } else if (requestCode == 9) {
                // The crop screen returns its output under the same PICPATH key used to send the
                // input.
                selectedPath = data.getStringExtra("PICPATH");
                ImageLoader.loadLocalImage(this, coverView, selectedPath);
            }

        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            submit();
        } else if (id == R.id.iv_cover) {
            showChooseDialog();
        }

    }

    private void showChooseDialog() {
        if (imageChooseDialog == null) {
            imageChooseDialog = new PhotoTypeDialog(EditLiveCoverActivity.this);
            imageChooseDialog.setListener(new CoverDialogListener(this));
        }
        imageChooseDialog.show();
    }


    private void choosePhoto() {
        SysUtil.choosePhoto(EditLiveCoverActivity.this, 2);
    }

    /**
     * Entry point for StoragePermissionObserver once storage access is granted.
     */
    final void choosePhotoAfterPermission() {
        choosePhoto();
    }

    final void requestCameraPermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // The observer calls takePhoto only when the permission is granted.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionObserver(this));
    }

    final void requestStoragePermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // Both storage permissions are asked together; RxPermissions emits one Boolean that is
        // true only if all of them are granted.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        rxPermissions.request(permissions).subscribe(new StoragePermissionObserver(this));
    }

    private void submit() {
        if (StringUtil.isEmptyOrNull(selectedPath)) {
            finish();
        } else {
            uploadCover(selectedPath);
        }
    }

    /**
     * Each shot gets a fresh name from the current millisecond count, so an earlier capture file
     * is not reused.
     */
    final void takePhoto() {
        cameraPath = StoragePaths.tempDir + DateUtil.getCurrentMS() + ".jpg";
        SysUtil.startCamera(EditLiveCoverActivity.this, new File(cameraPath), 3);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only when saved state exists, so the bundle is non-null here.
        cameraPath = savedInstanceState.getString("cameraPath");
    }

    private void startCrop(String picPath) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("PICPATH", picPath);
        intent.putExtra("TYPE", 0);
        // Request code 9 makes onActivityResult treat the reply as a finished crop.
        startActivityForResult(intent, 9);
    }

    /**
     * Like startCrop, but hands the crop screen a Uri under PICURI instead of a file path.
     */
    private void startCropWithUri(Uri uri) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("PICURI", uri);
        intent.putExtra("TYPE", 0);
        startActivityForResult(intent, 9);
    }

    private void uploadCover(String path) {
        if (coverSaver == null) {
            coverSaver = new FileUploader(getApplication());
        }
        coverSaver.uploadCover(this, path);
    }

    @Override
    protected void initData(Bundle bundle) {
        UserCache cache = UserCache.getInstance().getCache();
        // The cached live_banner value is turned into a full image URL by ApiUrls before loading.
        String path = ApiUrls.imageUrl(cache.live_banner);
        ImageLoader.loadImage(this, coverView, path);
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced so callers can navigate without extras; extras on a given
        // intent are kept.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, EditLiveCoverActivity.class);
        activity.startActivity(intent);
    }
}
