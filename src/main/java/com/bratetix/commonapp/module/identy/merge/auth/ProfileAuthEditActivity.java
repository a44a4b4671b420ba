/*
 * Collects a cover photo, nickname and summary and submits them as a user-info save. A photo from
 * the camera (request 3) or the album (request 2) always goes through ImageCropActivity (request
 * 7), whose returned path becomes coverPath. Submit is enabled only while coverPath and both text
 * fields are non-empty, rechecked after each edit and crop. Saving goes through UserActionManager
 * tagged with this activity's hash code; the matching SpecialSubmitData event, delivered on the
 * main thread over EventBus, locks the form and sets RESULT_OK.
 */
package com.bratetix.commonapp.module.identy.merge.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.UserSaveParams;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;

import lib.util.DateUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import com.bratetix.commonbase.config.StoragePaths;

public class ProfileAuthEditActivity extends BaseRouterActivity implements TextWatcher {

    private ImageView backView;
    private View chooseView;
    private ImageView photoView;
    private EditText nameEdit;
    private EditText summaryEdit;
    private View topDesView;
    private TextView submitView;
    private View submitTipView;
    /**
     * Target file for the camera shot, kept in the saved state so the request 3 result still finds
     * it after recreation.
     */
    private String photoPath;
    private PhotoTypeDialog chooseDialog;
    private RxPermissions permissions;
    /**
     * Path of the cropped cover image; null until a crop returns.
     */
    private String coverPath;
    /**
     * Created on first submit and tagged with this activity's hash code, which onSubmitResult
     * compares against.
     */
    private UserActionManager saveRequest;


    /**
     * Starts enabled and clears the flag at the first empty value; a null edit field is skipped
     * rather than counted as empty.
     */
    private void updateSubmitEnabled() {
        boolean enable = true;
        if (StringUtil.isEmptyOrNull(coverPath)) {
            enable = false;
        }

        if (nameEdit != null && enable) {
            if (StringUtil.isEmptyOrNull(nameEdit.getText().toString())) {
                enable = false;
            }
        }
        if (summaryEdit != null && enable) {
            if (StringUtil.isEmptyOrNull(summaryEdit.getText().toString())) {
                enable = false;
            }
        }
        if (submitView != null) {
            submitView.setEnabled(enable);
        }
    }

    /**
     * The dialog and its listener are built once and reused on later taps.
     */
    private void showChooseDialog() {
        if (chooseDialog == null) {
            chooseDialog = new PhotoTypeDialog(this);
            chooseDialog.setListener(new ProfileAuthDialogListener(this));
        }
        chooseDialog.show();
    }

    final void choosePhotoFromAlbum() {
        SysUtil.choosePhoto(this, 2);
    }

    /**
     * RxPermissions is created lazily and reused; the observer calls takePhoto only on a grant.
     */
    final void requestCameraPermission() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        permissions.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionObserver(this));
    }

    private void submitProfile() {
        if (saveRequest == null) {
            saveRequest = new UserActionManager(getApplication());
            saveRequest.setHashCodeValue(hashCode());
        }
        // Builds the params from coverPath and the field text as it is at click time.
        UserSaveParams params = new UserSaveParams();
        params.livecover = coverPath;
        if (nameEdit != null) {
            params.nickname = nameEdit.getText().toString();
        }
        if (summaryEdit != null) {
            params.summary = summaryEdit.getText().toString();
        }
        saveRequest.saveUserInfoWithActivity(this, params);
    }

    final void takePhoto() {
        // A millisecond timestamp names the file, so each capture gets a new path in the temp
        // directory.
        photoPath = StoragePaths.tempDir + DateUtil.getCurrentMS() + ".jpg";
        SysUtil.startCamera(this, new File(photoPath), 3);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_back);
        chooseView = findViewById(R.id.chooseCL);
        photoView = findViewById(R.id.iv_photo);
        nameEdit = findViewById(R.id.et_name);
        summaryEdit = findViewById(R.id.et_summary);
        submitView = findViewById(R.id.tv_submit);
        submitTipView = findViewById(R.id.submit_tipCL);
        topDesView = findViewById(R.id.tv_top_des);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profileauth_edit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        if (chooseView != null) {
            chooseView.setOnClickListener(this);
        }
        if (submitView != null) {
            submitView.setOnClickListener(this);
        }
        if (nameEdit != null) {
            nameEdit.addTextChangedListener(this);
        }
        if (summaryEdit != null) {
            summaryEdit.addTextChangedListener(this);
        }
    }

    /**
     * The crop result comes back as request 7 with the cropped path under the same "PICPATH" key.
     */
    private void cropPhoto(String photoPath) {
        //跳转图片剪裁
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("PICPATH", photoPath);
        intent.putExtra("TYPE", 0);

        startActivityForResult(intent, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so an aborted shot, pick or crop leaves coverPath as it
        // was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {// 拍照
                cropPhoto(photoPath);
            } else if (requestCode == 2) {// 本地相册
                // The album result's URI is resolved to a file path before cropping.
                String srcPath = SysUtil.getRealpathFromUri(this, data.getData());
                cropPhoto(srcPath);
            } else if (requestCode == 7) {//剪切之后
                coverPath = data.getStringExtra("PICPATH");
                ImageLoader.loadImage(this, photoView, coverPath);
                photoView.setVisibility(View.VISIBLE);
                updateSubmitEnabled();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.chooseCL) {
            showChooseDialog();
        } else if (id == R.id.tv_submit) {
            submitProfile();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before super.onCreate so the subscriber exists before the base setup runs;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Both edit fields share this watcher, so an edit in either rechecks the submit state.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitEnabled();
    }

    /**
     * Events for other hash codes belong to other screens and are ignored; on a match the form is
     * locked, the tip shown, submit hidden and RESULT_OK set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubmitResult(SpecialSubmitData data) {
        if (data.hashCode == hashCode()) {
            if (submitTipView != null) {
                submitTipView.setVisibility(View.VISIBLE);
            }
            if (topDesView != null) {
                topDesView.setVisibility(View.INVISIBLE);
            }
            if (nameEdit != null) {
                nameEdit.setEnabled(false);
            }
            if (summaryEdit != null) {
                summaryEdit.setEnabled(false);
            }
            if (chooseView != null) {
                chooseView.setEnabled(false);
            }
            submitView.setVisibility(View.INVISIBLE);
            setResult(Activity.RESULT_OK);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    /**
     * Restores the pending camera file path so a later request 3 result crops the right file.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath");
    }
}
