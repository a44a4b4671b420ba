/*
 * Scans QR codes with a ZxingScanView and routes what it reads. Decoded text that StringUtil.isURL
 * accepts opens the router's web activity. Otherwise, text that starts with the app link URL is
 * handed to an explorer intent. The screen closes after any non-empty result. A permission error
 * from the scanner asks for the camera permission through RxPermissions, and
 * CameraPermissionSubscriber starts the scan once it is granted.
 */
package com.bratetix.commonapp.module.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.tbruyelle.rxpermissions3.RxPermissions;

import lib.util.IntentUtil;
import lib.util.StringUtil;
import lib.zxing.ZxingScanView;

public class QRScanActivity extends BaseRouterActivity implements BaseActivity2, ZxingScanView.ScanListener, ZxingScanView.StateListener {
    private ImageView backView;
    /**
     * Package-private so that CameraPermissionSubscriber can start the scan after the permission
     * is granted.
     */
    ZxingScanView scanView;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        scanView = (ZxingScanView) findViewById(R.id.scanView);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qr_scan);
    }

    @Override
    protected void initViewListener(Bundle savedInstanceState) {
        super.initViewListener(savedInstanceState);
        backView.setOnClickListener(this);
        scanView.setScanListener(this);
        scanView.setStateListener(this);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private RxPermissions permissions;

    /**
     * RxPermissions is created once and reused; the grant result goes to
     * CameraPermissionSubscriber.
     */
    private void requestCameraPermission() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        permissions.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionSubscriber(this));
    }


    @Override
    public void onScanSuccess(ZxingScanView scanView, Result result, Bitmap srcBitmap, float scaleFactor) {
        // A null or empty result leaves the activity open. The URL check runs first, so an app
        // link that also passes isURL goes to the web activity. Text matching neither branch still
        // closes the screen.
        if (result != null) {
            final String qrResult = result.getText();
            if (!StringUtil.isEmptyOrNull(qrResult)) {
                if (StringUtil.isURL(qrResult)) {
                    Intent intent = new Intent();
                    intent.putExtra("URL", qrResult);
                    ActivityRouter.getActivity("WEBACTIVITY").start(this, intent);
                } else if (qrResult.startsWith(ApiUrls.appLinkUrl(this))) {
                    Intent intent = IntentUtil.getExplorerIntent(qrResult);
                    startActivity(intent);
                }
                finish();
            }
        }

    }

    @Override
    public void onScanStart(ZxingScanView scanView) {

    }

    @Override
    public void onResultPointFound(ZxingScanView scanView, ResultPoint result) {

    }

    @Override
    public void onScanError(ZxingScanView scanView) {
        // Only a permission error gets handling; camera errors and any other code are ignored.
        int code = scanView.getErrorCode();
        switch (code) {
            case ZxingScanView.ERROR_CAMERA:
                break;
            case ZxingScanView.ERROR_PERMISSION:
                //无权限
                requestCameraPermission();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCameraOpen(ZxingScanView scanView) {

    }

    @Override
    public void onScanPause(ZxingScanView scanView) {
        // Resuming at once on every pause keeps the scanner running continuously.
        scanView.resumeScan();
    }

    @Override
    public void onScanRelease(ZxingScanView scanView) {

    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, QRScanActivity.class);
        activity.startActivity(intent);
    }
}
