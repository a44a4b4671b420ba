/*
 * Uploads images, videos, voice clips and files, either as multipart posts through HttpHelper or
 * through OssUploader to object storage, and can delete a stored file. Each asynchronous method
 * records the calling activity and a progress message in fields, usually shows that message, and
 * passes a callback object built with this uploader instance, which gives the callback access to
 * those fields and to the per-kind data objects. Because every call overwrites those fields, an
 * instance reflects only its most recent request. uploadFileOssBlocking and uploadMessageFile
 * instead wait for the transfer and return the outcome directly.
 */
package com.bratetix.commonapp.upload;

import android.app.Application;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.activity.publish.UpLoadVideoApiData;
import com.bratetix.commonapp.module.dynamic.activity.publish.UpLoadVideoOssData;
import com.bratetix.commonapp.module.lequan_adv.adv.manage.LQAdvUpCoverData;
import com.bratetix.commonapp.module.user.UpLoadVoiceApiData;
import com.bratetix.commonapp.pojo.file.UpLoadFileResponse;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonapp.util.ExecuteResponse;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.commonbase.config.UrlBuilder;
import com.bratetix.oss.OssUploader;
import com.bratetix.oss.RemoveFileOssData_lib;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.bratetix.oss.UpLoadVideoOssData_lib;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;
import lib.util.StringUtil;

public class FileUploader {
    public Application application;
    /**
     * Overwritten by every upload method; the callback objects receive this uploader and can reach
     * the activity and message through it.
     */
    BaseActivity activity;
    String progressMessage;
    boolean isAvatar;
    /**
     * Each data object is created on first use of its upload kind and reused by later calls on the
     * same instance.
     */
    UpLoadVideoApiData videoApiData;
    UpLoadVoiceApiData voiceApiData;
    UpLoadVideoOssData videoOssData;
    LQAdvUpCoverData advCoverData;
    RemoveFileOssData_lib removeFileData;

    /**
     * Used only by the blocking upload; its tempname is replaced on every call.
     */
    private UpLoadFileOssData_lib fileOssData;


    public FileUploader(Application application) {
        this.application = application;
    }

    public void uploadAvatar(BaseActivity activity, String path, boolean isAvatar) {
        // isAvatar and activity are stored before the path check, so a call with a null or empty
        // path still changes them while showing no progress and sending nothing.
        this.isAvatar = isAvatar;
        this.activity = activity;
        if (StringUtil.isEmptyOrNull(path)) {
            return;
        }
        progressMessage = activity.getResources().getString(R.string.up_image_ing);
        this.activity.showProgress(progressMessage);
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.setAction("avatar");
        param.addFile("avatar", new File(path));
        // The file goes under the field "avatar" with action "avatar" to the shared index
        // endpoint; AvatarUploadCallback handles the reply.
        HttpHelper.getInstance(application).postFile(ApiUrls.apiBaseUrl + "iumobile/apis/index.php?", param, new AvatarUploadCallback(this));
    }


    public void uploadCover(BaseActivity activity, String path) {
        this.activity = activity;
        if (StringUtil.isEmptyOrNull(path)) {
            return;
        }
        progressMessage = activity.getResources().getString(R.string.up_image_ing);
        this.activity.showProgress(progressMessage);
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.setAction("upload_cover");
        param.addFile("upload_cover", new File(path));
        // Same endpoint as the avatar upload, with action and file field both "upload_cover".
        HttpHelper.getInstance(application).postFile(ApiUrls.apiBaseUrl + "iumobile/apis/index.php?", param, new CoverUploadCallback(this));
    }


    public void uploadVideo(BaseActivity activity, String path, String sessionid, String apiUrl) {
        this.activity = activity;
        // The path is not checked here and goes straight into the File.
        if (videoApiData == null) {
            videoApiData = new UpLoadVideoApiData();
        }
        progressMessage = activity.getResources().getString(R.string.up_video_ing);
        this.activity.showProgress(progressMessage);

        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.setAction("upload_cover");
        param.addFile("file", new File(path));
        UserCache ucache = UserCache.getInstance().getCache();
        // The current user's id and token are appended to the caller's apiUrl as query parameters.
        HttpHelper.getInstance(application).postFile(UrlBuilder.appendParams(apiUrl, new String[]{"userid=" + ucache.userid, "token=" + ucache.token}), param, new VideoUploadCallback(this));
    }


    public void uploadVideos(BaseActivity activity, ArrayList<String> paths, String apiUrl) {
        this.activity = activity;
        if (videoApiData == null) {
            videoApiData = new UpLoadVideoApiData();
        }
        progressMessage = activity.getResources().getString(R.string.up_video_ing);
        this.activity.showProgress(progressMessage);

        RequestParam param = new HttpHelper.RequestParams();
        for (int i = 0; i < paths.size(); i++) {
            // Each file gets an indexed field name, so two paths are sent as "file[0]" and
            // "file[1]"; an empty list posts no files.
            param.addFile("file" + "[" + i + "]", new File(paths.get(i)));
        }
        UserCache ucache = UserCache.getInstance().getCache();
        HttpHelper.getInstance(application).postFile(UrlBuilder.appendParams(apiUrl, new String[]{"userid=" + ucache.userid, "token=" + ucache.token}), param, new VideoListUploadCallback(this));
    }


