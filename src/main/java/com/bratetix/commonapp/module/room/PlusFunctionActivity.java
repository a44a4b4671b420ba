/*
 * Shows the plus-button publishing panel and sends each choice to a publishing, live-start or room
 * screen, after checking the cached user's ban and verification state. readIntent copies extras
 * into flags and ids. initViews uses isProjectDynamic to hide the picture and live entries.
 * onViewsReady can skip the panel and act at once on startShowNow, chooseVideoNow or choosePicNow.
 * Taps arrive in onClick, which calls checkCanPublish before most launches and closes the activity
 * after starting another screen or refusing the user; the record and local-video paths end in an
 * OK result carrying the tag, or in a storage permission request.
 */
package com.bratetix.commonapp.module.room;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.dialog.VerifyDialog;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.tbruyelle.rxpermissions3.RxPermissions;

/**
 * 加号功能入口
 */
public class PlusFunctionActivity extends BaseTransActivity {


    /**
     * Panel rows looked up in findViews; the listener and visibility code checks most of them for
     * null, so the layout may leave those entries out.
     */
    private LinearLayout gameLayout;
    private LinearLayout picLayout;
    private LinearLayout videoLayout;
    private LinearLayout littleVideoLayout;//短视频
    private LinearLayout voiceLayout;
    private LinearLayout liveLayout;
    private LinearLayout myRoomLayout;
    private LinearLayout txtLayout;
    private LinearLayout closeLayout;
    private TextView cancelText;//取消按钮
    private RelativeLayout parentLayout;
    private LinearLayout videoChooseLayout;//视频选择
    private TextView takeVideoText;//录制或拍摄
    private TextView localVideoText;//本地视频
    private View baseLayout;
    private LinearLayout upVideoLayout; // 上传视频
    private LinearLayout takeVideoLayout; // 录制视频

    /**
     * Created on the first local-video request and reused for later ones.
     */
    private RxPermissions rxPermissions;

    /**
     * Launch shortcuts read from the intent; onViewsReady acts on the first true one in this order
     * and ignores the rest.
     */
    boolean startShowNow = false;
    boolean chooseVideoNow = false;
    boolean choosePicNow = false;
    //选择的类型。0-短视频，1-视频
    private int chooseMode;
    private int mode = 0; // 0是视频立即直播，1是语音立即直播
    private boolean isProjectDynamic = false; //是不是专区动态
    //项目Id
    private String projectId;
    /**
     * Forwarded to the picture publisher; tagId and tagName are also handed back as this screen's
     * result.
     */
    private String groupId;
    private String tagId;
    private String tagName;
    /**
     * Built once in showVerifyDialog and shown again on later refusals.
     */
    private VerifyDialog verifyDialog;
    private LinearLayout localVideoLayout; // 本地视频
    private LinearLayout takeVideoItemLayout; // 拍摄(录制)


    @Override
    protected void findViews(Bundle bundle) {
        parentLayout = (RelativeLayout) findViewById(R.id.parentRL);
        closeLayout = (LinearLayout) findViewById(R.id.closeLL);
        liveLayout = (LinearLayout) findViewById(R.id.liveLL);
        gameLayout = (LinearLayout) findViewById(R.id.gameLL);
        voiceLayout = (LinearLayout) findViewById(R.id.voiceLL);
        videoLayout = (LinearLayout) findViewById(R.id.videoLL);
        littleVideoLayout = (LinearLayout) findViewById(R.id.littlevideoLL);
        picLayout = (LinearLayout) findViewById(R.id.picLL);
        takeVideoText = (TextView) findViewById(R.id.tv_take_video);
        localVideoText = (TextView) findViewById(R.id.tv_local_video);
        videoChooseLayout = (LinearLayout) findViewById(R.id.videochooseLL);
        takeVideoLayout = (LinearLayout) findViewById(R.id.takevideoLL);
        upVideoLayout = (LinearLayout) findViewById(R.id.upvideoLL);
        txtLayout = (LinearLayout) findViewById(R.id.txtLL);
        myRoomLayout = (LinearLayout) findViewById(R.id.myroomLL);
        baseLayout = findViewById(R.id.baseLL);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        localVideoLayout = (LinearLayout) findViewById(R.id.ll_local_video);
        takeVideoItemLayout = (LinearLayout) findViewById(R.id.ll_take_video);
    }

