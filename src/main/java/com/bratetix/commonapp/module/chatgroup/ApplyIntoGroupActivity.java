/*
 * Collects the photos and videos a group asks for before it accepts a join request, uploads them
 * one item at a time, and then submits the request. The group info, including its list of required
 * items, comes in through the intent. The list adapter reports taps on a row through
 * `ClickRequireCoverEvent`, and `clickedPosition` records which row later results belong to. Every
 * picked or captured photo goes on to the mosaic editor. A video row takes a frame, extracted on a
 * background thread, as its cover. On submit, `uploadIndex` and `uploadingHd` drive a chain in
 * which each upload-result event starts the next upload. After the last item, `submitApply` sends
 * all collected URLs as JSON, and the matching response event closes the screen.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.upload.FileUploader;
import com.bratetix.commonapp.module.chatgroup.adapter.RequireStrAdapter;
import com.bratetix.commonapp.module.chatgroup.event.ChatGroupApplyMemberEvent;
import com.bratetix.commonapp.module.chatgroup.event.ClickRequireCoverEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoData;
import com.bratetix.commonapp.module.chatgroup.pojo.RequireStrApplyInfo;
import com.bratetix.commonapp.module.chatgroup.pojo.RequireStrItem;
import com.bratetix.commonapp.module.dynamic.activity.publish.BitmapData;
import com.bratetix.commonapp.module.dynamic.activity.publish.UpLoadVideoOssData;
import com.bratetix.commonapp.module.personalfunc.lanv.UploadVideoData;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.mosaicpic.EditMosaicPicActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity;
import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;
import com.bratetix.commonapp.widget.dialog.VideoTypeDialog;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.commonbase.config.StoragePaths;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.recyclerview.LinearLayoutManager;
import lib.util.DateUtil;
import lib.util.FileUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplyIntoGroupActivity extends BaseRouterActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvSubmit;
    private MyRecyclerView rvList;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvDes;
    private ChatGroupInfoData groupInfo;
    /**
     * Refers to the same list as `groupInfo.require_str`, so path edits made here are written into
     * the group info object's items.
     */
    private ArrayList<RequireStrItem> requireItems;
    private RequireStrAdapter requireAdapter;
    private String groupId;

    public static final String VIDEO_TYPE = "video";
    public static final String PHOTO_TYPE = "photo";
    private VideoTypeDialog photoPickDialog;
    private PhotoTypeDialog coverDialog;
    private ExecutorService executor;
    BitmapData bitmapData;
    private long videoDuration;
    String videoCoverPath;
    String pickedVideoPath;
    /**
     * Row index from the most recent `ClickRequireCoverEvent`; picker, camera, editor and frame
     * results are all written to this row.
     */
    private int clickedPosition;
    private RxPermissions permissionClient;
    /**
     * Target file for the camera and the mosaic editor; kept across recreation through the
     * saved-instance state.
     */
    private String cameraPhotoPath;
    private String mosaicResultPath;

    /**
     * Position of the item currently uploading; advanced only by the upload-result handlers.
     */
    private int uploadIndex = 0;
    private FileUploader uploader;
    private OssCache ossCache;
    private String uploadKey;
    private String uploadDir = OssCache.upload_file_aliyun_photo;
    /**
     * One entry per required item, in the same order, filled with URLs as the uploads finish.
     */
    private ArrayList<RequireStrApplyInfo> applyInfos;
    /**
     * For a photo, false while the unedited file uploads and true while the edited file uploads.
     */
    private boolean uploadingHd;
    private ChatGroupRequester applyPresenter;

    @Override
    protected void onReady() {
        super.onReady();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvSubmit = findViewById(R.id.tv_submit);
        rvList = findViewById(R.id.rv_list);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvName = findViewById(R.id.tv_name);
        tvDes = findViewById(R.id.tv_des);
    }


    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_into_group);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The screen cannot work without the group info from the intent.
        if (groupInfo == null) {
            finish();
            return;
        }
        setupRecycler();
        refreshView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 2 comes from `openImagePicker`; with COUNT 1, only the first path
                // is used.
                case 2://选择图片
                    ArrayList<String> pics = data.getStringArrayListExtra("PICS");
                    requireItems.get(clickedPosition).path = pics.get(0);
                    requireAdapter.notifyItemChanged(clickedPosition);
                    // A picked or captured photo always goes through the mosaic editor, which
                    // saves over cameraPhotoPath; a picked photo is edited in a copy.
                    cameraPhotoPath = StoragePaths.tempDir + DateUtil.getCurrentMS() + ".jpg";
                    FileUtil.copyFileResult(pics.get(0), cameraPhotoPath);
                    openMosaicEditor(null);
                    break;
                // Request code 3 comes from `takePhoto`, which has already written the picture to
                // `cameraPhotoPath`.
                case 3:
                    requireItems.get(clickedPosition).path = cameraPhotoPath;
                    requireAdapter.notifyItemChanged(clickedPosition);
                    openMosaicEditor(null);
                    break;
                case 103://打码返回
                    // The editor returns its output path in the "data" extra; this becomes the
                    // row's edited picture.
                    mosaicResultPath = data.getStringExtra("data");
                    requireItems.get(clickedPosition).mosaicPath = mosaicResultPath;
                    requireAdapter.notifyItemChanged(clickedPosition);
                    break;
                case 17://选择视频
                    ArrayList<String> videos = data.getStringArrayListExtra("VIDEOS");
                    // An empty result leaves the row unchanged.
                    if (videos == null || videos.size() == 0) {
                        return;
                    }
                    pickedVideoPath = videos.get(0);
                    requireItems.get(clickedPosition).videoPath = pickedVideoPath;
                    onVideoPicked();
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatGroupInfoEvent(ChatGroupApplyMemberEvent event) {
        dismissProgress();
        // `submitApply` tags the request with this activity's hash code, so responses to other
        // screens are ignored. The progress dialog is closed either way.
        if (event.hashCode == hashCode()) {
            if (event.data != null) {
                showToastShort(event.data.getApi_msg());
                finish();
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
            onSubmitClick();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickRequireCoverEvent(ClickRequireCoverEvent event) {
        clickedPosition = event.position;
        // Deleting clears both the row's fields and the shared temp paths of the same media type,
        // so a later pick starts from nothing.
        if (event.isDelete) {
            if (event.item.isPic()) {
                requireItems.get(clickedPosition).path = "";
                requireItems.get(clickedPosition).mosaicPath = "";
                cameraPhotoPath = "";
                mosaicResultPath = "";
            } else {
                requireItems.get(clickedPosition).videoPath = "";
                requireItems.get(clickedPosition).videoCoverPath = "";
                pickedVideoPath = "";
                videoCoverPath = "";
            }
            requireAdapter.notifyItemChanged(clickedPosition);
        } else {
            if (event.item.isPic()) {
                showCoverDialog();
            } else {
                showVideoDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData data) {
        if (data == null) {
            return;
        }
        Bitmap bitmap = data.bitmap;
        // A recycled bitmap cannot be drawn, so it is dropped rather than shown as a cover.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        setVideoCover(bitmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadAliOssResult(UpLoadVideoOssData data) {
        dismissUploadProgress();
        // A finished video upload stores its URL under the current index. It then either submits,
        // if this was the last item, or starts the next one. Example with three items (photo,
        // video, photo): index 0 uploads twice, index 1 once, index 2 twice, and then the request
        // is sent.
        String videoURL = OssCache.upload_file_aliyun_filedir + data.tempname;
        applyInfos.get(uploadIndex).video_url = videoURL;
        if ((uploadIndex + 1) == requireItems.size()) {
            submitApply();
        } else {
            uploadIndex++;
            uploadNext();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib data) {
        dismissUploadProgress();
        // The remote URL is the static upload directory plus the name the uploader reports;
        // `onUploadUrlReady` decides which field it fills.
        String netPath = OssCache.upload_file_aliyun_filedir + data.tempname;
        onUploadUrlReady(netPath);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoLoad(UploadVideoData data) {
        // Only takes videos whose "from" tag equals this activity's hash code as a string.
        if (String.valueOf(hashCode()).equals(data.from)) {
            pickedVideoPath = data.path;
            requireItems.get(clickedPosition).videoPath = pickedVideoPath;
            onVideoPicked();
        }
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        groupId = intent.getStringExtra("GROUPID");
        // `initData` relies on this being set; when it is null, the screen closes before the list
        // is built.
        groupInfo = (ChatGroupInfoData) intent.getSerializableExtra("data");
        if (groupInfo != null) {
            requireItems = groupInfo.require_str;
        }
    }

    private void setVideoCover(Bitmap bitmap) {
        // Uses `videoCoverPath` as it is when the bitmap arrives, so it belongs to the row in
        // `clickedPosition` at that moment.
        requireItems.get(clickedPosition).videoCoverPath = videoCoverPath;
        requireItems.get(clickedPosition).videoBitmap = bitmap;
        requireAdapter.notifyItemChanged(clickedPosition);
    }

    private void refreshView() {
        bindGroupInfo();
    }

    private void bindGroupInfo() {
        ImageLoader.displayAvatar(this, ivAvatar, groupInfo.avatar);
        tvName.setText(groupInfo.name);
        // The owner and other members see different title and description texts.
        if (groupInfo.isMaster()) {
            tvTitle.setText(getString(R.string.apply_into_group_8));
            tvDes.setText(getString(R.string.apply_into_group_9));
        } else {
            tvTitle.setText(getString(R.string.apply_into_group_1));
            tvDes.setText(getString(R.string.apply_into_group_5));
        }
    }

    private void setupRecycler() {
        requireAdapter = new RequireStrAdapter(this, requireItems);
        requireAdapter.setActivity(this);
        requireAdapter.setAnchorView(rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(requireAdapter);
    }

    /**
     * A picture row needs a path and an edited path; a video row is judged by its cover path, which
     * exists only once a frame was extracted.
     */
    private boolean validateRequireItems() {
        for (int i = 0; i < requireItems.size(); i++) {
            if (requireItems.get(i).isPic()) {
                if (StringUtil.isEmptyOrNull(requireItems.get(i).path)
                        || StringUtil.isEmptyOrNull(requireItems.get(i).mosaicPath)) {
                    showToastShort("请选择" + requireItems.get(i).name);
                    return false;
                }
            } else {
                if (StringUtil.isEmptyOrNull(requireItems.get(i).videoCoverPath)) {
                    showToastShort("请选择" + requireItems.get(i).name);
                    return false;
                }
            }
        }
        return true;
    }

    private void onSubmitClick() {
        if (!validateRequireItems()) {
            return;
        }

        // Starts at the first stage of the first item, also on a repeated submit.
        uploadIndex = 0;
        uploadingHd = false;
        // The entries are rebuilt from scratch, so URLs from an earlier attempt are not carried
        // over.
        applyInfos = buildApplyInfos(requireItems);
        uploadNext();
    }

    private ArrayList<RequireStrApplyInfo> buildApplyInfos(ArrayList<RequireStrItem> items) {
        ArrayList<RequireStrApplyInfo> applyInfos = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            RequireStrApplyInfo item = new RequireStrApplyInfo();
            if (items.get(i).isPic()) {
                item.type = PHOTO_TYPE;
            } else {
                item.type = VIDEO_TYPE;
            }
            applyInfos.add(item);
        }
        return applyInfos;
    }

    private void submitApply() {
        // The requester is created once and reused for later submits.
        if (applyPresenter == null) {
            applyPresenter = new ChatGroupRequester(getApplication());
        }
        applyPresenter.setRequestHashCode(hashCode());
        // `applyInfos` is sent as a JSON array in item order; the last argument is passed as an
        // empty string.
        applyPresenter.requestApplyMember(this, groupInfo.groupid, toJson(applyInfos), "");
        showProgress(getString(R.string.apply_into_group_7));
    }

    /**
     * 将对象转成 json
     */
    public String toJson(Object obj) {
        return new Gson().toJson(obj);
    }

    private void uploadNext() {
        if (!ListUtil.isEmptyOrNull(requireItems)) {
            // Does nothing once `uploadIndex` is past the last item.
            if (requireItems.size() >= (uploadIndex + 1)) {
                if (requireItems.get(uploadIndex).isPic()) {
                    String path;
                    if (uploadingHd) {
                        path = requireItems.get(uploadIndex).mosaicPath;
                    } else {
                        path = requireItems.get(uploadIndex).path;
                    }
                    String fileSuffix = getFileSuffix(path);
                    uploadFile(path, fileSuffix);
                } else {
                    // A video row sends the video and its cover together, and one result event
                    // completes the item.
                    uploadVideo(requireItems.get(uploadIndex).videoPath, requireItems.get(uploadIndex).videoCoverPath);
                }
            }
        }
    }

    /**
     * 获取文件后缀名
     */
    public String getFileSuffix(String filePath) {
        // Returns the text after the last dot with a leading dot, e.g. "/tmp/123.jpg" gives
        // ".jpg". An empty path shows a toast and returns "".
        String suffix = "";
        String[] parts;
        if (StringUtil.isEmptyOrNull(filePath)) {
            showToastShort("文件名为空");
            return suffix;
        } else {
            parts = filePath.split("\\.");
            suffix = "." + lastSegment(parts);
        }
        return suffix;
    }

    private String lastSegment(String[] parts) {
        String segment;
        if (parts.length > 1) {
            segment = parts[parts.length - 1];
        } else {
            segment = parts[0];
        }
        return segment;
    }

    private void onUploadUrlReady(String netPath) {
        // Each photo takes two results. The first, with `uploadingHd` false, goes to `img_url_hd`
        // and triggers the edited upload. The second goes to `img_url` and moves to the next item,
        // or submits after the last one.
        if (uploadingHd) {
            applyInfos.get(uploadIndex).img_url = netPath;
            if ((uploadIndex + 1) == requireItems.size()) {//最后一张图片
                submitApply();
            } else {
                uploadIndex++;
                uploadingHd = false;
                uploadNext();
            }
        } else {
            applyInfos.get(uploadIndex).img_url_hd = netPath;
            uploadingHd = true;
            uploadNext();
        }
    }

    private void uploadFile(String path, String fileSuffix) {
        if (uploader == null) {
            uploader = new FileUploader(getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
            // The static upload directory is set to the photo directory only when the cache is
            // first obtained; the result handlers read it to build URLs.
            OssCache.upload_file_aliyun_filedir = uploadDir;
        }
        // Validation ensures both photo paths are non-empty before the chain starts, so an upload
        // always starts here.
        if (!StringUtil.isEmptyOrNull(path)) {
            String uid = UserCache.getInstance().getCache().userid;
            // The object key is the user id, an underscore, the current milliseconds and the
            // suffix, e.g. "42_1700000000000.jpg".
            uploadKey = uid + "_" + DateUtil.getCurrentMS() + fileSuffix;
            uploader.uploadFileOss(this, path, null, ossCache, uploadKey, getResources().getString(R.string.up_files_ing));
        }
    }

    private void uploadVideo(String pickedVideoPath, String coverPath) {
        // Cleared so that a photo following this video starts with its unedited upload.
        uploadingHd = false;
        if (uploader == null) {
            uploader = new FileUploader(getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
            OssCache.upload_file_aliyun_filedir = uploadDir;
        }
        uploader.uploadVideoOss(this, pickedVideoPath, coverPath, ossCache);
    }

    private void showVideoDialog() {
        if (photoPickDialog == null) {
            photoPickDialog = new VideoTypeDialog(this);
            photoPickDialog.setListener(new ApplyIntoGroupDialogListener(this));
        }
        photoPickDialog.show();
    }

    final void takePhoto() {
        // A new file name is used for each capture; the path survives activity recreation through
        // `onSaveInstanceState`.
        cameraPhotoPath = StoragePaths.tempDir + DateUtil.getCurrentMS() + ".jpg";
        FileUtil.checkFileExists(StoragePaths.tempDir);
        SysUtil.startCamera(this, new File(cameraPhotoPath), 3);
    }

    final void requestCameraPermission() {
        if (permissionClient == null) {
            permissionClient = new RxPermissions(this);
        }
        // The permission result goes to `ApplyIntoGroupObserver`.
        permissionClient.request(Manifest.permission.CAMERA).subscribe(new ApplyIntoGroupObserver(this));
    }

    final void createPreviewIntent() {
        Intent intent = new Intent();
        intent.putExtra("from", String.valueOf(hashCode()));
    }

    final void openImagePicker() {
        Intent intent = new Intent(this, MultiImagePickActivity.class);
        // Limits the picker to one image and starts it with nothing preselected; the result
        // arrives as request code 2.
        intent.putExtra("COUNT", 1);
        intent.putExtra("PICS", new ArrayList<String>());
        startActivityForResult(intent, 2);
    }

    final void openVideoPicker() {
        Intent intent = new Intent(this, MultiVideoPickActivity.class);
        intent.putExtra("COUNT", 1);
        intent.putExtra("VIDEOS", new ArrayList<String>());
        // One video at most; the result arrives as request code 17.
        startActivityForResult(intent, 17);
    }

    /**
     * 打开编辑上传的图片页面
     */
    private void openMosaicEditor(Uri imgUri) {
        Intent intent = new Intent(this, EditMosaicPicActivity.class);
        intent.putExtra("IMAGE_URI", imgUri);
        // The editor is given no URI, only the save path, so it works on the file already at
        // `cameraPhotoPath`.
        intent.putExtra("IMAGE_SAVE_PATH", cameraPhotoPath);
        startActivityForResult(intent, 103);
    }

    private void showCoverDialog() {
        if (coverDialog == null) {
            coverDialog = new PhotoTypeDialog(this);
            coverDialog.setListener(new ApplyIntoGroupPickerListener(this));
        }
        coverDialog.show();
    }

    private void extractVideoFrameAsync() {
        if (executor == null) {
            // The pool is created on the first video pick and reused afterwards.
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new ApplyBitmapSaveTask(this));
    }

    private void onVideoPicked() {
        // Frame extraction only starts when a video path is set.
        if (!StringUtil.isEmptyOrNull(pickedVideoPath)) {
            extractVideoFrameAsync();
        }
    }

    /**
     * 获取视频的帧
     */
    final Bitmap getVideoFrame(String videoPath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // With no time argument, the retriever chooses a representative frame itself.
            bitmap = retriever.getFrameAtTime();
            try {
                // The duration is kept in `videoDuration`. A missing or unparseable value becomes
                // 0, and it does not affect the returned frame.
                videoDuration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                videoDuration = 0;
            }
        } catch (RuntimeException ex) {
        } finally {
            try {
                // The retriever is released whether or not extraction succeeded.
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path across recreation, since the camera result (code 3) reads
        // it.
        outState.putString("cameraPhotoPath", cameraPhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
    }
}
