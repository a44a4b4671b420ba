/*
 * Shows an update prompt built from the VersionCheckStatus in the intent and handles download,
 * browser fallback and exit. On start it shows the release notes and, for package targets,
 * measures the package with ApkSizeLoader on an executor. Downloads start directly on WiFi, or
 * after WifiStatusTipDialog is confirmed through UpdateTipListener. Size, progress and completion
 * come back as EventBus events on the main thread. ApkSizeLoader shares updateStatus with this
 * activity and may clear its isApkFile flag.
 */
package com.bratetix.commonapp.module.versioncheck.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.network.WifiStatusTipDialog;
import com.bratetix.commonapp.module.versioncheck.ApkDownloadHelper;
import com.bratetix.commonapp.module.versioncheck.ApkLoadStatus;
import com.bratetix.commonapp.module.versioncheck.ApkSizeData;
import com.bratetix.commonapp.module.versioncheck.VersionCheckStatus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.IntentUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VersionUpdateActivity extends BaseAppUpdateActivity {

    private TextView contentView; //更新内容
    private TextView downloadView; //下载
    private TextView browserView; //浏览器打开
    private TextView apkSizeView;
    private ImageView closeView;
    private ProgressBar progressBar;
    private RelativeLayout progressLayout; //进度条

    /**
     * Serves as the progress bar's max and as the full value when the package is complete or
     * already present.
     */
    private int maxProgress = 100;

    /**
     * Set from the "UPDATESTATUS" extra in parseIntent, replaced by the received status in
     * onApkLoaded, and read by ApkSizeLoader on its worker thread.
     */
    VersionCheckStatus updateStatus;
    private WifiStatusTipDialog networkDialog;

    private ExecutorService executor;
    ApkSizeData apkSizeData;


    /**
     * Off WiFi, the download waits until the user confirms the dialog, whose listener then calls
     * showDownloadProgress.
     */
    private void startDownload() {
        if (SysUtil.isWifi(this)) {
            showDownloadProgress();
        } else {
            showNetworkWarning();
        }
    }

    /**
     * A forced update cannot be dismissed, so back and close only show a tip. Otherwise status 3
     * is posted before finishing; onApkLoaded in this same activity receives that post and ignores
     * it.
     */
    private void exitUpdate() {
        if (updateStatus.isForceUpDate) {
            showTip(getResources().getString(R.string.Update_tip_forceupdate));
        } else {
            updateStatus.status = 3;
            EventBus.getDefault().post(updateStatus);
            finish();
        }
    }


    /**
     * Hides and disables the download button so a second tap cannot start another download;
     * onApkLoaded restores the button when status 5 arrives.
     */
    final void showDownloadProgress() {
        downloadView.setEnabled(false);
        downloadView.setVisibility(View.INVISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        ApkDownloadHelper.downloadApk(updateStatus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so any event posted while the base class sets
        // up already reaches the subscriber methods.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // shutdown refuses new tasks, and shutdownNow also interrupts a size check that is still
        // running.
        if (executor != null) {//检查apk大小
            executor.shutdown();
            executor.shutdownNow();
        }
        super.onDestroy();
    }

    /**
     * The executor is created on first use and then reused; each call submits a new ApkSizeLoader.
     */
    private void checkApkSize() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new ApkSizeLoader(this));
    }

    private void showNetworkWarning() {
        if (networkDialog == null) {
            networkDialog = new WifiStatusTipDialog(this);
            networkDialog.setListener(new UpdateTipListener(this));
        }
        networkDialog.show();
    }

    private void showUpdateContent() {
        // Empty or null release notes are replaced with the default text, which is written back
        // into updateStatus.
        if (StringUtil.isEmptyOrNull(updateStatus.mVersion_content)) {
            updateStatus.mVersion_content = getResources().getString(R.string.default_update_content);
        }

        contentView.setText(updateStatus.mVersion_content);
    }


    @Override
    protected void findViews(Bundle savedInstanceState) {
        contentView = (TextView) findViewById(R.id.tv_update_content);
        downloadView = (TextView) findViewById(R.id.tv_download);
        browserView = (TextView) findViewById(R.id.tv_browser);
        apkSizeView = (TextView) findViewById(R.id.tv_apksize);
        closeView = (ImageView) findViewById(R.id.iv_close);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressLayout = (RelativeLayout) findViewById(R.id.progressRL);
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        progressBar.setMax(maxProgress);

        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_update);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        browserView.setOnClickListener(this);
        downloadView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        updateStatus = (VersionCheckStatus) intent.getSerializableExtra("UPDATESTATUS");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ApkDownloadHelper.handleActivityResult(requestCode, resultCode, this, updateStatus.mApkPath);
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        // A missing intent extra closes the screen at once, because every other path reads
        // updateStatus.
        if (updateStatus == null) {
            finish();
            return;
        }
        showUpdateContent();

        // Only package targets get a size check; for other targets the download button opens the
        // browser.
        if (updateStatus.isApkFile) {
            checkApkSize();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApkLoading(ApkLoadStatus status) {
        progressBar.setProgress(status.progress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApkLoaded(VersionCheckStatus status) {
        // Only status 5 restores the button and installs; the received status replaces
        // updateStatus so that installApk uses its path.
        if (status.status == 5) {
            progressBar.setProgress(maxProgress);
            downloadView.setEnabled(true);
            downloadView.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
            updateStatus = status;
            ApkDownloadHelper.installApk(this, updateStatus.mApkPath);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApkSizeResult(ApkSizeData data) {
        // A complete local package shows a full bar. A remote-only size leaves the bar at zero
        // until download progress arrives.
        if (data.isexist) {
            progressBar.setProgress(maxProgress);
        } else {
            progressBar.setProgress(0);
        }
        apkSizeView.setText(data.getSizeMB());
    }

    @Override
    public void onBackPressed() {
        exitUpdate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                exitUpdate();
                break;
            case R.id.tv_download:

                if (updateStatus.isApkFile) {
                    startDownload();
                } else {
                    // When the target is not a package, the download button acts as the browser
                    // button and opens mWebUrl.
                    browserView.callOnClick();
                }
                break;
            case R.id.tv_browser:
                startActivity(IntentUtil.getExplorerIntent(updateStatus.mWebUrl));
                break;
        }
    }
}