    @Override
    protected void initViews(Bundle bundle) {
        // Game, voice and short-video rows are always hidden and the video row always shown; only
        // the picture and live rows depend on isProjectDynamic, so they show the intent value only
        // if readIntent ran earlier.
        super.initViews(bundle);
        if (gameLayout != null) {
            gameLayout.setVisibility(View.GONE);
        }
        if (picLayout != null) {
            if (isProjectDynamic) {
                picLayout.setVisibility(View.GONE);
            } else {
                picLayout.setVisibility(View.VISIBLE);
            }
        }
        if (liveLayout != null) {
            if (!isProjectDynamic) {
                liveLayout.setVisibility(View.VISIBLE);
            } else {
                liveLayout.setVisibility(View.GONE);
            }
        }
        if (voiceLayout != null) {
            voiceLayout.setVisibility(View.GONE);
        }
        if (littleVideoLayout != null) {
            littleVideoLayout.setVisibility(View.GONE);
        }
        if (videoLayout != null) {
            videoLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void setLayout(Bundle bundle) {
        setContentView(R.layout.activity_plusfunction);
    }


    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        parentLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        if (gameLayout != null) {
            gameLayout.setOnClickListener(this);
        }
        if (voiceLayout != null) {
            voiceLayout.setOnClickListener(this);
        }
        if (liveLayout != null) {
            liveLayout.setOnClickListener(this);
        }
        if (videoLayout != null) {
            videoLayout.setOnClickListener(this);
        }
        if (littleVideoLayout != null) {
            littleVideoLayout.setOnClickListener(this);
        }
        if (picLayout != null) {
            picLayout.setOnClickListener(this);
        }
        if (localVideoText != null) {
            localVideoText.setOnClickListener(this);
        }
        if (takeVideoText != null) {
            takeVideoText.setOnClickListener(this);
        }
        if (upVideoLayout != null) {
            upVideoLayout.setOnClickListener(this);
        }
        if (takeVideoLayout != null) {
            takeVideoLayout.setOnClickListener(this);
        }
        if (txtLayout != null) {
            txtLayout.setOnClickListener(this);
        }
        if (myRoomLayout != null) {
            myRoomLayout.setOnClickListener(this);
        }
        if (cancelText != null) {
            cancelText.setOnClickListener(this);
        }
        if (localVideoLayout != null) {//本地视频
            localVideoLayout.setOnClickListener(this);
        }
        if (takeVideoItemLayout != null) {//拍摄(录制)
            takeVideoItemLayout.setOnClickListener(this);
        }

    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Live-type entries pass true, so a verified user must also pass checkPVerified;
            // finish runs only after the launch, leaving the panel open on refusal.
            case R.id.gameLL:
                if (checkCanPublish(true)) {
                    ActivityRouter.getActivity("STARTGAMESHOWACTIVITY").launch(this, null);
                    finish();
                }
                break;
            case R.id.voiceLL:
                if (checkCanPublish(true)) {
                    ActivityRouter.getActivity("STARTVOICESHOWACTIVITY").launch(this, null);
                    finish();
                }
                break;
            case R.id.liveLL:
                if (checkCanPublish(true)) {
                    ActivityRouter.getActivity("STARTSHOWACTIVITY").launch(this, null);
                    finish();
                }
                break;
            // Tapping the backdrop, the close row or the cancel text closes the panel and sets no
            // result.
            case R.id.parentRL:
            case R.id.closeLL:
            case R.id.tv_cancel://取消按钮
                finish();
                break;
            // The video row launches nothing; it records mode 1 and reveals the chooser so the
            // user picks recording or a local file.
            case R.id.videoLL:
                if (checkCanPublish(false)) {
                    chooseMode = 1;
                    videoChooseLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.littlevideoLL:
                // Short video records mode 0 and goes straight to the local-video path;
                // callOnClick runs the listener set in initListeners, which lands in the
                // tv_local_video case.
                if (checkCanPublish(false)) {
                    chooseMode = 0;
                    localVideoText.callOnClick();
                }
                break;
            case R.id.picLL:
                // No check here because publishPic performs its own checkCanPublish.
                publishPic();
                break;
            case R.id.upvideoLL://上传视频
                if (checkCanPublish(false)) {
                    chooseMode = 1; //video
                    localVideoText.callOnClick();
                }
                break;
            case R.id.takevideoLL://录制视频
                // Reaches returnTagResult through takeVideoText, so recording ends this screen
                // with the tag as an OK result.
                if (checkCanPublish(false)) {
                    chooseMode = 1;
                    takeVideoText.callOnClick();
                }
                break;
            case R.id.tv_take_video://拍摄视频
            case R.id.ll_take_video:
                returnTagResult();
                break;
            case R.id.tv_local_video://本地视频
            case R.id.ll_local_video:
                startLocalVideo();
                break;
            case R.id.txtLL:
                if (checkCanPublish(false)) {
                    ActivityRouter.getActivity("PUBLISHTXTACTIVITY").launch(this, null);
                    finish();
                }
                break;
            case R.id.myroomLL:
                // Opens the user's own room by passing the cached user number as ROOMNUMBER, with
                // no publish check.
                Intent intent = new Intent();
                intent.putExtra("ROOMNUMBER", UserCache.getInstance().getCache().usernumber);
                WatchLiveActivity.launch(this, intent);
                finish();
                break;
        }
    }

    /*检查是否可以发布，checkVideo为true时已认证用户还需通过checkPVerified*/
    private boolean checkCanPublish(boolean checkVideo) {
        UserCache cache = UserCache.getInstance().getCache();
        if (cache.isNoPlay()) {
            showToast(getResources().getString(R.string.plusfunction_txt_jinbo));
            finish();
            return false;
        } else if (cache.isVerified()) {
            if (checkVideo) {
                return checkPVerified();
            } else {
                return true;
            }
        } else if (cache.isVerifing()) {
            showToast(getResources().getString(R.string.plusfunction_txt_verifing));
            finish();
            return false;
        } else {
            if (ConfigCache.getCache(getApplication()).need_person_verify) {
                showVerifyDialog();
                return false;
            }
        }
        return true;
    }


    /**
     * Reached only for identity-verified users when the caller asked for the stricter check; both
     * refusals toast and close the activity.
     */
    private boolean checkPVerified() {
        UserCache cache = UserCache.getInstance().getCache();
        if (cache.isPVerified()) {
            return true;
        } else if (cache.isPVerifing()) {
            showToast(getResources().getString(R.string.plusfunction_txt_pverifing));
            finish();
            return false;
        } else {
            showToast(getResources().getString(R.string.plusfunction_txt_gopverify));
            finish();
            return false;
        }
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        startShowNow = intent.getBooleanExtra("STARTSHOWNOW", false);
        chooseVideoNow = intent.getBooleanExtra("CHOOSEVIDEONOW", false);
        choosePicNow = intent.getBooleanExtra("CHOOSEPICNOW", false);
        mode = intent.getIntExtra("MODE", 0);
        projectId = intent.getStringExtra("project_id");
        groupId = intent.getStringExtra("GROUPID");
        isProjectDynamic = intent.getBooleanExtra("IS_PROJECT_DYNAMIC", false);
        tagId = intent.getStringExtra("tag_id");
        tagName = intent.getStringExtra("tag_name");
    }

    @Override
    protected void onViewsReady(Bundle bundle) {
        if (startShowNow) {// 立即开播
            parentLayout.setVisibility(View.INVISIBLE);
            if (checkCanPublish(true)) {
                if (mode == 1) {
                    ActivityRouter.getActivity("STARTVOICESHOWACTIVITY").launch(this, null);
                } else {
                    ActivityRouter.getActivity("STARTSHOWACTIVITY").launch(this, null);
                }
                finish();
            }
        } else if (chooseVideoNow) {//如果为视频则为true
            // Boolean resource chosen by build flavour: true skips the chooser and opens local
            // video directly with the panel hidden, false shows the chooser.
            boolean inPub = getResources().getBoolean(R.bool.flav_video_choose_inpub);
            if (inPub) {
                parentLayout.setVisibility(View.INVISIBLE);
            }
            if (checkCanPublish(false)) {
                chooseMode = 1;
                if (inPub) {
                    localVideoText.callOnClick();
                } else {
                    videoChooseLayout.setVisibility(View.VISIBLE);
                }
            } else {
                parentLayout.setVisibility(View.INVISIBLE);
            }

        } else if (choosePicNow) {// 是照片，就进去这里发布照片
            parentLayout.setVisibility(View.INVISIBLE);
            if (checkCanPublish(false)) {
                if (picLayout != null) {
                    // callOnClick fires the listener even if picLayout is GONE for project
                    // dynamics, and publishPic then runs checkCanPublish a second time.
                    picLayout.callOnClick();
                }
            }
        } else {
            parentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void startLocalVideo() {
        // Only asks for storage access; what follows depends on PermissionResultObserver, which
        // receives this activity.
        requestStoragePermission();
    }



    /**
     * Passes the project, group and tag context on to the picture publisher, then closes the
     * panel.
     */
    private void publishPic() {
        if (checkCanPublish(false)) {
            Intent intent = new Intent();
            intent.putExtra("IS_PROJECT_DYNAMIC", isProjectDynamic);
            intent.putExtra("project_id", projectId);
            intent.putExtra("GROUPID", groupId);
            intent.putExtra("tag_id", tagId);
            intent.putExtra("tag_name", tagName);
            ActivityRouter.getActivity("PUBLISHPICACTIVITY").launch(this, intent);
            finish();
        }
    }

    private void requestStoragePermission() {//读取本地存储时 需要获取读取存储权限
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // Both storage permissions are requested in one call, so the observer gets the combined
        // outcome.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new PermissionResultObserver(this));
    }

    /**
     * Hands the tag back to the caller as this screen's result and closes.
     */
    private void returnTagResult() {
        Intent intent = new Intent();
        intent.putExtra("tag_id", tagId);
        intent.putExtra("tag_name", tagName);
        // RESULT_OK is set even when no tag was supplied, in which case both extras are null.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same result and close as returnTagResult, but package-private and final, so classes in this
     * package can call it and subclasses cannot change it.
     */
    final void returnTagFinish() {
        Intent intent = new Intent();
        intent.putExtra("tag_id", tagId);
        intent.putExtra("tag_name", tagName);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showVerifyDialog() {
        if (verifyDialog == null) {
            verifyDialog = new VerifyDialog(this);
            // The listener gets this activity; a dialog built once keeps that listener for every
            // later show.
            verifyDialog.setListener(new IdentityNavigationListener(this));
        }
        verifyDialog.show();
    }


    @Override
    protected void refreshViews() {
        super.refreshViews();
        // Hides the video chooser on refresh except when the screen was opened for video choice,
        // whose chooser onViewsReady may have shown.
        if (!chooseVideoNow) {
            videoChooseLayout.setVisibility(View.INVISIBLE);
        }
    }
}
