/*
 * Edits the signed-in user's profile: it fills its views from the cached UserCache, opens editors,
 * pickers and dialogs, and sends each change through UserActionManager using one UserSaveParams
 * object that gathers the edited fields. Sub-screens answer through onActivityResult with fixed
 * request codes, while uploads, auth status and cache changes arrive as EventBus events on the
 * main thread. The photo grid keeps its items in photoItems with an "add" tile at the end, and
 * mirrors the server's list as the comma-joined photoPicsValue. Picked photos are uploaded as one
 * batch, and the save waits until uploadingNames is empty. An intro video flows from video pick,
 * to a cover frame made on a worker thread, to the upload, to saving video_intro.
 */
package com.bratetix.commonapp.module.editinfo;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.upload.FileUploader;
import com.bratetix.commonapp.income.IncomeDialog;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;
import com.bratetix.commonapp.module.dynamic.activity.publish.BitmapData;
import com.bratetix.commonapp.module.dynamic.activity.publish.UpLoadVideoOssData;
import com.bratetix.commonapp.module.editinfo.adapter.PhotoAdapter;
import com.bratetix.commonapp.module.editinfo.adapter.PhotoDataItem;
import com.bratetix.commonapp.module.editinfo.dialog.CityPickDialog;
import com.bratetix.commonapp.module.editinfo.dialog.DatePickDialog;
import com.bratetix.commonapp.module.editinfo.dialog.GenderPickDialog;
import com.bratetix.commonapp.module.editinfo.dialog.EmotionPickDialog;
import com.bratetix.commonapp.module.editinfo.event.AddAvatarEvent;
import com.bratetix.commonapp.module.editinfo.event.AddCoverEvent;
import com.bratetix.commonapp.module.editinfo.event.DeletePicEvent;
import com.bratetix.commonapp.module.editinfo.event.SelectPicEvent;
import com.bratetix.commonapp.module.editinfo.widget.Edit1v1priceActivity;
import com.bratetix.commonapp.module.editinfo.widget.EditHeightActivity;
import com.bratetix.commonapp.module.editinfo.widget.EditJobActivity;
import com.bratetix.commonapp.module.editinfo.widget.EditNickActivity;
import com.bratetix.commonapp.module.editinfo.widget.EditSummaryActivity;
import com.bratetix.commonapp.module.editinfo.widget.EditXingGeActivity;
import com.bratetix.commonapp.module.identy.merge.AuthStatusData;
import com.bratetix.commonapp.module.setting.switchhelper.OneToOneData;
import com.bratetix.commonapp.module.setting.switchhelper.SwitchHelper;
import com.bratetix.commonapp.module.setting.switchhelper.WelcomeHideData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.NotifyUserData;
import com.bratetix.commonapp.module.user.UserSaveParams;
import com.bratetix.commonapp.module.user.UserVoiceViewShowEvent;
import com.bratetix.commonapp.module.user.skill.mineedit.up.dialog.SkillUpDialog;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonapp.widget.activity.imagecrop.ImageCropActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.multipick.MultiVideoPickActivity;
import com.bratetix.commonapp.widget.dialog.EditInfoDialog;
import com.bratetix.commonapp.widget.dialog.NumberPickerDialog;
import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.commonbase.config.PathConfig;
import com.bratetix.commonbase.config.UrlBuilder;
import com.bratetix.commonbase.widget.view.MyRecyclerView;
import com.bratetix.oss.RemoveFileOssData_lib;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.recyclerview.GridLayoutManager;
import lib.util.DateUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;
import lib.util.SysUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditInfoActivity extends BaseTitleActivity {

    private ImageView backIcon;
    private RelativeLayout rightLayout;
    private LinearLayout avatarLayout;
    private ImageView avatarImage;
    private LinearLayout coverLayout;
    private ImageView coverImage;
    private TextView nickText;
    private TextView uniqueIdText;
    private TextView genderText;
    private TextView summaryText;
    private TextView birthText;
    private TextView addressText;
    private TextView jobText;
    private LinearLayout birthLayout;
    private LinearLayout nickLayout;
    private LinearLayout genderLayout;
    private LinearLayout summaryLayout;
    private LinearLayout addressLayout;
    private MyRecyclerView photoList;
    private PhotoAdapter photoAdapter;
    private FileUploader uploadHelper;
    private OssCache ossCache;
    /**
     * Name used for the most recent upload; set in uploadPhoto before each upload and checked
     * against upload results when not in photo-picking mode.
     */
    private String uploadName;
    /**
     * Target file of the last camera capture; kept across recreation through onSaveInstanceState
     * so the code-3 result can still find the picture.
     */
    private String cameraPath;
    private UserCache userCache;
    /**
     * Auth status read from AuthStatusData; "1" and "2" stop nickname and summary editing with a
     * tip toast, and any other value lets the editor open.
     */
    private String authStatus = "0";
    EditInfoDialog nickDialog;
    EditInfoDialog summaryDialog;
    private GenderPickDialog genderDialog;
    private CityPickDialog addressDialog;
    private DatePickDialog birthDialog;
    private LinearLayout jobLayout;
    private PhotoTypeDialog avatarDialog;
    private LinearLayout heightLayout;
    private TextView heightText;
    private LinearLayout schoolLayout;
    private TextView schoolText;
    private LinearLayout specialityLayout;
    private TextView specialityText;
    private ImageView videoImage;
    private ImageView deleteCoverIcon;
    private SwitchHelper switchHelper;
    private NumberPickerDialog weightDialog;
    /**
     * Price used by updateOneToOnePrice whenever it is given an empty or null price.
     */
    private String defaultPrice = "15";
    private IncomeDialog incomeDialog;
    /**
     * Selects the mode for picked and captured images: true adds them to the photo grid and
     * uploads them as a batch; false sends a single image to cropping and then uploads it as the
     * avatar.
     */
    private boolean pickingPhotos = false;
    /**
     * Set by removePhoto so the refreshPhotoList it calls starts no uploads; onSelectPicEvent
     * clears it before the next pick.
     */
    private boolean skipUpload;
    private PhotoTypeDialog photoPickDialog;
    /**
     * Column count of the photo grid's GridLayoutManager.
     */
    private int gridSpan = 3;
    /**
     * Maximum number of photos; refreshPhotoList hides the add tile above it, and onSelectPicEvent
     * uses it to work out how many more may be picked.
     */
    private int maxPhotoCount = 6;
    /**
     * Grid items in display order: photos first, then the add tile (isPhoto false), which every
     * insertion keeps last by adding at size() - 1.
     */
    private ArrayList<PhotoDataItem> photoItems;
    private ArrayList<PhotoDataItem> pickedItems;
    /**
     * Holds only the fields edited in this screen; each save sends this object, so fields set
     * earlier are sent again until deleteCover replaces it.
     */
    UserSaveParams saveParams;
    private UserActionManager userSaver;
    /**
     * Comma-joined server paths of the photos, in list order; it becomes saveParams.photo_pics
     * whenever it changes.
     */
    private String photoPicsValue;
    private ArrayList<PhotoDataItem> videoItems;
    private String skillName;
    private SkillUpDialog skillDialog;
    private int videoPickCount = 1;
    /**
     * Upload names of the current batch that have no result yet; an empty list after a result
     * means the batch is done and may be saved.
     */
    private ArrayList<String> uploadingNames;
    /**
     * Created lazily by loadCities or generateVideoCover and stopped in onDestroy; runs city
     * loading and video-cover work off the main thread.
     */
    private ExecutorService executor;
    private RxPermissions permissionRequest;
    private boolean isCoverUploading = false;
    private String pendingValue;
    private EmotionPickDialog emotionDialog;
    String videoPath;
    String videoThumbPath;
    /**
     * Length of the picked video in milliseconds, set by getVideoFrame; 0 when the metadata cannot
     * be read as a number.
     */
    private long videoDuration;
    ArrayList<ProvinceTable> provinces;
    HashMap<ProvinceTable, ArrayList<CityTable>> cityMap;
    /**
     * Folder name given to OssCache when it is first created; upload results prefix it to the
     * upload name to form the saved path.
     */
    private String uploadDir = OssCache.upload_file_aliyun_play;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers with EventBus before super.onCreate, and unregisters in onDestroy, so every
        // @Subscribe method stays live for the whole life of the activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Stops the worker pool if one was created, so pending city or cover tasks do not keep
        // running after the screen is gone.
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onBeforeSetContent(Bundle savedInstanceState) {
        super.onBeforeSetContent(savedInstanceState);
    }

    @Override
    protected void setContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editinfo);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        rightLayout = (RelativeLayout) findViewById(R.id.rightRL);
        avatarLayout = (LinearLayout) findViewById(R.id.avatarLL);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        coverLayout = (LinearLayout) findViewById(R.id.coverLL);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        nickText = (TextView) findViewById(R.id.tv_nick);
        uniqueIdText = (TextView) findViewById(R.id.tv_bbhao);
        genderText = (TextView) findViewById(R.id.tv_gender);
        summaryText = (TextView) findViewById(R.id.tv_sign);
        birthText = (TextView) findViewById(R.id.tv_birth);
        addressText = (TextView) findViewById(R.id.tv_address);
        jobText = (TextView) findViewById(R.id.tv_job);
        birthLayout = (LinearLayout) findViewById(R.id.birthLL);
        nickLayout = (LinearLayout) findViewById(R.id.nickLL);
        genderLayout = (LinearLayout) findViewById(R.id.genderLL);
        summaryLayout = (LinearLayout) findViewById(R.id.summaryLL);
        addressLayout = (LinearLayout) findViewById(R.id.addressLL);
        jobLayout = (LinearLayout) findViewById(R.id.jobLL);
        photoList = (MyRecyclerView) findViewById(R.id.rv_list);
        heightLayout = (LinearLayout) findViewById(R.id.heightLL);
        heightText = (TextView) findViewById(R.id.tv_height);
        schoolLayout = (LinearLayout) findViewById(R.id.schoolLL);
        schoolText = (TextView) findViewById(R.id.tv_school);
        specialityLayout = (LinearLayout) findViewById(R.id.specialityLL);
        specialityText = (TextView) findViewById(R.id.tv_speciality);
        videoImage = (ImageView) findViewById(R.id.iv_upload_video);
        deleteCoverIcon = (ImageView) findViewById(R.id.iv_delete_cover);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backIcon.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        if (summaryText != null) {
            summaryText.setOnClickListener(this);
        }
        birthLayout.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        if (genderLayout != null) {
            genderLayout.setOnClickListener(this);
        }
        if (summaryLayout != null) {
            summaryLayout.setOnClickListener(this);
        }
        addressLayout.setOnClickListener(this);
        if (jobLayout != null) {
            jobLayout.setOnClickListener(this);
        }
        if (schoolLayout != null) {
            schoolLayout.setOnClickListener(this);
        }
        if (schoolLayout != null) {
            schoolLayout.setOnClickListener(this);
        }
        if (specialityLayout != null) {
            specialityLayout.setOnClickListener(this);
        }
        videoImage.setOnClickListener(this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // A fresh UserSaveParams per screen, so the first save sends only what is edited here.
        saveParams = new UserSaveParams();
        userCache = UserCache.getInstance().getCache();
        // Order matters: initPhotoList must build photoItems and the add tile before appendPhotos
        // inserts the cached photos in front of it.
        loadCities();
        initPhotoList();
        refreshUserInfo();
        appendPhotos(userCache.photo_pics);
        requestAuthStatus();
    }

    /**
     * Hands the loading of provinces and cities to the pool so the main thread is not blocked; the
     * address dialog later reads provinces and cityMap.
     */
    private void loadCities() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new CityDataLoader(this));
    }

    private void initPhotoList() {
        photoItems = new ArrayList<>();
        // The only item added here is the add tile, which starts as the single grid item; photos
        // are inserted before it later.
        PhotoDataItem addItem = new PhotoDataItem();
        photoItems.add(addItem);
        PhotoDataItem item1 = new PhotoDataItem();
        item1.isPhoto = true;
        item1.photoType = PhotoDataItem.TYPE_AVATAR;
        PhotoDataItem item2 = new PhotoDataItem();
        item2.isPhoto = true;
        item2.photoType = PhotoDataItem.TYPE_COVER;
        photoAdapter = new PhotoAdapter(this, photoItems);
        photoList.setLayoutManager(new GridLayoutManager(this, gridSpan, GridLayoutManager.VERTICAL, false));
        photoList.setAdapter(photoAdapter);
    }

    /**
     * Runs for every file upload result. In picking mode, each result that belongs to the batch
     * adds its path; otherwise only the result matching uploadName is handled. The saved path is
     * "/" plus the upload folder plus the upload name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib data) {//上传成功并通知到这里
        dismissProgress();
        if (pickingPhotos) {
            String aliyunpath = "/" + ossCache.upload_file_aliyun_filedir + data.tempname;
            replaceUploadedPhoto(data.tempname, aliyunpath);
        } else if (data.tempname.equals(uploadName)) {
            String aliyunpath = "/" + ossCache.upload_file_aliyun_filedir + data.tempname;
            checkPickMode(aliyunpath);
            replaceUploadedPhoto(data.tempname, aliyunpath);
        }
        // A save is sent after an upload result, once no picture of the batch is still on its way:
        // saves sent per result could reach the server out of order, the last one holding fewer
        // pictures.
        if (!pickingPhotos || uploadingNames.isEmpty()) {
            saveUserInfo();
        }
    }

    private void checkPickMode(String aliyunpath) {
    }


    /**
     * Used in picking mode only: it removes the finished name from the pending batch and appends
     * its server path to photoPicsValue in the order results arrive, so "/p1.jpg" followed by a
     * result for "/d/x.jpg" becomes "/p1.jpg,/d/x.jpg".
     */
    private void replaceUploadedPhoto(String tempname, String aliyunpath) {
        if (pickingPhotos) {//如果选择照片，则处理
            // Results for names not in the batch, such as a photo deleted while it was uploading,
            // leave the photo list unchanged.
            if (uploadingNames.contains(tempname)) {//如果是刚刚上传的照片当中的一个，那么加入阿里云路径
                uploadingNames.remove(tempname);
                if (StringUtil.isEmptyOrNull(photoPicsValue)) {
                    photoPicsValue = aliyunpath;
                } else {
                    photoPicsValue += "," + aliyunpath;
                }
                saveParams.photo_pics = photoPicsValue;
            }

        }
    }

    /**
     * Completes the video flow: the upload name becomes the saved video_intro path, which is sent
     * at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadAliOssResult(UpLoadVideoOssData data) {//上传成功并通知到这里
        dismissProgress();
        saveParams.video_intro = "/" + ossCache.upload_file_aliyun_filedir + data.tempname;//只是加一个/
        saveUserInfo();
    }

    /**
     * Posted once the cover frame is ready; a null event is ignored, and otherwise the video and
     * its cover are uploaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData data) {
        if (data == null) {
            return;
        }
        uploadFile();
    }

    /**
     * Lazily creates the uploader and the OssCache; the upload folder is set only when OssCache is
     * first created, so the video and photos share uploadDir.
     */
    private void uploadFile() {//上传视频和封面
        if (uploadHelper == null) {
            uploadHelper = new FileUploader(this.getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(this.getApplication());
            ossCache.upload_file_aliyun_filedir = uploadDir;
        }
        uploadHelper.uploadVideoOss(this, videoPath, videoThumbPath, ossCache);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveFileResult(RemoveFileOssData_lib data) {
        DebugLog.print("tomo...remove..." + data.tempname);
    }

    /**
     * Copies the cached user fields into the views; it runs at start and again after events that
     * change the cache.
     */
    private void refreshUserInfo() {
        ImageLoader.loadImage(this, avatarImage, ApiUrls.avatarUrl(userCache.userid, userCache.update_avatar_time));
        photoAdapter.notifyDataSetChanged();
        String cover = userCache.live_banner;
        if (coverImage != null) {
            if (!TextUtils.isEmpty(cover)) {
                coverImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this, coverImage, ApiUrls.imageUrl(cover));
            } else {
                coverImage.setVisibility(View.INVISIBLE);
            }
        }
        nickText.setText(userCache.nickname);
        uniqueIdText.setText(userCache.unique_id);

        if (genderText != null) {
            if ("1".equals(userCache.gender)) {
                genderText.setText(getResources().getString(R.string.gender_boy));
            } else {
                genderText.setText(getResources().getString(R.string.gender_girl));
            }
        }

        if (summaryText != null) {
            if (StringUtil.isEmptyOrNull(userCache.summary)) {
                summaryText.setText("");
            } else {
                summaryText.setText(userCache.summary);
            }

        }

        // Shows age, the age suffix string and the constellation joined together, or the select
        // hint when no age is cached.
        if (StringUtil.isEmptyOrNull(userCache.age)) {
            birthText.setText(getString(R.string.user_profile_select_hint));
        } else {
            birthText.setText(userCache.age + getResources().getString(R.string.Edit_txt_sui)
                    + userCache.getConstellation());
        }

        // Joins height and weight with "/": "170" and "55" give "170/55", weight alone gives "55",
        // and with neither the text is left as it was.
        if (heightText != null) {
            String text = "";
            String shengao = "";
            if (!StringUtil.isEmptyOrNull(userCache.shengao)) {
                shengao = userCache.shengao;
                text += shengao;
            }
            if (!StringUtil.isEmptyOrNull(userCache.tizhong)) {
                if (!StringUtil.isEmptyOrNull(text)) {
                    text += "/" + userCache.tizhong;
                } else {
                    text = userCache.tizhong;
                }
            }

            if (!StringUtil.isEmptyOrNull(text)) {
                heightText.setText(text);
            }
        }

        // The address is shown only when both province and city are present; otherwise the select
        // hint is shown.
        if (TextUtils.isEmpty(userCache.hometown_province) || TextUtils.isEmpty(userCache.hometown_city)) {
            addressText.setText(getString(R.string.user_profile_select_hint));
        } else {
            addressText.setText(userCache.hometown_province + " " + userCache.hometown_city);
        }
        if (jobText != null) {
            if (TextUtils.isEmpty(userCache.job)) {
                jobText.setText("");
            } else {
                jobText.setText(userCache.job);
            }
        }
        refreshExtraInfo();//额外更多资料
        refreshVideoState();//视频状态
        if (schoolText != null) {
            schoolText.setText(userCache.school);
        }
        // A cached intro video shows its thumbnail, at the video path plus ".jpg", and reveals the
        // delete icon; onClick checks that icon to decide whether a new video may be picked.
        if (videoImage != null) {
            if (!StringUtil.isEmptyOrNull(userCache.video_intro)) {
                ImageLoader.loadImage(this, videoImage, ApiUrls.imageUrl(userCache.video_intro + ".jpg"));
                deleteCoverIcon.setVisibility(View.VISIBLE);
            }
        }

    }

    final void showVoicePicker() {

    }

    private void refreshExtraInfo() {

    }

    private void refreshVideoState() {

    }

    /**
     * Creates the skill dialog once with its callback, then sets the current skillName on every
     * show.
     */
    private void showSkillDialog() {
        if (skillDialog == null) {
            skillDialog = new SkillUpDialog(this);
            skillDialog.setCallback(new SkillUpListener(this));
        }
        skillDialog.setSkill(skillName);
        skillDialog.show();
    }

    /**
     * Names the capture file after the current millisecond so each capture gets a new file; the
     * result returns with request code 3.
     */
    final void startCamera() {
        cameraPath = PathConfig.photoDir + DateUtil.getCurrentMS() + ".jpg";
        SysUtil.startCamera(this, new File(cameraPath), 3);
    }

    /**
     * Saves the capture path and the picking mode, because onActivityResult may run in a recreated
     * activity that would otherwise lose both.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
        outState.putBoolean("pickingPhotos", pickingPhotos);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraPath = savedInstanceState.getString("cameraPath");
        pickingPhotos = savedInstanceState.getBoolean("pickingPhotos");
    }

    /**
     * Asks for the CAMERA permission; PermissionResultObserver receives the result.
     */
    final void requestCameraPermission() {
        if (permissionRequest == null) {
            permissionRequest = new RxPermissions(this);
        }
        permissionRequest.request(Manifest.permission.CAMERA).subscribe(new PermissionResultObserver(this));
    }

    /**
     * Tags the manager with this activity's hashCode so onAuthStatus can ignore AuthStatusData
     * meant for other screens.
     */
    private void requestAuthStatus() {
        if (userSaver == null) {
            userSaver = new UserActionManager(getApplication());
            userSaver.setHashCodeValue(hashCode());
        }
        userSaver.applyAuthStatus(this);
    }

    private void loadUserStatusCheck() {
        if (userSaver == null) {
            userSaver = new UserActionManager(getApplication());
        }
        userSaver.loadUserStatusCheck();
    }

    /**
     * Sends all fields gathered in saveParams; the manager is created lazily and shared with the
     * other requests.
     */
    final void saveUserInfo() {
        if (userSaver == null) {
            userSaver = new UserActionManager(getApplication());
        }
        userSaver.saveUserInfo(this, saveParams);
    }

    /**
     * Sends the photo list alone through saveUserPhotos; used after a photo is removed.
     */
    private void savePhotos() {
        if (userSaver == null) {
            userSaver = new UserActionManager(getApplication());
        }
        userSaver.saveUserPhotos(this, saveParams);
    }

    private void showAvatarDialog() {
        if (avatarDialog == null) {
            avatarDialog = new PhotoTypeDialog(this);
            avatarDialog.setListener(new AvatarDialogCallback(this));
        }

        avatarDialog.show();
    }

    private void showGenderDialog() {
        if (genderDialog == null) {
            genderDialog = new GenderPickDialog(this);
            genderDialog.setOnGenderSelectedListener(new GenderListener(this));
        }

        genderDialog.show();
    }

    private void showEmotionDialog() {
        if (emotionDialog == null) {
            emotionDialog = new EmotionPickDialog(this);
            emotionDialog.setOnEmotionSelectedListener(new EmotionListener(this));
        }

        emotionDialog.show();
    }

    /**
     * Passes the provinces and cityMap held at this moment on every show, so each opening sees the
     * latest result of loadCities.
     */
    private void showAddressDialog() {
        if (addressDialog == null) {
            addressDialog = new CityPickDialog(this);
            addressDialog.setOnCityPickedListener(new CityPickListener(this));
        }
        addressDialog.setData(provinces, cityMap);

        addressDialog.show();
    }

    /**
     * Preselects the cached birthday, parsed as yyyy-MM-dd, each time the dialog opens.
     */
    private void showBirthDialog() {
        if (birthDialog == null) {
            birthDialog = new DatePickDialog(this);
            birthDialog.setOnDatePickedListener(new BirthdayPickListener(this));
            birthDialog.setOnAgeSelectedListener(new EditInfoBirthdayListener(this));
        }
        String birth = userCache.getFormatBirthDay();
        birthDialog.setSelectedTime(DateUtil.formatDate(birth, "yyyy-MM-dd"));

        birthDialog.show();
    }

    /**
     * Turns an age into January 1 of the year that many years back, so age 25 in year Y gives
     * "(Y-25)-01-01"; a non-numeric age makes Integer.valueOf throw NumberFormatException.
     */
    final String ageToBirthday(String age) {
        return Calendar.getInstance().get(Calendar.YEAR) - Integer.valueOf(age).intValue() + "-01-01";
    }

    private void showNickDialog() {
        if (nickDialog == null) {
            nickDialog = new EditInfoDialog(this);
            nickDialog.setTitle(getResources().getString(R.string.Dialog_edit_nick_title));
            nickDialog.setHint(getResources().getString(R.string.Dialog_edit_nick_et_hint));
            nickDialog.setCallback(new NicknameListener(this));
        }
        nickDialog.show();
    }

    /**
     * Reads one frame of the video at path and, as a side effect, sets videoDuration; the
     * retriever is released in every case, and null is returned if the source cannot be read.
     */
    final Bitmap getVideoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(path);
            bitmap = retriever.getFrameAtTime();
            try {
                // The duration is reported in milliseconds.
                videoDuration = Long.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                videoDuration = 0L;
            }
        } catch (RuntimeException e) {
            //读取失败时返回已取得的帧
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    private void showSummaryDialog() {
        if (summaryDialog == null) {
            summaryDialog = new EditInfoDialog(this);
            summaryDialog.setTitle(getResources().getString(R.string.Dialog_edit_summary_title));
            summaryDialog.setHint(getResources().getString(R.string.Dialog_edit_summary_et_hint));
            summaryDialog.setCallback(new SummaryListener(this));
        }
        summaryDialog.show();
    }

    /**
     * Adds one cached photo to photoPicsValue in its relative form: a value containing "http"
     * keeps only "/static_data" plus the text after the last "static_data", so
     * ".../static_data/a/1.jpg" becomes "/static_data/a/1.jpg".
     */
    private void appendPhotoPic(String pic) {
        if (pic.contains("http")) {//网络地址只保留static_data之后的相对路径
            String[] parts = pic.split("static_data");
            // A web address without "static_data" is not added to the list at all.
            if (parts.length <= 1) {
                return;
            }
            pic = "/static_data" + parts[parts.length - 1];
        }
        if (StringUtil.isEmptyOrNull(photoPicsValue)) {
            photoPicsValue = pic;
        } else {
            photoPicsValue += "," + pic;
        }
        saveParams.photo_pics = photoPicsValue;
    }

    private void showIncomeDialog() {
        if (incomeDialog == null) {
            incomeDialog = new IncomeDialog(this);
            incomeDialog.setListener(new EditInfoIncomeListener(this));
        }
        incomeDialog.show();
    }

    /**
     * Opens the image picker for at most count images, starting with no preselection; its result
     * comes back with request code 2.
     */
    final void pickImages(int count) {
        Intent intent = new Intent(this, MultiImagePickActivity.class);
        intent.putExtra("COUNT", count);
        intent.putExtra("PICS", new ArrayList<String>());
        this.startActivityForResult(intent, 2);
    }

    /**
     * Preselects the files of the video items marked isPhoto, allows videoPickCount picks, and
     * returns with request code 17.
     */
    private void pickVideo() {
        Intent intent = new Intent(this, MultiVideoPickActivity.class);
        intent.putExtra("COUNT", videoPickCount);
        ArrayList<String> pathlist = new ArrayList<>();
        if (videoItems != null) {
            for (PhotoDataItem item : videoItems) {
                if (item.isPhoto) {
                    pathlist.add(item.file);
                }
            }
        }
        intent.putExtra("VIDEOS", pathlist);
        this.startActivityForResult(intent, 17);
    }

    /**
     * The listener is replaced on every show, unlike the other dialogs, because each opening
     * carries its own count.
     */
    private void showPhotoPickDialog(int count) {
        if (photoPickDialog == null) {
            photoPickDialog = new PhotoTypeDialog(this);
        }
        photoPickDialog.setListener(new TypedAvatarDialogCallback(this, count));
        photoPickDialog.show();
    }

    /**
     * Each text editor's result is stored in saveParams and saved right away; image results go
     * through handleCameraResult or handlePicsResult, and code 7 brings back the cropped avatar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 4) {//修改昵称
                saveParams.nickname = data.getStringExtra("NICKNAME");
                saveUserInfo();
            } else if (requestCode == 5) {//修改职业
                saveParams.job = data.getStringExtra("JOB");
                saveUserInfo();
            } else if (requestCode == 6) {//修改个性签名
                saveParams.summary = data.getStringExtra("SUMMARY");
                saveUserInfo();
            } else if (requestCode == 3) {//拍照返回
                // Request code 3 follows startCamera; the captured file is at cameraPath.
                handleCameraResult();
            } else if (requestCode == 2) {//选择图片返回，
                handlePicsResult(data, pickedItems);
            } else if (requestCode == 7) {//裁剪
                // The crop result's PICPATH is uploaded as the avatar; this is the end of the
                // non-picking image flow.
                uploadAvatar(data.getStringExtra("PICPATH"));
            } else if (requestCode == 8) {//1v1价格
                String price = data.getStringExtra("PRICE");
                if (!TextUtils.isEmpty(price)) {
                    updateOneToOnePrice(true, price);
                }
            } else if (requestCode == 15) {//身高
                saveParams.height = data.getStringExtra("HEIGHT");
                saveParams.tizhong = data.getStringExtra("TIZHONG");
                saveUserInfo();
            } else if (requestCode == 22) {//体重
                saveParams.tizhong = data.getStringExtra("TIZHONG");
                saveUserInfo();
            } else if (requestCode == 16) {//性格
                saveParams.xingge = data.getStringExtra("XINGGE");
                saveUserInfo();
            } else if (requestCode == 28) {
                loadUserStatusCheck();
            } else if (requestCode == 17) {//选择视频返回
                ArrayList<String> list = data.getStringArrayListExtra("VIDEOS");
                if (list == null || list.size() == 0) {
                    return;
                }
                // Only the first picked video is used; generateVideoCover then makes its cover on
                // the pool.
                videoPath = list.get(0);
                generateVideoCover();
            }
        }
    }

    /**
     * Runs CoverSaveTask on the pool; the flow continues in onLoadBitmap.
     */
    private void generateVideoCover() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new CoverSaveTask(this));
    }

    /**
     * Starts a new batch on each call and uploads every local photo that has no upload name yet;
     * the name is stored on its item so removePhoto can find its server path.
     */
    private void uploadPhotos() {
        uploadingNames = new ArrayList<>();
        for (int i = 0; i < photoItems.size(); i++) {
            String path = photoItems.get(i).path;
            // A picture of the server's (isUrlPath) or one already sent (file set) is not sent again.
            if (StringUtil.isEmptyOrNull(path) || photoItems.get(i).isUrlPath || photoItems.get(i).file != null) {
                continue;
            }
            String extension = getFileExtension(path);
            uploadPhoto(path, extension);
            photoItems.get(i).file = uploadName;//上传用的名字，删除时按它找
        }
    }

    /**
     * Keeps the add tile while the list, counting that tile, holds at most maxPhotoCount items: 5
     * photos plus the tile make 6 and keep it, while 6 photos plus the tile make 7 and the last
     * item is removed.
     */
    private void refreshPhotoList() {
        if (photoItems.size() <= maxPhotoCount) {
            updateAddButton(true);
        } else {
            updateAddButton(false);
        }
        photoAdapter.notifyDataSetChanged();
        // Uploads follow every refresh unless a deletion caused it.
        if (!skipUpload) {
            uploadPhotos();
        }
    }

    /**
     * In picking mode the capture joins the grid before the add tile and is uploaded; otherwise it
     * goes to cropping as a new avatar.
     */
    private void handleCameraResult() {
        if (pickingPhotos) {
            PhotoDataItem item = new PhotoDataItem();
            item.path = cameraPath;
            item.isPhoto = true;
            photoItems.add(photoItems.size() - 1, item);//添加到add以前
            refreshPhotoList();
        } else {
            cropImage(cameraPath);
        }
    }

    /**
     * In picking mode each picked path becomes a grid item before the add tile; an empty pick
     * still refreshes the grid. Otherwise the first path is cropped for the avatar.
     */
    private void handlePicsResult(Intent data, ArrayList<PhotoDataItem> lastPhotoList) {
        ArrayList<String> picspath = data.getStringArrayListExtra("PICS");
        if (pickingPhotos) {
            if (picspath == null || picspath.size() == 0) {
            } else {
                for (String path : picspath) {
                    PhotoDataItem item = new PhotoDataItem(path);
                    photoItems.add(photoItems.size() - 1, item);//添加到add以前
                }
            }
            refreshPhotoList();
        } else {
            cropImage(picspath.get(0));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addressLL://现居地
                showAddressDialog();
                break;
            case R.id.iv_back:
            case R.id.rightRL:
                finish();
                break;
            case R.id.avatarRL:
            case R.id.avatarLL:
                //更改头像
                showAvatarDialog();
                break;
            case R.id.coverLL:
                ActivityRouter.getActivity("EDITRECOVERACTIVITY").start(this, null);
                break;
            case R.id.nickLL://修改昵称
                // Nickname and summary edits are blocked with a tip toast while authStatus is "1"
                // or "2".
                if (authStatus.equals("1")) {
                    showToast(getResources().getString(R.string.auth_statu_ing_tip));
                } else if (authStatus.equals("2")) {
                    showToast(getResources().getString(R.string.auth_statu_ok_tip));
                } else {
                    startActivityForResult(new Intent(this, EditNickActivity.class), 4);
                }
                break;
            case R.id.tv_sign:
            case R.id.summaryLL://个性签名
                if (authStatus.equals("1")) {
                    showToast(getResources().getString(R.string.auth_statu_ing_tip));
                } else if (authStatus.equals("2")) {
                    showToast(getResources().getString(R.string.auth_statu_ok_tip));
                } else {
                    startActivityForResult(new Intent(this, EditSummaryActivity.class), 6);
                }
                break;
            case R.id.heightLL:
                startActivityForResult(new Intent(this, EditHeightActivity.class), 15);
                break;
            case R.id.tizhongLL:
                showWeightDialog();
                break;
            case R.id.xinggeLL:
                startActivityForResult(new Intent(this, EditXingGeActivity.class), 16);
                break;
            case R.id.incomeLL:
                showIncomeDialog();
                break;
            case R.id.genderLL://性别
                // When the flavor's gender-check flag is true, tapping gender does nothing.
                if (getResources().getBoolean(R.bool.flav_login_check_gender)) {
                } else {
                    showGenderDialog();
                }
                break;
            case R.id.otoPriceLL://1对1价格
                startActivityForResult(new Intent(this, Edit1v1priceActivity.class), 8);
                break;
            case R.id.jobLL://职业
                startActivityForResult(new Intent(this, EditJobActivity.class), 5);
                break;
            case R.id.birthLL://生日
                showBirthDialog();
                break;
            case R.id.schoolLL:
                showSchoolPicker();
                break;
            case R.id.specialityLL:
                showSpecialityPicker();
                break;
            case R.id.iv_upvoice:
            case R.id.addVoiceLL:
                showVoicePicker();
                break;

            case R.id.hobbyLL:
                Intent hobbyIntent = new Intent();
                hobbyIntent.putExtra("ROOMNUMBER", userCache.usernumber);
                ActivityRouter.getActivity("SELFHOBBYACTIVITY").start(this, hobbyIntent);
                break;
            case R.id.labelLL:
                if (userCache == null) {
                    return;
                }
                Intent labelIntent = new Intent();
                labelIntent.putExtra("ROOMNUMBER", userCache.unique_id);
                ActivityRouter.getActivity("ADDYINXIANGACTIVITY").start(this, labelIntent);
                break;
            case R.id.h5biaoqianLL:
                //H5界面
                Intent intent = new Intent();
                String url = ApiUrls.apiBaseUrl + "iumobile/h5/myLabel.php?";
                intent.putExtra("URL",
                        UrlBuilder.appendToken(url, userCache.token));
                intent.putExtra("TITLE", getResources().getString(R.string.Edit_txt_h5biaoqian));
                ActivityRouter.getActivity("WEBACTIVITY").start(this, intent);
                break;
            case R.id.iv_upload_video:
                // A new video may be picked only while no cached intro video is shown.
                if (deleteCoverIcon.getVisibility() != View.VISIBLE || StringUtil.isEmptyOrNull(userCache.video_intro)) {
                    pickVideo();
                }
                break;
            default:
                break;
        }
    }

    private void showIntroVideoDialog() {

    }

    private void showCoverDialog() {

    }

    private void showLabelDialog() {

    }

    private void showSchoolPicker() {

    }

    private void showSpecialityPicker() {

    }

    /**
     * Builds the weight picker once in non-height mode, and preselects the cached weight on each
     * show.
     */
    private void showWeightDialog() {
        if (weightDialog == null) {
            weightDialog = new NumberPickerDialog(this);
            weightDialog.setHeightMode(false);
            weightDialog.setCallback(new WeightPickListener(this));
        }
        weightDialog.selectItem(userCache.tizhong);
        weightDialog.show();
    }

    /**
     * Inserts each cached photo before the add tile, marked isUrlPath so uploadPhotos never sends
     * it, and adds it to photoPicsValue.
     */
    private void appendPhotos(ArrayList<String> list) {
        if (ListUtil.isEmptyOrNull(list)) {
            return;
        }
        for (String pic : list) {
            PhotoDataItem item = new PhotoDataItem();
            item.isPhoto = true;
            item.isUrlPath = true;
            item.path = pic;
            appendPhotoPic(pic);
            photoItems.add(photoItems.size() - 1, item);//添加到add以前
        }
        // Caps the grid at 6 items by dropping from the end, which removes the add tile first: 6
        // cached photos plus the tile make 7, leaving the 6 photos.
        while (photoItems.size() > 6) {
            photoItems.remove(photoItems.size() - 1);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the comma list without the entry at index and saves it: "/a,/b,/c" with index 1
     * becomes "/a,/c". An index of -1 keeps every entry, and the list is still sent.
     */
    private void removePhotoAt(int index) {//从已保存的照片中去掉第index项
        photoPicsValue = "";

        String[] photos = saveParams.photo_pics.split(",");
        for (int i = 0; i < photos.length; i++) {
            if (i != index) {
                if (StringUtil.isEmptyOrNull(photoPicsValue)) {
                    photoPicsValue = photos[i];
                } else {
                    photoPicsValue += "," + photos[i];
                }
            }
        }

        saveParams.photo_pics = photoPicsValue;

        savePhotos();
    }

    /**
     * Finds the add tile as the item with isPhoto false. Showing appends one only if none exists;
     * hiding removes the last item, which is the tile, since photos are always inserted before it.
     */
    private void updateAddButton(boolean show) {
        PhotoDataItem addItem = null;
        for (PhotoDataItem item : photoItems) {
            if (!item.isPhoto) {//ADD不是照片项
                addItem = item;
            }
        }
        if (show) {
            if (addItem == null) {
                addItem = new PhotoDataItem();
                photoItems.add(addItem);
            }
        }
        if (!show) {
            if (addItem != null) {
                int index = photoItems.size() - 1;
                photoItems.remove(index);
            }
        }
    }

    /**
     * Removes a grid photo; saved photos are also removed from the server list before the item
     * leaves the grid.
     */
    private void removePhoto(PhotoDataItem phInfo) {
        skipUpload = true;
        if (uploadingNames != null) {
            // Dropping the name from the pending batch stops onUpLoadFileResult from waiting on an
            // upload whose photo is gone.
            uploadingNames.remove(phInfo.file);
        }
        if (!StringUtil.isEmptyOrNull(saveParams.photo_pics)) {//如果是已上传的，那么删除
            // A photo of the server's is found by its place: they lead both lists in the same
            // order. One sent from here is found by its name, as uploads come back in any order.
            int index = photoItems.indexOf(phInfo);
            if (phInfo.file != null) {
                // Uploaded photos are looked up by their saved path, "/" plus the upload folder
                // plus the upload name, which matches how onUpLoadFileResult built it.
                index = Arrays.asList(saveParams.photo_pics.split(",")).indexOf("/" + ossCache.upload_file_aliyun_filedir + phInfo.file);
            }
            removePhotoAt(index);
        }
        photoItems.remove(phInfo);
        refreshPhotoList();
        photoAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletePicEvent(DeletePicEvent event) {
        PhotoDataItem phInfo = event.photoDataItem;
        if (phInfo == null) {
            return;
        }
        removePhoto(phInfo);
    }

    /**
     * Switches to picking mode, re-allows uploads, and offers as many picks as are left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectPicEvent(SelectPicEvent event) {//想要添加相册照片数量
        pickingPhotos = true;
        skipUpload = false;
        // Counts the photos without the add tile: 2 photos plus the tile are 3 items, so 6 - 2 = 4
        // more may be picked.
        int leftcount = maxPhotoCount - (photoItems.size() - 1);//还可添加图片数量
        showPhotoPickDialog(leftcount);
    }

    /**
     * Avatar changes use non-picking mode with a single image, so the result goes to cropping.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddAvatarEvent(AddAvatarEvent event) {
        pickingPhotos = false;
        showPhotoPickDialog(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCoverEvent(AddCoverEvent event) {
        pickingPhotos = false;
        ActivityRouter.getActivity("EDITRECOVERACTIVITY").start(this, null);
    }

    /**
     * Stores the new one-to-one state and price in the cache, persists it and redraws the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOneToOneStatus(OneToOneData data) {
        userCache.isotoon = data.isOn;
        userCache.otoprice = data.price;
        UserCache.getInstance().saveCache(userCache);
        refreshUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWelcomeHideStatus(WelcomeHideData data) {
        userCache.isyinshen = data.isOn;
        UserCache.getInstance().saveCache(userCache);
        refreshUserInfo();
    }

    /**
     * Accepts only results tagged with this activity's hashCode, as set in requestAuthStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuthStatus(AuthStatusData data) {
        if (data.hashCode == this.hashCode()) {
            authStatus = data.status.nag_pass;
        }

    }

    /**
     * Uploads one local file under a new name. Paths containing "http" are not uploaded and leave
     * uploadName unchanged. Requires uploadingNames to be non-null, which uploadPhotos ensures
     * before calling.
     */
    private void uploadPhoto(String path, String extension) {
        if (uploadHelper == null) {
            uploadHelper = new FileUploader(this.getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(this.getApplication());
            ossCache.upload_file_aliyun_filedir = uploadDir;
        }
        if (!StringUtil.isEmptyOrNull(path) && !path.contains("http")) {
            // The name is userid, the current millisecond, the upload's place in its batch and the
            // extension, for example "42_1700000000000_0.jpg", so pictures sent together differ.
            uploadName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + "_" + uploadingNames.size() + extension;
            // Only batch uploads are tracked as pending; in avatar mode the result is matched by
            // uploadName alone.
            if (pickingPhotos) {
                uploadingNames.add(uploadName);
            }
            uploadHelper.uploadFileOss(this, path, null, ossCache, uploadName, getResources().getString(R.string.up_files_ing));
        }
    }

    /**
     * Returns the text after the last dot with a leading dot, so "a.photo.jpg" gives ".jpg"; an
     * empty or null path shows a toast and returns "".
     */
    public String getFileExtension(String path) {
        if (StringUtil.isEmptyOrNull(path)) {
            showToast("文件名为空");
            return "";
        }
        String[] parts = path.split("\\.");
        return "." + lastPathPart(parts);
    }

    private String lastPathPart(String[] parts) {
        if (parts.length > 1) {
            return parts[parts.length - 1];
        } else {
            return parts[0];
        }
    }

    /**
     * Empty or null prices fall back to defaultPrice before the option is sent.
     */
    private void updateOneToOnePrice(boolean isOn, String price) {
        if (switchHelper == null) {
            switchHelper = new SwitchHelper(getApplication());
        }
        if (StringUtil.isEmptyOrNull(price)) {
            price = defaultPrice;
        }
        switchHelper.setOneToOneOption(this, isOn, price);
    }

    private void updateWelcomeHide(boolean isOn) {
        if (switchHelper == null) {
            switchHelper = new SwitchHelper(getApplication());
        }
        switchHelper.setWelcomeHide(this, isOn);
    }

    /**
     * Uploads the cropped avatar file through the uploader, which is created lazily.
     */
    private void uploadAvatar(String path) {
        if (uploadHelper == null) {
            uploadHelper = new FileUploader(this.getApplication());
        }
        uploadHelper.uploadAvatar(this, path, true);
    }

    /**
     * Starts cropping in mode 0 for a file path; the crop result returns with request code 7.
     */
    private void cropImage(String path) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("PICPATH", path);
        intent.putExtra("TYPE", 0);
        startActivityForResult(intent, 7);
    }

    private void cropUri(Uri uri) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("PICURI", uri);
        intent.putExtra("TYPE", 0);
        startActivityForResult(intent, 7);
    }

    private void onVoiceViewShown() {

    }

    /**
     * Clears the intro video: it restores the placeholder image, hides the delete icon, then
     * saves.
     */
    public void deleteCover(View view) {
        saveParams = new UserSaveParams();
        saveParams.photo_pics = photoPicsValue;
        videoImage.setImageDrawable(getDrawable(R.drawable.icon_upload_play_video_bg));
        deleteCoverIcon.setVisibility(View.INVISIBLE);
        // "-1" is the value sent to clear the intro video. saveParams is replaced first, keeping only
        // the photo list, so that no other field left over from earlier edits is saved with this request.
        saveParams.video_intro = "-1";
        saveUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserVoiceViewShowEvent(UserVoiceViewShowEvent event) {
        onVoiceViewShown();
    }

    /**
     * Takes the user data from the event as the new cache and redraws every field from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifySelfInfo(NotifyUserData data) {
        userCache = data.userCache;
        refreshUserInfo();
    }
}