    public void uploadVoice(BaseActivity activity, String path, String apiUrl) {
        this.activity = activity;
        if (voiceApiData == null) {
            voiceApiData = new UpLoadVoiceApiData();
        }
        progressMessage = activity.getResources().getString(R.string.up_voice_ing);
        this.activity.showProgress(progressMessage);

        RequestParam param = new HttpHelper.RequestParams();
        param.addFile("file", new File(path));
        UserCache ucache = UserCache.getInstance().getCache();
        // Unlike the image uploads, the target URL comes from the caller, with the user's id and
        // token added.
        HttpHelper.getInstance(application).postFile(UrlBuilder.appendParams(apiUrl, new String[]{"userid=" + ucache.userid, "token=" + ucache.token + "&"}), param, new VoiceUploadCallback(this));
    }

    public void uploadVideoOss(BaseActivity activity, String path, String coverPath, OssCache ossCache) {
        this.activity = activity;
        if (videoOssData == null) {
            videoOssData = new UpLoadVideoOssData();
        }
        // Object name is user id, underscore, current milliseconds and ".mp4"; user 42 at 123456
        // ms gives "42_123456.mp4".
        videoOssData.tempname = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + ".mp4";
        progressMessage = activity.getResources().getString(R.string.up_video_ing);
        this.activity.showProgress(progressMessage);


        OssUploader ossUploader = new OssUploader(application, activity);

        UpLoadVideoOssData_lib up = new UpLoadVideoOssData_lib();
        // The same name is copied into the library's data object, so the stored object and
        // videoOssData.tempname match for the callback.
        up.tempname = videoOssData.tempname;
        ossUploader.uploadVideo(path, coverPath, ossCache, up, new VideoOssUploadCallback(this, activity));
    }

    /**
     * Posts to the ad list endpoint with type "save", with the user id and the ad id.
     */
    public void uploadAdvCover(BaseActivity activity, String path,String userid,String id) {
        this.activity = activity;
        // activity is already stored; a null or empty path returns here before any data object,
        // progress or request.
        if (StringUtil.isEmptyOrNull(path)) {
            return;
        }
        if (advCoverData == null) {
            advCoverData = new LQAdvUpCoverData();
        }
        progressMessage = activity.getResources().getString(R.string.up_image_ing);
        this.activity.showProgress(progressMessage);
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.addFile("img", new File(path));
        param.add("type", "save");
        param.add("id", id);
        param.add("userid",userid);
        HttpHelper.getInstance(application).postFile(ApiUrls.apiBaseUrl + "v6/ad/list?", param, new AdvCoverUploadCallback(this));
    }


    /**
     * No progress is shown here; the caller's message is only stored, and removeFileData keeps the
     * name being deleted.
     */
    public void removeOssFile(BaseActivity activity, OssCache ossCache, String oldTempName, String progressMessage) {
        this.activity = activity;
        if (removeFileData == null) {
            removeFileData = new RemoveFileOssData_lib();
        }
        removeFileData.tempname = oldTempName;
        this.progressMessage = progressMessage;
        OssUploader ossUploader = new OssUploader(application, activity);
        ossUploader.deleteFile(oldTempName, ossCache, new RemoveFileCallback(this));
    }


    public void uploadFileOss(BaseActivity activity, String path, String coverPath, OssCache ossCache, String tempname, String fileoss_name) {
        this.activity = activity;
        // A fresh data object is made per call rather than kept in a field, and it is passed both
        // to the uploader and to the callback.
        UpLoadFileOssData_lib up = new UpLoadFileOssData_lib();
        up.tempname = tempname;
        progressMessage = activity.getResources().getString(R.string.up_files_ing);
        // The success hint is read from resources now and handed to the callback with the data
        // object.
        String up_video_ok_hint = activity.getString(R.string.up_video_ok_hint);
        this.activity.showProgress(progressMessage);
        OssUploader ossUploader = new OssUploader(application, activity);
        ossUploader.uploadFile(path, coverPath, ossCache, up, new FileOssUploadCallback(this, up_video_ok_hint, up));

    }

    public boolean uploadFileOssBlocking(BaseActivity activity, String path, OssCache ossCache, String tempname) {
        this.activity = activity;
        if (fileOssData == null) {
            fileOssData = new UpLoadFileOssData_lib();
        }
        fileOssData.tempname = tempname;
        OssUploader ossUploader = new OssUploader(application, activity);
        // Shows no progress; any exception from the upload is turned into false, so callers see
        // only success or failure.
        try {
            return ossUploader.uploadFileSync(path, ossCache, fileOssData);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Waits for the upload and returns the parsed reply, or null when there is no response, the
     * body cannot be read or parsed, or the API code is not "200".
     */
    public UpLoadFileResponse uploadMessageFile(String path) {
        HttpHelper.RequestParams param = new HttpHelper.RequestParams();
        param.setAction("message_upload");
        param.addFile("file", new File(path));

        ExecuteResponse response = HttpHelper.getInstance(application).postFileSync(ApiUrls.apiBaseUrl + "iumobile/apis/index.php?", param, new lib.okhttp.simple.DefaultCallback());
        if (response == null) {
            return null;
        }
        String json = null;
        try {
            // On an IOException json stays null; Gson then returns null for it, resp.getApi_code()
            // throws, and the catch below returns null.
            json = response.body().string();
        } catch (IOException e) {
        }
        if (response != null) {
            try {
                UpLoadFileResponse resp = new Gson().fromJson(json, UpLoadFileResponse.class);
                // Only the exact string "200" counts as success; a missing api_code throws and is
                // caught, which also yields null.
                if (resp.getApi_code().equals("200")) {
                    return resp;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

}
