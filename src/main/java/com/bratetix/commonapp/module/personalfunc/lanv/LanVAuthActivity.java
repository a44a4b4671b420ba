/*
 * Lets the user submit a video for verification and shows the current verification state on a
 * single button. The status string from the pass3 intent extra sets the button's text and enabled
 * state. Tapping the button opens a chooser whose listener either picks a local video or starts
 * recording. A picked path, from onActivityResult or an UploadVideoData event, is uploaded to OSS
 * under a freshly generated name. When the matching upload-complete event arrives, that name is
 * posted to the verify endpoint. parseResult turns the response into a message and may set
 * verified, which the UI and SharedPreferences then reflect.
 */
package com.bratetix.commonapp.module.personalfunc.lanv;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.upload.FileUploader;
import com.bratetix.commonapp.module.personal.upload.VideoUploadDialog;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity;
import com.bratetix.commonapp.widget.dialog.CommonTipDialog;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.oss.UpLoadFileOssData_lib;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.shapeview.xfer.XfermodeImageView;
import lib.util.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanVAuthActivity extends BaseTitleActivity {
    private ImageView backImage;
    private Button startAuthButton;
    private XfermodeImageView avatarImage;
    private VideoUploadDialog chooseDialog; // 视频选择对话框
    private String videoPath; // 本地视频路径
    /**
     * Regenerated on every upload in uploadVideo, e.g. 42_<ms>.mp4 for user 42; onUpLoadFileResult
     * compares event names against it, so only the most recent upload triggers verification.
     */
    private String videoName; // OSS服务器存储名
    private FileUploader uploader; // OSS上传工具
    private OssCache ossCache;
    /**
     * Null or empty means no status yet; any other value must parse as an integer in
     * applyVerifyStatus.
     */
    private String pass3; // 审核状态
    private CommonTipDialog tipDialog;
    private UserCache userCache;
    /**
     * Only parseResult sets this, and only to true; VerifyStatusRunnable reads it to set the
     * button and the stored flag.
     */
    boolean verified; // 验证结果标志

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backImage = (ImageView) findViewById(R.id.iv_back);
        avatarImage = (XfermodeImageView) findViewById(R.id.iv_avatar);
        startAuthButton = (Button) findViewById(R.id.btn_start_video_auth);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lan_v_auth);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backImage.setOnClickListener(this);
        startAuthButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_start_video_auth) {
            if (startAuthButton.isEnabled())
                showChooseDialog();
        } else if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens before super.onCreate, so the subscriber is already active while
        // the base class's setup runs; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * OSS上传完成通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib upLoadFileOssResult) {
        // Upload events for other files carry a different tempname and are ignored here.
        if (upLoadFileOssResult.tempname.equals(videoName)) {
            requestVerify(videoName);
            dismissProgress();
        }
    }

    /**
     * 收到视频后上传
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onVideoDone(UploadVideoData data) {
        // ASYNC delivery means the upload is started off the main thread, with the same naming and
        // matching as a picked video.
        uploadVideo(data.path);
    }

    @Override
    protected void loadUserData(Bundle savedInstanceState) {
        userCache = UserCache.getInstance().getCache();
        ImageLoader.display(this, avatarImage,
                ApiUrls.avatarUrl(userCache.userid, userCache.update_avatar_time));
        // pass3 comes from parseIntent, so this only shows the status passed in when the activity
        // was opened.
        applyVerifyStatus(pass3);
    }

    /**
     * 应用验证状态到UI
     */
    private void applyVerifyStatus(String status) {
        // Null or empty maps to -1; a non-numeric string makes Integer.valueOf throw
        // NumberFormatException, which is not caught here.
        int state = TextUtils.isEmpty(status) ? -1 : Integer.valueOf(status);
        switch (state) {
            case -1:
                startAuthButton.setEnabled(true);
                startAuthButton.setText(R.string.lan_v_6);
                break;
            case 0:
                startAuthButton.setEnabled(false);
                startAuthButton.setText(R.string.lan_v_9);
                break;
            case 1:
                startAuthButton.setEnabled(false);
                startAuthButton.setText(R.string.lan_v_12);
                // Created on first need and reused, so repeated status-1 calls show the same
                // dialog instance.
                if (tipDialog == null) {
                    tipDialog = new CommonTipDialog(this);
                }
                String tipText = getResources().getString(R.string.lan_v_12);
                tipDialog.setMessage(tipText);
                tipDialog.show();
                break;
            // Any other number, e.g. 2, is treated the same as no status, and the user can start
            // again.
            default:
                startAuthButton.setEnabled(true);
                startAuthButton.setText(R.string.lan_v_6);
                break;
        }
    }

    /**
     * 显示视频选择对话框
     */
    public void showChooseDialog() {
        if (chooseDialog == null) {
            chooseDialog = new VideoUploadDialog(this);
            chooseDialog.setSelectListener(new LanVPickListener(this));
        }
        chooseDialog.show();
    }

    /**
     * 执行视频选择
     */
    final void pickVideo() {
        Intent intent = new Intent(this, MultiVideoPickActivity.class);
        intent.putExtra("COUNT", 1);
        intent.putExtra("VIDEOS", new ArrayList<String>());
        // 17 is the request code that onActivityResult checks; COUNT limits the picker to one
        // video, and VIDEOS is passed as an empty list.
        startActivityForResult(intent, 17);
    }

    /**
     * 获取本地存储的验证状态
     */
    public boolean isVerified() {
        SharedPreferences prefs = getSharedPreferences("isverify", MODE_PRIVATE);
        // Reads the flag saveVerified writes and returns false if it has never been saved.
        return prefs.getBoolean("isverify", false);
    }

    /**
     * 保存验证状态到本地
     */
    public void saveVerified(boolean status) {
        SharedPreferences.Editor editor = getSharedPreferences("isverify", MODE_PRIVATE).edit();
        editor.putBoolean("isverify", status);
        // commit writes synchronously on the calling thread, so the flag is stored before this
        // method returns.
        editor.commit();
    }

    /**
     * 解析Intent参数
     */
    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        pass3 = intent.getStringExtra("pass3");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 17) {
            ArrayList<String> paths = data.getStringArrayListExtra("VIDEOS");
            // A cancelled or empty selection returns without touching videoPath or starting an
            // upload.
            if (paths == null || paths.size() == 0) {
                return;
            }
            // Only the first path is used, matching the COUNT of 1 requested in pickVideo.
            videoPath = paths.get(0);
            uploadVideo(videoPath);
        }
    }

    /**
     * 上传视频到OSS
     */
    private void uploadVideo(String path) {
        if (uploader == null) {
            uploader = new FileUploader(getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
        }
        // The user id plus the current millisecond time gives each upload its own name, so a later
        // upload supersedes earlier ones in onUpLoadFileResult.
        videoName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".mp4";
        uploader.uploadFileOss(this, path, null, ossCache, videoName,
                getResources().getString(R.string.skill_edit_detail_video_txt4));
    }

    /**
     * 请求验证接口
     */
    public void requestVerify(String videoKey) {
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("video_address", videoKey);
        String url = ApiUrls.apiBaseUrl + "v6/applysign/blue?";
        postRequest(url, params);
    }

    /**
     * 发送验证请求
     */
    private void postRequest(String url, HttpHelper.RequestParams params) {
        HttpHelper helper = HttpHelper.getInstance(getApplication());
        helper.post(url, params, new VerifyCallback(this));
    }

    /**
     * 解析验证结果
     */
    String parseResult(CallMessage callMessage, String json) {
        String toastMsg = null;
        try {
            // Malformed JSON, a null result or a null code all throw and land in the catch, so
            // every path returns a message.
            ResponseResult result = new Gson().fromJson(json, ResponseResult.class);
            String code = result.getApi_code();
            if (code.equals("200")) {
                // Only a 200 code sets verified; a later failure leaves it true because nothing
                // here resets it.
                verified = true;
                toastMsg = result.getApi_msg();
            } else if (code.equals("500")) {
                toastMsg = result.getApi_msg();
            } else {
                toastMsg = getResources().getString(R.string.lan_v_10);
            }
        } catch (Exception e) {
            // Parse failures show the lan_v_11 text and hand the call and raw body to reportError.
            toastMsg = getResources().getString(R.string.lan_v_11);
            HttpHelper helper = HttpHelper.getInstance(getApplication());
            helper.reportError(callMessage, json);
        }
        return toastMsg;
    }

    /**
     * 设置按钮状态
     */
    void setButtonState(boolean uploading) {
        if (uploading) {
            startAuthButton.setEnabled(false);
            startAuthButton.setText(R.string.lan_v_9);
        } else {
            // Re-enabling keeps the current text; only the true branch changes it.
            startAuthButton.setEnabled(true);
        }
    }
}
