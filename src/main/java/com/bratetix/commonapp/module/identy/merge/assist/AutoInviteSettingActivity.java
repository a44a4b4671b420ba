/*
 * Lets the user set up three invite items (a voice intro, a text and a video) and send each one to
 * the server for review. Voice and video are uploaded first; text comes back from an editor
 * screen. The auth status arrives as an intent extra, its per-item pass values are shown as status
 * texts, and finish always hands the possibly updated status back as the result. Uploads,
 * submissions and invite-info loads report back through EventBus events handled on the main
 * thread, and several of these are matched to this instance by comparing its hashCode with the
 * value the helpers were tagged with. Voice recording runs a MediaRecorder together with a
 * background ticker and a countdown, which share elapsedMs, the recording flag and the
 * pending-submit flags with the event handlers.
 */
package com.bratetix.commonapp.module.identy.merge.assist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.activity.publish.UpLoadVideoApiData;
import com.bratetix.commonapp.module.personalfunc.lanv.UploadVideoData;
import com.bratetix.commonapp.module.record.RecordVideoPreActivity;
import com.bratetix.commonapp.module.user.UpLoadVoiceApiData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.UserSaveParams;
import com.bratetix.commonapp.upload.FileUploader;
import com.bratetix.commonapp.pojo.iden.AuthStatusResponse;
import com.bratetix.commonapp.pojo.iden.InviteInfo;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity;
import com.bratetix.commonapp.widget.dialog.VideoTypeDialog;
import com.bratetix.commonapp.widget.view.user.detail.uservoice.UserVoiceView;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.oss.UpLoadFileOssData_lib;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lib.progressbar.circleprogressbar.CircleProgressBar;
import lib.util.CountDownTimer;
import lib.util.DateUtil;
import lib.util.MediaPlayerUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoInviteSettingActivity extends BaseTitleActivity {

    /**
     * Latest invite content from the server; it is null until the first GetInviteInfoEvent for
     * this instance arrives, and refreshInviteInfo does nothing while it is null.
     */
    private InviteInfo inviteInfo;

    /**
     * Read from the AUTHSTATUS extra and returned by finish; its can-edit checks gate each item
     * and its set...Authing calls update it after a submission. It is used without null checks, so
     * the extra must be present.
     */
    private AuthStatusResponse authStatus;

    private VideoTypeDialog videoPickDialog;

    private ImageView backButton;
    private ConstraintLayout voiceLayout;
    private ConstraintLayout videoLayout;
    private ConstraintLayout textLayout;

    private ConstraintLayout showVoiceLayout;
    private ConstraintLayout showVideoLayout;
    private ConstraintLayout showTextLayout;

    private TextView voiceStatusText;
    private TextView textStatusText;
    private TextView videoStatusText;

    private UserVoiceView userVoiceView;
    private TextView inviteText;
    private ImageView videoCoverView;

    private RelativeLayout recordLayout;
    private ImageView startButton;
    private RelativeLayout stopLayout;
    private CircleProgressBar progressBar;

    /**
     * Each flag is set just before its postInviteInfo call and cleared in onPostInviteInfoEvent,
     * which also switches that item's status to under review; one matching event clears every flag
     * that is set.
     */
    private boolean waitingTextAuth = false;
    private boolean waitingVideoAuth = false;
    private boolean waitingRadioAuth = false;

    /**
     * Keeps startRecording and stopRecording from running twice and stops a tap on the record
     * overlay from closing it mid-recording.
     */
    private boolean recording = false;
    // ===== Voice intro & progress related =====
    int maxDuration = 30000;
    /**
     * Written by the ticker thread under the activity's lock and read on the main thread, hence
     * volatile.
     */
    private volatile int elapsedMs = 0;
    /**
     * Ticker period; each tick adds this to elapsedMs, so the first tick at time zero already
     * shows 250 ms, and the 121st tick (30,250 ms) is the first to exceed maxDuration.
     */
    private int intervalMs = 250;
    /**
     * One shared instance posted on every tick; it carries no data, because the subscriber reads
     * elapsedMs directly.
     */
    private VoiceProgressData progressData = new VoiceProgressData();

    private FileUploader ossUploader;
    /**
     * Used only for voice uploads to OSS and fetched once, on the first such upload.
     */
    private OssCache ossCache;

    /**
     * Local file of the picked or recorded video, set just before uploadPickedVideo runs.
     */
    private String videoPath;
    /**
     * Local recording file, chosen in startRecording and read later by the upload and duration
     * steps.
     */
    private String voicePath;
    /**
     * Name of the uploaded voice file: set to the OSS object name before an OSS upload and
     * compared with the upload result, or taken from the API upload result; it is the radio value
     * sent for review.
     */
    private String radioIntroName;
    private String radioIntroTime;

    private UserSaveParams saveParams;
    private UserCache userCache;
    /**
     * Created lazily by whichever path needs it first and tagged with this activity's hashCode,
     * which the invite info events carry back for matching.
     */
    private UserActionManager authSubmitter;

    private MediaRecorder recorder;
    /**
     * Single-thread scheduler for ProgressTicker; it is nulled after shutdown because a shut-down
     * executor rejects new tasks, so each recording gets a fresh one.
     */
    private ScheduledExecutorService progressExecutor;

    /**
     * Each item's status text is filled only if that item's display section exists in the layout;
     * getAuth_Txt turns the raw pass value into display text using the resources.
     */
    private void refreshAuthStatusTexts() {
        if (showVoiceLayout != null) {
            String info = authStatus.invite_radio_pass;
            String txt = authStatus.getAuth_Txt(getResources(), info);
            voiceStatusText.setText(txt);
        }
        if (showTextLayout != null) {
            String info = authStatus.invite_text_pass;
            String txt = authStatus.getAuth_Txt(getResources(), info);
            textStatusText.setText(txt);

        }
        if (showVideoLayout != null) {
            String info = authStatus.invite_video_pass;
            String txt = authStatus.getAuth_Txt(getResources(), info);
            videoStatusText.setText(txt);
        }
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        authStatus = (AuthStatusResponse) intent.getSerializableExtra("AUTHSTATUS");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton = (ImageView) this.findViewById(R.id.iv_back);
        voiceLayout = (ConstraintLayout) findViewById(R.id.cl_voice);
        videoLayout = (ConstraintLayout) findViewById(R.id.cl_video);
        textLayout = (ConstraintLayout) findViewById(R.id.cl_text);
        showVoiceLayout = (ConstraintLayout) findViewById(R.id.cl_show_voice);
        showVideoLayout = (ConstraintLayout) findViewById(R.id.cl_show_video);
        showTextLayout = (ConstraintLayout) findViewById(R.id.cl_show_text);
        voiceStatusText = (TextView) findViewById(R.id.tv_status_voice);
        textStatusText = (TextView) findViewById(R.id.tv_status_text);
        videoStatusText = (TextView) findViewById(R.id.tv_status_video);

        userVoiceView = (UserVoiceView) findViewById(R.id.userVoiceView);
        inviteText = (TextView) findViewById(R.id.tv_invite_text);
        videoCoverView = (ImageView) findViewById(R.id.iv_video_cover);

        recordLayout = (RelativeLayout) findViewById(R.id.recoreViewRL);
        timeHintText = (TextView) findViewById(R.id.tv_time_hint);
        startButton = (ImageView) findViewById(R.id.iv_start);
        stopLayout = (RelativeLayout) findViewById(R.id.stopRL);
        progressBar = (CircleProgressBar) findViewById(R.id.cpb_progress);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_auto_invite_setting);
    }


    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        // The row views are null-checked because findViewById returns null when the inflated
        // layout lacks that id.
        if (voiceLayout != null) {
            voiceLayout.setOnClickListener(this);
        }
        if (videoLayout != null) {
            videoLayout.setOnClickListener(this);
        }
        if (textLayout != null) {
            textLayout.setOnClickListener(this);
        }
        if (recordLayout != null) {
            recordLayout.setOnClickListener(this);
        }
        if (startButton != null) {
            // Recording is driven by touch events on the start button rather than by clicks.
            bindStartTouch();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; the text extra is read up front but used only for
        // request 36.
        if (resultCode == RESULT_OK) {
            String content = data.getStringExtra("invite_info_text");
            switch (requestCode) {
                // Video picker result: only the first returned path is used, and an empty or
                // missing list ends the handling without an upload.
                case 17:
                    ArrayList<String> selected = data.getStringArrayListExtra("VIDEOS");
                    if (selected == null || selected.size() == 0) {
                        return;
                    }
                    videoPath = selected.get(0);
                    uploadPickedVideo();
                    break;
                // Text editor result: the returned text goes straight to the server for review.
                case 36:
                    submitTextAuth(content);
                    break;

            }
        }
    }

    final void openVideoRecord(){
        Intent intent = new Intent();
        // The instance's hashCode travels as from and comes back in UploadVideoData, so
        // onVideoLoad uploads only videos recorded for this screen.
        intent.putExtra("from", String.valueOf(this.hashCode()));
        RecordVideoPreActivity.start(this, intent);
    }
    final void pickVideo(){
        Intent intent = new Intent(this, MultiVideoPickActivity.class);
        // Asks the picker for at most one video, starting from an empty selection; the result
        // arrives with request code 17.
        intent.putExtra("COUNT", 1);
        intent.putExtra("VIDEOS", new ArrayList<String>());
        startActivityForResult(intent, 17);
    }

    private void editInviteText() {
        // When editing is not allowed the tap does nothing.
        if (authStatus.canEditInviteText()) {
            Intent intent = new Intent();
            intent.setClass(this, InviteSettingActivity.class);
            startActivityForResult(intent, 36);
        }
    }

    private void showVideoPicker() {
        if (authStatus.canEditInviteVideo()) {
            // The dialog is built once and reused on later taps.
            if (videoPickDialog == null) {
                videoPickDialog = new VideoTypeDialog(this);
                videoPickDialog.setListener(new AutoInviteDialogListener(this));
            }
            videoPickDialog.show();
        }
    }

    private void showRecordLayout() {
        // The record overlay is shown only when the voice item may be edited.
        if (authStatus.canEditInviteRadio()) {
            recordLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideRecordLayout() {
        recordLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cl_voice:
                showRecordLayout();
                break;
            case R.id.cl_text:
                editInviteText();
                break;
            case R.id.cl_video:
                showVideoPicker();
                break;
            case R.id.recoreViewRL:
                // A tap on the overlay closes it, but not while a recording is running.
                if (recording) {
                    return;
                }
                hideRecordLayout();
                break;
        }

    }

    @Override
    public void finish() {
        // Every exit, including the back button, returns the current auth status so the caller can
        // update its copy.
        Intent intent = new Intent();
        intent.putExtra("AUTHSTATUS", authStatus);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means this subscriber is already in place if anything
        // started during the base class setup posts a result right away.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        saveParams = new UserSaveParams();
        userCache = UserCache.getInstance().getCache();
        // Starts loading the current invite content; the result comes back as GetInviteInfoEvent.
        bindAuthSubmitter();
        refreshAuthStatusTexts();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // An active recording is stopped without uploading, and the ticker, countdown and playback
        // are all halted before the activity goes away.
        if (recording) {
            recording = false;
            stopRecorder();
        }
        if (progressExecutor != null) {
            progressExecutor.shutdownNow();
            progressExecutor = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (userVoiceView != null) {
            userVoiceView.stopVoice();
        }
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPostInviteInfoEvent(PostInviteInfoEvent event) {
        // Events for other instances are ignored; the hash compared here is the one set on
        // authSubmitter.
        if (this.hashCode() != event.hashCode) {
            return;
        }
        // Reloads the invite content so the newly submitted item shows up.
        bindAuthSubmitter();
        if (waitingTextAuth) {
            waitingTextAuth = false;
            authStatus.setInviteTextAuthing();
            refreshAuthStatusTexts();
        }
        if (waitingRadioAuth) {
            waitingRadioAuth = false;
            authStatus.setInviteRadioAuthing();
            refreshAuthStatusTexts();

        }
        if (waitingVideoAuth) {
            waitingVideoAuth = false;
            authStatus.setInviteVideoAuthing();
            refreshAuthStatusTexts();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetInviteInfoEvent(GetInviteInfoEvent event) {
        if (this.hashCode() != event.hashCode) {
            return;
        }
        // A null payload leaves the current content in place.
        if (event.data != null) {
            inviteInfo = event.data;
            refreshInviteInfo();
        }
    }

    private void refreshInviteInfo() {
        if (inviteInfo == null) {
            return;
        }
        refreshVoiceAvatar();
        if (userVoiceView != null) {
            userVoiceView.resetVoice();
            userVoiceView.setVoice(inviteInfo.userid, inviteInfo.radio, inviteInfo.radio_time);
        }
        if (inviteText != null) {
            inviteText.setText(inviteInfo.text);
        }
        if (videoCoverView != null) {
            ImageLoader.loadImage(this, videoCoverView, ApiUrls.imageUrl(inviteInfo.video_cover));
        }
    }

    private void refreshVoiceAvatar() {
        if (userVoiceView != null && userCache != null) {
            userVoiceView.setAvatar(userCache.userid, userCache.update_avatar_time);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (userVoiceView != null) {
            userVoiceView.stopVoice();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib upLoadFileOssData) {
        // Only the voice upload whose object name was set in uploadVoiceToOss triggers submission;
        // other uploads posted with this event type are ignored.
        if (upLoadFileOssData.tempname.equals(radioIntroName)) {
            submitVoiceIntro();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadVoiceApiResult(UpLoadVoiceApiData voiceData) {
        // The API upload returns the stored file name, which replaces any name set earlier and is
        // what gets submitted.
        radioIntroName = voiceData.tempname;
        submitVoiceIntro();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadApiResult(UpLoadVideoApiData videoData) {
        // Submits the video's remote address and cover address as soon as the upload reports them.
        submitVideoAuth(videoData.http_address, videoData.getCoverHttpAddress());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoLoad(UploadVideoData videoData) {
        if (String.valueOf(this.hashCode()).equals(videoData.from)) {
            this.videoPath = videoData.path;
            uploadPickedVideo();
        }
    }

    private void uploadPickedVideo() {

        OssCache cache = OssCache.getCache(getApplication());
        if ("aliyun".equals(cache.upload_file_type)) {
            //调用阿里云上传
            uploadVideoToOss(cache);
        } else if ("api".equals(cache.upload_file_type)) {
            //调用自己api上传
            uploadVideoToApi(cache);
        } else {
            // Any upload type other than api, including a missing one, falls back to OSS.
            uploadVideoToOss(cache);
        }
    }

    private void uploadVideoToOss(OssCache cache) {
        // One uploader is shared by the video and voice paths and created on first use.
        if (ossUploader == null) {
            ossUploader = new FileUploader(getApplication());
        }
        ossUploader.uploadVideoOss(this, videoPath, null, cache);
    }

    private void uploadVideoToApi(OssCache cache) {
        if (ossUploader == null) {
            ossUploader = new FileUploader(getApplication());
        }
        ossUploader.uploadVideo(this, videoPath, null, cache.upload_file_api_address);
    }

    private void submitVideoAuth(String video, String video_cover) {
        if (authSubmitter == null) {
            authSubmitter = new UserActionManager(getApplication());
            authSubmitter.setHashCodeValue(hashCode());
        }
        // Set before posting so that onPostInviteInfoEvent knows the video item has just been
        // submitted.
        waitingVideoAuth = true;
        authSubmitter.postInviteInfo(this, video, video_cover, null, null, null);
    }

    private void submitTextAuth(String content) {
        if (authSubmitter == null) {
            authSubmitter = new UserActionManager(getApplication());
            authSubmitter.setHashCodeValue(hashCode());
        }
        waitingTextAuth = true;
        authSubmitter.postInviteInfo(this, null, null, null, null, content);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void bindStartTouch() {
        startButton.setOnTouchListener(new RecordTouchListener(this));
    }

    TextView timeHintText;

    /**
     * A second call while recording is ignored; the file name joins the user id and the current
     * time in milliseconds.
     */
    final void startRecording() {
        if (recording) {
            return;
        }
        recording = true;
        // mkdir creates only the last directory level; startRecorder later also creates any
        // missing parents with mkdirs.
        File destDir = new File(StoragePaths.tempDir);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        UserCache cache = UserCache.getInstance().getCache();
        voicePath = destDir + "/" + cache.userid + "_" + DateUtil.getCurrentMS() + ".mp3";
        startRecorder();
        // startRecorder leaves recorder null when setup fails, so the flag is rolled back and the
        // UI stays unchanged.
        if (recorder == null) {
            recording = false;
            return;
        }
        startButton.setVisibility(View.INVISIBLE);
        stopLayout.setVisibility(View.VISIBLE);
        startProgressTimer();
        // The countdown text is driven only if the layout has the hint view.
        if (timeHintText != null) {
            startCountDown();
        }
    }

    private CountDownTimer countDownTimer;

    private void startCountDown() {
        // The timer is built once with the 30 s limit and a 1 s step, then restarted on each
        // recording.
        if (countDownTimer == null) {
            countDownTimer = new SendCodeTimer(this, maxDuration, 1000L);
        }
        countDownTimer.start();
    }

    final void stopRecording() {
        if (!recording) {
            return;
        }
        // elapsedMs is captured before resetProgress sets it back to zero.
        long duration = elapsedMs;
        recording = false;
        stopRecorder();
        startButton.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.INVISIBLE);
        hideRecordLayout();
        resetProgress();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (timeHintText != null) {
            timeHintText.setSelected(false);
            timeHintText.setText(getResources().getString(R.string.skill_edit_record));
        }
        // Recordings of one second or less are dropped without upload; for example, four ticks
        // give exactly 1000 ms, which does not pass the check.
        if (duration > 1000) {
            uploadRecordedVoice();
        }
    }


    public void startRecorder() {
        File file = new File(voicePath);
        // The output file is created ahead of time; an IOException here is ignored, and the
        // recorder still tries to write to the path.
        if (!file.exists()) {

            try {
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        try {
            // Records from the microphone as AAC in an MPEG-4 container; MediaRecorder requires
            // the source, format, file and encoder to be set before prepare, and prepare before
            // start.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(voicePath);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // Any setup failure releases the recorder and leaves the field null, which
            // startRecording checks.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }

    }

    public void stopRecorder() {
        if (recorder == null) {
            return;
        }
        try {
            // stop throws a RuntimeException when no valid audio was captured, as after a very
            // short press; it and any reset failure are swallowed so that release still runs.
            recorder.stop();
        } catch (Exception e) {
        }
        try {
            recorder.reset();
        } catch (Exception e) {
        }
        recorder.release();
        recorder = null;
    }

    /**
     * Uses the same upload-type choice as for video: api goes to the app's own endpoint and
     * anything else goes to OSS.
     */
    private void uploadRecordedVoice() {
        OssCache cache = OssCache.getCache(getApplication());
        if ("aliyun".equals(cache.upload_file_type)) {
            uploadVoiceToOss(cache);
        } else if ("api".equals(cache.upload_file_type)) {
            uploadVoiceToApi(cache);
        } else {
            uploadVoiceToOss(cache);
        }
    }

    private void uploadVoiceToApi(OssCache cache) {
        if (ossUploader == null) {
            ossUploader = new FileUploader(getApplication());
        }
        // Nothing is uploaded if no recording path was set.
        if (!StringUtil.isEmptyOrNull(voicePath)) {
            ossUploader.uploadVoice(this, voicePath, cache.upload_file_api_radio_address);
        }
    }

    private void uploadVoiceToOss(OssCache cache) {
        if (ossUploader == null) {
            ossUploader = new FileUploader(getApplication());
        }
        if (this.ossCache == null) {
            this.ossCache = OssCache.getCache(getApplication());
            // Sets the shared static OSS directory to the voice intro folder, which any code
            // reading that static field later also sees.
            OssCache.upload_file_aliyun_filedir = OssCache.upload_file_aliyun_radio_intro_filedir;
        }
        if (!StringUtil.isEmptyOrNull(voicePath)) {
            UserCache userCache = UserCache.getInstance().getCache();
            // A fresh object name is made for each upload; onUpLoadFileResult compares the
            // result's tempname with it.
            radioIntroName = userCache.userid + "_" + DateUtil.getCurrentMS() + ".mp3";
            ossUploader.uploadFileOss(this, voicePath, null, this.ossCache, radioIntroName, getResources().getString(R.string.skill_edit_detail_voice_txt4));
        }
    }

    private void submitVoiceIntro() {
        // The media time is divided by 1000 with integer division, so 12,500 becomes 12, sent as a
        // string.
        radioIntroTime = String.valueOf(MediaPlayerUtil.getMediaTime(voicePath) / 1000L);
        saveParams.radio_intro = radioIntroName;
        saveParams.radio_time = radioIntroTime;
        submitRadioIntroForAuth();
        showProgress();
    }

    private void submitRadioIntroForAuth() {
        if (authSubmitter == null) {
            authSubmitter = new UserActionManager(getApplication());
            authSubmitter.setHashCodeValue(hashCode());
        }
        waitingRadioAuth = true;
        authSubmitter.postInviteInfo(this, null, null, radioIntroName, radioIntroTime, null);
    }

    /**
     * Creates and tags the manager if needed, then requests the invite content, which is answered
     * by GetInviteInfoEvent.
     */
    private void bindAuthSubmitter() {
        if (authSubmitter == null) {
            authSubmitter = new UserActionManager(getApplication());
            authSubmitter.setHashCodeValue(hashCode());
        }
        authSubmitter.loadInviteInfo(this);
    }


    private void startProgressTimer() {
        if (progressExecutor == null) {
            progressExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        // The ticker runs on a background thread. Its events are delivered on the main thread
        // through onProgressChange.
        // elapsedMs is reset before scheduling, so the first zero-delay tick is always counted.
        synchronized (this) {
            elapsedMs = 0;
        }
        progressExecutor.scheduleAtFixedRate(new ProgressTicker(), 0, intervalMs, TimeUnit.MILLISECONDS);
        progressBar.setProgress(elapsedMs);
        // The bar's max is the recording limit, so its progress counts milliseconds.
        progressBar.setMax(maxDuration);
    }

    private void resetProgress() {
        if (progressExecutor != null) {
            progressExecutor.shutdown();
            progressExecutor.shutdownNow();
            progressExecutor = null;
        }
        stopLayout.callOnClick();
        synchronized (this) {
            elapsedMs = 0;
        }
        progressBar.setProgress(elapsedMs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressChange(VoiceProgressData progressData) {
        // Past the 30,000 ms limit the ticker is stopped and the bar cleared; otherwise the bar
        // follows elapsedMs.
        if (elapsedMs > maxDuration) {
            resetProgress();
        } else {
            progressBar.setProgress(elapsedMs);
        }
    }

    // Advances the elapsed recording time and notifies the main thread
    private class ProgressTicker implements Runnable {
        @Override
        public void run() {
            // Locks on the activity, the same monitor that startProgressTimer and resetProgress
            // use when zeroing the count.
            synchronized (AutoInviteSettingActivity.this) {
                elapsedMs += intervalMs;
            }
            // EventBus delivers this to onProgressChange on the main thread because of that
            // subscriber's MAIN thread mode.
            EventBus.getDefault().post(progressData);
        }
    }


    /**
     * Empty marker type; its only role is to route tick events to onProgressChange.
     */
    private class VoiceProgressData implements Serializable {

    }
}
