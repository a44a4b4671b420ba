/*
 * Lets the user attach an intro video, a recorded or existing voice clip and greeting text, then
 * uploads the media and saves the resulting names to the user profile. Setup reads the cached
 * user, shows any saved cover and copies a remote voice clip to local storage when it is not
 * already there. Background work (cover extraction, voice download, the recording timer) reports
 * back through EventBus, whose handlers run on the main thread and update fields and views. Saving
 * is a chain: video upload, then voice upload, then the profile request, each started from the
 * previous upload's result event.
 */
package com.bratetix.commonapp.module.identy.oto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.upload.FileUploader;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserSaveParams;
import com.bratetix.commonapp.module.user.skill.mineedit.up.BitmapData;
import com.bratetix.commonapp.module.user.skill.mineedit.up.dialog.SkillUpDialog;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.commonbase.config.UrlBuilder;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lib.progressbar.circleprogressbar.CircleProgressBar;
import lib.util.DateUtil;
import lib.util.MediaPlayerUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtoEditActivity extends BaseRouterActivity {
    private ImageView backImage;
    private ImageView uploadVideoImage;
    private ImageView videoImage;
    private ImageView audioImage;
    private RelativeLayout voiceReadyLayout;
    private TextView voiceLengthText;
    private TextView saveText;
    private View recordView;
    private CircleProgressBar recordProgress;
    private ImageView startImage;
    private RelativeLayout stopLayout;
    private LinearLayout wordsLayout;
    private String helloWords;
    private LinearLayout helpLayout;
    private UserCache userCache;
    private FileUploader uploader;
    private OssCache ossCache;
    private SkillUpDialog skillEditDialog;
    private String voiceUrl;
    private String voiceOwnerId;
    /**
     * Local target path for the saved voice clip, set by getLocalVoicePath; VoiceDownloadTask
     * copies into it and onVoiceDownResult only accepts a result whose path equals it.
     */
    String downloadedVoicePath;

    /**
     * These package-private fields are shared with VideoCoverTask and VoiceDownloadTask, which
     * read and write them on pool threads.
     */
    String selectedVideoPath;
    String coverPath;
    BitmapData coverBitmapData;
    String downloadUrl;
    VoiceDownloadData voiceDownloadData;

    /**
     * Names generated for each upload; onUpLoadFileResult tells video from voice results by
     * comparing against them, and saveUserInfo sends them to the server.
     */
    private String videoTempName;
    private String coverTempName;
    private String voiceTempName;

    /**
     * Created on demand by startProgressTimer and set to null whenever it is shut down, so each
     * recording gets a fresh scheduler.
     */
    private ScheduledExecutorService progressExecutor;
    /**
     * One reused event object posted on every tick; it carries no data, and the handler reads
     * elapsedTime instead.
     */
    private VoiceProgressData progressData = new VoiceProgressData();
    private ExecutorService threadPool;

    private String voicePath;
    private String radioTime;
    private MediaRecorder recorder;

    private boolean recording = false;
    /**
     * Recording limit in milliseconds, also used as the progress bar maximum; with 250 ms ticks
     * the limit is passed on the 121st tick (121 × 250 = 30250 > 30000).
     */
    private int maxDuration = 30000;
    /**
     * Volatile because ProgressTickTask increments it on the scheduler thread while the main
     * thread reads and resets it.
     */
    private volatile int elapsedTime = 0;
    private int tickInterval = 250;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // No break here: the upload icon falls through and opens the same video picker as the
            // cover image.
            case R.id.iv_upvideo:

            case R.id.iv_video:
                pickVideo();
                break;
            case R.id.iv_audio:
                showRecordView();
                break;
            case R.id.ll_oto_words:
                // Request code 29 is matched in onActivityResult; the cached greeting is passed in
                // so the editor starts with it.
                Intent oto_word_intent = new Intent(OtoEditActivity.this, OtoWordsActivity.class);
                if (!StringUtil.isEmptyOrNull(userCache.hello_text)) {
                    oto_word_intent.putExtra("OTO_WORDS", userCache.hello_text);
                }
                startActivityForResult(oto_word_intent, 29);
                break;
            case R.id.helpLL: {
                Intent intent = new Intent();
                String url = getResources().getString(R.string.flav_auth_help);
                // The help page address joins the API base URL with a path taken from a string
                // resource.
                intent.putExtra("URL", UrlBuilder.orderDetailUrl(ApiUrls.apiBaseUrl, url));
                ActivityRouter.getActivity("WEBACTIVITY").startActivity(this, intent);
                break;
            }
            case R.id.voicereadyRL:
                showSkillDialog();
                break;
            case R.id.tv_save:
                save();
                break;

            case R.id.recordViewRL:
                // Tapping the overlay background closes it only when idle, so a running recording
                // cannot be dismissed this way.
                if (!recording) {
                    hideRecordView();
                }
                break;

            case R.id.iv_start:
                // Recording starts only after the permission request reports a grant, through
                // RecordPermissionObserver.
                requestRecordPermission();
                break;

            case R.id.stopRL:
                stopRecording();
                break;
            default:
                break;
        }
    }

    private void pickVideo() {
        Intent intent = new Intent(this, MultiVideoPickActivity.class);
        // COUNT 1 limits the picker to a single video, and an empty VIDEOS list means nothing
        // starts selected; request code 17 routes the result back.
        intent.putExtra("COUNT", 1);
        intent.putExtra("VIDEOS", new ArrayList<String>());
        startActivityForResult(intent, 17);
    }

    private void hideRecordView() {
        recordView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userCache = UserCache.getInstance().getCache();
        // Only the voice and video parts check their views for null, so a layout without them
        // skips that setup.
        userId = userCache.userid;
        if (voiceReadyLayout != null) {
            refreshVoiceUi();
            if (!StringUtil.isEmptyOrNull(userCache.radio_intro)) {
                // A saved voice clip is prepared so it can be played in the dialog or uploaded
                // again without re-recording.
                prepareRadioIntro(userCache.userid, userCache.radio_intro, userCache.radio_time);
            }
        }
        if (videoImage != null) {
            showVideoCover();
        }
    }

    private void showVideoCover() {
        if (StringUtil.isEmptyOrNull(userCache.video_cover)) {
            videoImage.setVisibility(View.INVISIBLE);
        } else {
            ImageLoader.loadImage(OtoEditActivity.this, videoImage, userCache.video_cover);
            videoImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With a non-empty URL, voicePath is set at once if the local copy exists; otherwise a
     * download starts and voicePath is set later in onVoiceDownResult. An empty URL leaves
     * voicePath untouched.
     */
    public void prepareRadioIntro(String uid, String filepath, String radiotime) {
        voiceUrl = filepath;
        voiceOwnerId = uid;
        radioTime = radiotime;
        if (!StringUtil.isEmptyOrNull(voiceUrl)) {
            // getLocalVoicePath also assigns downloadedVoicePath, and it must run after voiceUrl
            // and voiceOwnerId are set because it builds the path from them.
            downloadedVoicePath = getLocalVoicePath();
            File downVoiceFile = new File(downloadedVoicePath);
            if (!downVoiceFile.exists()) {
                downloadVoice(voiceUrl);
            } else {
                voicePath = downloadedVoicePath;
            }
        }
    }


    @Override
    protected void findViews(Bundle savedInstanceState) {
        backImage = (ImageView) findViewById(R.id.iv_back);
        uploadVideoImage = (ImageView) findViewById(R.id.iv_upvideo);
        videoImage = (ImageView) findViewById(R.id.iv_video);
        audioImage = (ImageView) findViewById(R.id.iv_audio);
        voiceReadyLayout = (RelativeLayout) findViewById(R.id.voicereadyRL);
        voiceLengthText = (TextView) findViewById(R.id.tv_voicelong);
        saveText = (TextView) findViewById(R.id.tv_save);
        recordView = findViewById(R.id.recordViewRL);
        recordProgress = (CircleProgressBar) findViewById(R.id.cpb_progress);
        startImage = (ImageView) findViewById(R.id.iv_start);
        stopLayout = (RelativeLayout) findViewById(R.id.stopRL);
        wordsLayout = (LinearLayout) findViewById(R.id.ll_oto_words);
        helpLayout = (LinearLayout) findViewById(R.id.helpLL);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_otoinfo_auth);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);

        backImage.setOnClickListener(this);
        uploadVideoImage.setOnClickListener(this);
        videoImage.setOnClickListener(this);
        audioImage.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        if (voiceReadyLayout != null) {
            voiceReadyLayout.setOnClickListener(this);
        }
        saveText.setOnClickListener(this);
        if (recordView != null) {
            recordView.setOnClickListener(this);
        }
        if (startImage != null) {
            startImage.setOnClickListener(this);
        }
        if (stopLayout != null) {
            stopLayout.setOnClickListener(this);
        }
        if (wordsLayout != null) {
            wordsLayout.setOnClickListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        // Cancelled or failed results are ignored, so the previous selection and greeting stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 17) { // 选择视频返回
                ArrayList<String> videos = intentData.getStringArrayListExtra("VIDEOS");
                if (videos != null && videos.size() != 0) {
                    // Only the first returned path is used, which matches the single-video limit
                    // set in pickVideo.
                    selectedVideoPath = videos.get(0);
                    extractCover();
                }
            } else if (requestCode == 29) {
                // helloWords is set only here, so if the words screen never returns, saveUserInfo
                // sends it as null.
                helloWords = intentData.getStringExtra("OTO_WORDS");
            }
        }
    }

    private void extractCover() {
        // The cached pool is created on first use and shared with downloadVoice; onDestroy shuts
        // it down.
        if (threadPool == null) {
            threadPool = Executors.newCachedThreadPool();
        }
        threadPool.submit(new VideoCoverTask(this));
    }

    private void requestRecordPermission() {
        if (permissions == null) {
            // The RxPermissions instance is created once and reused for later requests.
            permissions = new RxPermissions(OtoEditActivity.this);
        }
        permissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new RecordPermissionObserver(this));

    }

    @Override
    public void onBackPressed() {
        // While the recording overlay is showing, Back stops an active recording or closes the
        // overlay instead of leaving the screen.
        if (recordView != null && recordView.getVisibility() == View.VISIBLE) {
            if (recording) {
                stopRecording();
            } else {
                hideRecordView();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void save() {
        // At least one of a picked video or a voice clip is required; with neither, a toast is
        // shown and nothing is uploaded.
        if (StringUtil.isEmptyOrNull(selectedVideoPath) && StringUtil.isEmptyOrNull(voicePath)) {
            showToastShort(getResources().getString(R.string.oto_verify_no_voice_video));
            return;
        }

        if (uploader == null) {
            uploader = new FileUploader(getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
            // The upload folder is switched to the voice-intro folder only when the cache is first
            // fetched on this screen.
            ossCache.upload_file_aliyun_filedir = OssCache.upload_file_aliyun_radio_intro_filedir;
        }

        uploadMedia();
    }

    private void uploadMedia() {
        // The video goes first and carries the cover path; the voice upload then starts from
        // onUpLoadFileResult. Without a video the voice upload starts directly.
        if (StringUtil.isEmptyOrNull(selectedVideoPath)) {
            uploadVoice();
        } else {
            // Name is the user id, an underscore and the current milliseconds, e.g. user 42 gives
            // 42_<ms>.mp4, so repeated saves get distinct names.
            videoTempName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".mp4";
            uploader.uploadFileOss(this, selectedVideoPath, coverPath, ossCache, videoTempName,
                    getResources().getString(R.string.skill_edit_detail_video_txt4));
        }
    }

    private void uploadVoice() {
        // With no voice path nothing is uploaded, so no result event arrives and saveUserInfo is
        // not reached on this path.
        if (!StringUtil.isEmptyOrNull(voicePath)) {
            voiceTempName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".mp3";
            uploader.uploadFileOss(this, voicePath, null, ossCache, voiceTempName,
                    getResources().getString(R.string.skill_edit_detail_voice_txt4));
        }
    }

    private UserActionManager userApi;

    private void saveUserInfo() {
        if (userApi == null) {
            userApi = new UserActionManager(getApplication());
        }

        UserSaveParams userSaveParams = new UserSaveParams();
        // Names of media not uploaded in this save stay null; coverTempName comes from the video
        // upload's result.
        userSaveParams.video_name = videoTempName;
        userSaveParams.video_cover = coverTempName;
        userSaveParams.radio_intro = voiceTempName;
        userSaveParams.radio_time = radioTime;
        userSaveParams.hello_text = helloWords;

        userApi.saveUserInfo(this, userSaveParams);

        // The progress indicator is shown after the request is issued; onNotifyUserData closes the
        // screen when the user data notification arrives.
        showProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate makes the subscriber methods active for the rest of
        // creation; onDestroy unregisters.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The timer stops first so no further ticks post events while the recorder and pool are
        // torn down.
        if (progressExecutor != null) {
            progressExecutor.shutdownNow();
            progressExecutor = null;
        }
        if (recording) {
            recording = false;
            stopRecorder();
        }
        if (threadPool != null) {
            // shutdown followed by shutdownNow also interrupts any cover or download task still
            // running.
            threadPool.shutdown();
            threadPool.shutdownNow();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void refreshVoiceUi() {
        if (!StringUtil.isEmptyOrNull(userCache.radio_intro)) {
            voiceReadyLayout.setVisibility(View.VISIBLE);
        } else {
            voiceReadyLayout.setVisibility(View.INVISIBLE);
        }

        // Uses the cached duration when present; if only the clip exists, the length shows "1".
        if (!StringUtil.isEmptyOrNull(userCache.radio_time)) {
            voiceLengthText.setText(userCache.radio_time);
        } else {
            if (voiceReadyLayout.getVisibility() == View.VISIBLE) {
                voiceLengthText.setText("1");
            }
        }
    }

    private String userId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData data) {
        // A null or already recycled bitmap, as posted when frame extraction fails, leaves the
        // current cover unchanged.
        if (data == null) {
            return;
        }
        Bitmap bitmap = data.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            videoImage.setImageBitmap(bitmap);
            videoImage.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib data) {
        // Results are told apart by temp name; a result matching neither name is ignored. After
        // the video, the cover name is kept and the voice upload runs if there is a clip,
        // otherwise the profile is saved.
        if (data.tempname.equals(videoTempName)) {//视频
            coverTempName = data.tempnamecover;
            if (StringUtil.isEmptyOrNull(voicePath)) {
                saveUserInfo();
            } else {
                uploadVoice();
            }
        } else if (data.tempname.equals(voiceTempName)) {//音频
            saveUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyUserData(NotifyUserData data) {
        // Any NotifyUserData event, whatever its content, ends this screen with a success toast.
        showToastShort(getResources().getString(R.string.oto_verify_result_ok));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressChange(VoiceProgressData data) {
        // Past the limit the timer is stopped, and that stop also ends the recording by clicking
        // the stop button; otherwise the bar shows elapsed milliseconds.
        if (elapsedTime > maxDuration) {
            stopProgressTimer();
        } else {
            recordProgress.setProgress(elapsedTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceDownResult(VoiceDownloadData data) {
        // Ignores download results for any path other than the current local target, e.g. from an
        // earlier prepareRadioIntro call.
        if (!StringUtil.isEmptyOrNull(downloadedVoicePath) && downloadedVoicePath.equals(data.filepath)) {
            voicePath = downloadedVoicePath;
        }
    }

    private RxPermissions permissions;

    /**
     * Package-private so ShowRecordViewCallback can reopen the overlay when the dialog asks to
     * record again.
     */
    final void showRecordView() {
        recordView.setVisibility(View.VISIBLE);
    }

    private void showSkillDialog() {
        // The dialog and its callback are built once; the voice path is refreshed before every
        // show because recording can change it.
        if (skillEditDialog == null) {
            skillEditDialog = new SkillUpDialog(this);
            skillEditDialog.setCallback(new ShowRecordViewCallback(this));
        }
        skillEditDialog.setVoicePath(voicePath);
        skillEditDialog.show();
    }

    final void startRecording() {
        // The recording flag is set before the recorder starts, so repeated taps cannot start a
        // second recorder; it is cleared again if setup fails.
        if (recording) {
            return;
        }
        recording = true;
        File dirFile = new File(StoragePaths.tempDir);
        if (!dirFile.exists()) {
            // mkdir creates only the last folder level; startRecorder later creates any missing
            // parents with mkdirs.
            dirFile.mkdir();
        }
        UserCache cache = UserCache.getInstance().getCache();
        // The File is turned into its path string here, giving <tempDir>/<userid>_<ms>.mp3.
        voicePath = dirFile + "/" + cache.userid + "_" + DateUtil.getCurrentMS() + ".mp3";
        startRecorder();
        // startRecorder leaves recorder null when setup fails, so the UI stays in its idle state
        // and no timer starts.
        if (recorder == null) {
            recording = false;
            return;
        }

        startImage.setVisibility(View.INVISIBLE);
        stopLayout.setVisibility(View.VISIBLE);
        startProgressTimer();
    }

    private void startProgressTimer() {
        if (progressExecutor == null) {
            progressExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        // Elapsed time resets before scheduling, so the first tick on the scheduler thread starts
        // from zero.
        elapsedTime = 0;
        // An initial delay of 0 means the first tick runs at once and adds 250 ms, then one tick
        // every 250 ms.
        progressExecutor.scheduleAtFixedRate(new ProgressTickTask(), 0, tickInterval, TimeUnit.MILLISECONDS);
        recordProgress.setProgress(elapsedTime);
        // The maximum equals maxDuration, so the bar fills when elapsedTime reaches the recording
        // limit.
        recordProgress.setMax(maxDuration);
    }

    private void stopRecording() {
        // The guard also ends the loop with stopProgressTimer, whose stop-button click calls back
        // into this method once recording is already false.
        if (!recording) {
            return;
        }
        recording = false;

        stopRecorder();

        startImage.setVisibility(View.VISIBLE);
        stopLayout.setVisibility(View.INVISIBLE);
        // A failed stop clears voicePath in stopRecorder, so the clip area is hidden and no
        // duration is kept.
        if (StringUtil.isEmptyOrNull(voicePath)) {
            voiceReadyLayout.setVisibility(View.INVISIBLE);
            radioTime = null;
        } else {
            voiceReadyLayout.setVisibility(View.VISIBLE);
            long mediaTime = MediaPlayerUtil.getMediaTime(voicePath);
            // Duration is whole seconds, truncated: a 12,700 ms clip gives "12".
            radioTime = String.valueOf(mediaTime / 1000L);
            voiceLengthText.setText(radioTime);
        }

        hideRecordView();
        stopProgressTimer();
    }

    private void stopProgressTimer() {
        if (progressExecutor != null) {
            progressExecutor.shutdown();
            progressExecutor.shutdownNow();
            progressExecutor = null;
        }
        // Clicking the stop button routes through onClick to stopRecording, so a timer stopped by
        // the time limit also stops the recorder.
        stopLayout.callOnClick();
        // The counter resets after shutdownNow, so no tick still counting can add to the new zero.
        elapsedTime = 0;
        recordProgress.setProgress(elapsedTime);
    }

    private void downloadVoice(String voiceUrl) {
        // The URL goes into a field because VoiceDownloadTask reads it from the activity rather
        // than taking it as an argument.
        downloadUrl = voiceUrl;
        if (threadPool == null) {
            threadPool = Executors.newCachedThreadPool();
        }
        threadPool.submit(new VoiceDownloadTask(this));
    }

    /**
     * 获取本地的语音路径
     */
    public String getLocalVoicePath() {
        if (StringUtil.isEmptyOrNull(voiceUrl)) {
            return null;
        }
        downloadedVoicePath = StoragePaths.audioDir + voiceOwnerId + "/" + StringUtil.splitFileName(voiceUrl);
        return downloadedVoicePath;
    }

    public void startRecorder() {
        // The output file and its parent folders are created ahead of time; an IOException here is
        // ignored and setup still runs.
        File file = new File(voicePath);
        if (!file.exists()) {
            try {
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        // A failure while setting up the recorder releases it and clears voicePath.
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//设置麦克风
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(voicePath);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.prepare();
            recorder.start();   //开始录制
        } catch (Exception e) {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            voicePath = null;
        }
    }

    public void stopRecorder() {
        // A failed stop clears voicePath; the recorder is always released.
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for
            // example on a stop right after start.
            recorder.stop();
            recorder.reset();   //停止录制
        } catch (Exception e) {
            voicePath = null;
        } finally {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * Grabs a frame of the video at the given path, or null if it cannot be read.
     */
    final Bitmap extractFrame(String url) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(url);
            // getFrameAtTime with no time argument lets the retriever choose the frame.
            return mmr.getFrameAtTime();
        } catch (RuntimeException ex) {
        } finally {
            try {
                // The retriever is released on every path, and an error while releasing it is
                // swallowed.
                mmr.release();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * An inner class, so VoiceDownloadTask creates it with activity.new; one instance is reused
     * for each download result.
     */
    public class VoiceDownloadData implements Serializable {
        public String filepath;
    }

    /**
     * Marker event with no fields; onProgressChange reads elapsedTime from the activity instead.
     */
    private class VoiceProgressData implements Serializable {
    }

    private class ProgressTickTask implements Runnable {
        /**
         * Runs on the scheduler thread: adds one tick interval to elapsedTime and posts the shared
         * event, which onProgressChange handles on the main thread.
         */
        @Override
        public void run() {
            elapsedTime += tickInterval;
            EventBus.getDefault().post(progressData);
        }
    }

}
