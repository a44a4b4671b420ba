/*
 * Collects a company verification form and submits it, with one license photo uploaded to OSS
 * along the way. The name, intro, category and address are gathered by launching other screens
 * with request codes 108 to 111 and reading their results in onActivityResult. The typed fields
 * are copied into saveParams by fillParams just before submit. The license photo comes either from
 * the camera (code 3, path kept in photoPath) or from the multi-picker (code 2); it is previewed
 * in currentPicView and uploaded under the name held in uploadTempName. Upload, removal, SMS-code
 * and submission results all arrive as EventBus events on the main thread, so the activity stays
 * registered from onCreate to onDestroy.
 */
package com.bratetix.commonapp.module.identy.merge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.upload.FileUploader;
import com.bratetix.commonapp.module.dynamic.activity.publish.PhotoDataItem;
import com.bratetix.commonapp.module.editinfo.widget.EditAuthContentActivity;
import com.bratetix.commonapp.module.getcode.CodeHelper;
import com.bratetix.commonapp.module.getcode.CodeStatusData;
import com.bratetix.commonapp.module.identy.ChooseCourseCateActivity;
import com.bratetix.commonapp.module.identy.IdentityManager;
import com.bratetix.commonapp.module.identy.merge.pojo.ApplyCompanyEvent;
import com.bratetix.commonapp.module.identy.merge.pojo.QiYeSaveParams;
import com.bratetix.commonapp.module.yushang.YuShangApi;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.web.WebActivity;
import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.oss.RemoveFileOssData_lib;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 企业认证提交页
 */
public class QiYeAuthActivity extends BaseTitleActivity {

    private ImageView backIcon;
    private EditText nameEdit;
    private EditText companyIdEdit;
    private LinearLayout cateLayout;
    private TextView cateText;
    private ImageView licensePic;
    private EditText ownerNameEdit;
    private EditText ownerPhoneEdit;
    private EditText phoneCodeEdit;
    private TextView sendCodeText;
    private EditText taxNoEdit;
    private EditText bankEdit;
    private EditText addressEdit;
    private TextView addressText;
    private TextView submitText;
    /**
     * The image view chosen for the pending pick. Photo results draw their preview into it, and
     * its id decides where the uploaded path is stored. It is set when the license image is
     * tapped, before the photo dialog opens.
     */
    private ImageView currentPicView;
    /**
     * Passed through the photo dialog callback as the number of images the picker may select; it
     * stays 1 here.
     */
    private int pickTarget = 1;
    private PhotoTypeDialog selectDialog;
    private RxPermissions permissionHelper;
    /**
     * Camera output path. QiYeCameraObserver writes it before the camera starts, and onPhotoTaken
     * reads it on request code 3. It is package-private so the observer can set it, and it is
     * saved across recreation.
     */
    String photoPath;
    /**
     * Rebuilt from each picker result; only its first entry is used.
     */
    private ArrayList<PhotoDataItem> photoList;

    /**
     * Name of the most recent upload, made of the user id, an underscore, the millisecond time and
     * the extension. Upload events carrying any other name are ignored, and removal results reuse
     * this name to rebuild the stored license path.
     */
    private String uploadTempName;

    private CodeHelper codeHelper;


    private QiYeSaveParams saveParams;//提交认证所需的参数

    private OssCache ossCache;
    /**
     * Copied into the shared static OssCache.upload_file_aliyun_filedir the first time the cache
     * is created. That static is also the folder prefix used to build uploaded paths.
     */
    private String uploadDir = OssCache.upload_file_aliyun_play;

    private FileUploader uploadHelper;
    private String extension;
    private String pickedPath;
    /**
     * Remote paths of the stored license images. An empty value means nothing has been stored yet
     * for that slot.
     */
    private String licenseUrl1;
    private String licenseUrl2;

    private IdentityManager submitHelper;


    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qiye_auth);
    }

    @Override
    protected void afterFindViews(Bundle savedInstanceState) {
        super.afterFindViews(savedInstanceState);
        initExtraViews();
    }

    private void initExtraViews() {

    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        nameEdit = (EditText) findViewById(R.id.et_name);
        companyIdEdit = (EditText) findViewById(R.id.et_company_id);
        cateLayout = (LinearLayout) findViewById(R.id.cateLL);
        cateText = (TextView) findViewById(R.id.tv_cate);
        licensePic = (ImageView) findViewById(R.id.iv_pic_1);
        ownerNameEdit = (EditText) findViewById(R.id.et_owner_name);
        ownerPhoneEdit = (EditText) findViewById(R.id.et_owner_phone);
        phoneCodeEdit = (EditText) findViewById(R.id.et_phone_code);
        sendCodeText = (TextView) findViewById(R.id.tv_sendcode);
        taxNoEdit = (EditText) findViewById(R.id.et_tax_no);
        bankEdit = (EditText) findViewById(R.id.et_bank);
        addressEdit = (EditText) findViewById(R.id.et_address);
        addressText = (TextView) findViewById(R.id.tv_address);
        submitText = (TextView) findViewById(R.id.tv_submit);
        bottomLayout2 = (LinearLayout) findViewById(R.id.bottomLL_2);
        bottomLayout3 = (LinearLayout) findViewById(R.id.bottomLL_3);
        bottomView3 = findViewById(R.id.bottomV_3);

    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backIcon.setOnClickListener(this);
        cateLayout.setOnClickListener(this);
        licensePic.setOnClickListener(this);
        sendCodeText.setOnClickListener(this);
        submitText.setOnClickListener(this);
        bottomLayout3.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each start gets fresh params and a fresh photo list. Values from activity results
        // (category, intro, address) go into saveParams as soon as they return, while typed fields
        // are copied only at submit.
        saveParams = new QiYeSaveParams();
        photoList = new ArrayList<>();
        // The helper is created once and init runs after it. Its events reach onCodeStatus, and it
        // is released in onDestroy.
        if (codeHelper == null) {
            codeHelper = new CodeHelper(getApplication());
        }
        codeHelper.init();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.cateLL:
                // The category chooser sends back its NAME and CODE extras under request code 110.
                Intent intent = new Intent(this, ChooseCourseCateActivity.class);
                intent.putExtra("TITLE", getString(R.string.edit_company_txt_3));
                startActivityForResult(intent, 110);
                break;
            case R.id.iv_pic_1:
                // The target view is recorded before the dialog opens, because the later photo and
                // upload results read currentPicView.
                currentPicView = licensePic;
                showPhotoDialog(pickTarget);
                break;
            case R.id.needInvoiceLL:
                showInvoiceDialog();
                break;
            case R.id.tv_sendcode:
                // A code is sent only for a number that passes isValidPhone; otherwise a toast
                // asks for the operator's phone number.
                if (isValidPhone(ownerPhoneEdit.getText().toString())) {
                    sendCode();
                } else {
                    showToast("请输入正确的运营者手机号");
                }
                break;
            case R.id.tv_submit:
                // isFormValid always passes, so fillParams decides. It fails only when the company
                // name contains a digit, and in that case nothing is submitted.
                if (isFormValid() && fillParams()) {
                    submit();
                }
                break;
            case R.id.bottomLL_3://webview
                openWebPage();
                break;
        }
    }

    private void showInvoiceDialog() {

    }

    /**
     * Called from QiYeDialogCallback when the camera is chosen. The RxPermissions helper is
     * created once and reused, and the grant result goes to QiYeCameraObserver, which starts the
     * camera only when permission is granted.
     */
    public void requestCameraPermission() {
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(this);
        }
        permissionHelper.request(Manifest.permission.CAMERA).subscribe(new QiYeCameraObserver(this));
    }


    /**
     * One dialog is reused, but it gets a new callback each time, which carries the given count
     * into the gallery branch.
     */
    private void showPhotoDialog(int index) {
        if (selectDialog == null) {
            selectDialog = new PhotoTypeDialog(this);
        }
        selectDialog.setListener(new QiYeDialogCallback(QiYeAuthActivity.this, index));
        selectDialog.show();
    }

    /**
     * 打开相册多选页
     *
     * @param count 可选图片数量
     */
    void openImagePicker(int count) {
        // Starts the picker with an empty preselection list and the allowed count. Its PICS result
        // comes back with request code 2.
        Intent intent = new Intent(this, MultiImagePickActivity.class);
        intent.putExtra("COUNT", count);
        intent.putExtra("PICS", new ArrayList<String>());
        startActivityForResult(intent, 2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so result data is read only on RESULT_OK. Each request
        // code matches one launcher in this class, or code 3 from QiYeCameraObserver.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    handlePickedPhotos(data, photoList);
                    break;
                case 3:
                    onPhotoTaken();
                    break;
                case 108:
                    // Result from the name editor started by goEditTxt.
                    nameEdit.setText(data.getStringExtra("CONTENT"));
                    break;
                case 109:
                    String bankStr = data.getStringExtra("CONTENT");
                    bankEdit.setText(bankStr);
                    // The edited text goes into the bank field and also straight into
                    // saveParams.intro.
                    saveParams.intro = bankStr;
                    break;
                case 110:
                    cateText.setText(data.getStringExtra("NAME"));
                    // The display name and the submitted code arrive as separate extras.
                    saveParams.cate = data.getStringExtra("CODE");
                    break;
                case 111://选择地址
                    String addressStr = data.getStringExtra("CONTENT");
                    addressText.setText(addressStr);
                    // Stored at once; fillParams later replaces it only if the typed address field
                    // is non-empty.
                    saveParams.address = addressStr;
                    break;
            }
        }
    }

    private void openWebPage() {
        Intent intent = new Intent(this, WebActivity.class);
        // The page URL carries the current user's token, and the page's CONTENT result returns
        // under request code 111.
        intent.putExtra("URL", YuShangApi.getAddressUrl(UserCache.getInstance().getCache().token));
        startActivityForResult(intent, 111);
    }


    private LinearLayout bottomLayout2;
    private LinearLayout bottomLayout3;
    private View bottomView3;

    /**
     * Opens the text editor for the clicked view. The name ids use max_num 20 and request code
     * 108; the intro and bank ids use max_num 100 and code 109. Any other view builds the intent
     * but launches nothing.
     */
    public void goEditTxt(View view) {
        Intent intent = new Intent(this, EditAuthContentActivity.class);
        switch (view.getId()) {
            case R.id.ll_name:
            case R.id.et_name:

                intent.putExtra("TITLE", getString(R.string.edit_company_txt_1));
                intent.putExtra("max_num", 20);

                startActivityForResult(intent, 108);
                break;
            case R.id.ll_intro:
            case R.id.et_bank:
                intent.putExtra("TITLE", getString(R.string.edit_company_txt_2));
                intent.putExtra("max_num", 100);

                startActivityForResult(intent, 109);
                break;
        }
    }

    /**
     * 认证后的结果回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyCompanyEvent(ApplyCompanyEvent event) {
        // The server message is shown only when it is non-empty, and the page closes either way.
        if (!StringUtil.isEmptyOrNull(event.msg)) {
            showToast(event.msg);
        }
        this.finish();
    }


    /**
     * 发送手机验证码结果回调
     *
     * @param data
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeStatus(CodeStatusData data) {
        // Status codes from CodeHelper are handled as follows. Codes 0 and 1 show tips, 2 shows
        // the countdown text on the send button, 3 restores its label, 4 and 6 show and hide
        // loading, and 5 shows the error message. Other values are ignored.
        if (data.status == 0) {
            showTip(getResources().getString(R.string.Regist_tip_mobile));
        } else if (data.status == 1) {
            showTip(getResources().getString(R.string.Regist_tip_codeok));
        } else if (data.status == 2) {
            sendCodeText.setText(data.time);
        } else if (data.status == 3) {
            sendCodeText.setText(getResources().getString(R.string.Regist_txt_getcode));
        } else if (data.status == 4) {
            showLoading();
        } else if (data.status == 5) {
            showErrorTip(data.msg);
        } else if (data.status == 6) {
            hideLoading();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate, so the subscriber is in place before any setup
        // the base class runs there.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The code helper is released before the activity unregisters from EventBus.
        if (codeHelper != null) {
            codeHelper.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib data) {
        // The progress indicator is dismissed for every upload result, including results for other
        // uploads.
        dismissProgress();
        // Only the upload started last by uploadFile is accepted. Its path is "/" plus the shared
        // folder prefix plus the temp name, for example "/" + folder + "42_123.jpg".
        if (data.tempname.equals(uploadTempName)) {
            String dizhi = "/" + OssCache.upload_file_aliyun_filedir + data.tempname;
            saveLicenseUrl(dizhi);
            saveLicense(data.tempname, dizhi);
        }
    }

    /**
     * 保存营业执照图片的地址
     *
     * @param dizhi
     */
    private void saveLicense(String tempname, String dizhi) {
        // Only the first license image's path is written to saveParams.license; tempname is not
        // used.
        if (currentPicView.getId() == R.id.iv_pic_1) {
            saveParams.license = dizhi;
        }
    }

    /**
     * 将上传成功的图片地址保存起来
     *
     * @param dizhi
     */
    private void saveLicenseUrl(String dizhi) {
        // The first upload for a slot just records its path. A later upload instead asks OSS to
        // remove the old file, and the slot changes only when the matching removal result arrives
        // in onRemoveFileResult.
        switch (currentPicView.getId()) {
            case R.id.iv_pic_1:
                if (StringUtil.isEmptyOrNull(licenseUrl1)) {
                    licenseUrl1 = dizhi;
                } else {
                    removeFile(licenseUrl1);
                }
                break;
            case R.id.iv_pic_2:
                if (StringUtil.isEmptyOrNull(licenseUrl2)) {
                    licenseUrl2 = dizhi;
                } else {
                    removeFile(licenseUrl2);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveFileResult(RemoveFileOssData_lib data) {
        // The removed name is compared with each stored path. On a match, that slot is rebuilt
        // from the folder prefix and the current uploadTempName, which is the file uploaded last.
        DebugLog.log("alex...remove..." + data.tempname);
        if (data.tempname.equals(licenseUrl1)) {
            licenseUrl1 = "/" + OssCache.upload_file_aliyun_filedir + uploadTempName;
        } else if (data.tempname.equals(licenseUrl2)) {
            licenseUrl2 = "/" + OssCache.upload_file_aliyun_filedir + uploadTempName;
        }
    }

    private void removeFile(String url) {
        // Shares its lazy setup with uploadFile. The static folder prefix is set only when
        // ossCache is first created, here or there.
        if (uploadHelper == null) {
            uploadHelper = new FileUploader(getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
            OssCache.upload_file_aliyun_filedir = uploadDir;
        }
        uploadHelper.removeOssFile(this, ossCache, url, getResources().getString(R.string.up_delete_ing));
    }

    /**
     * 处理选中的图片列表
     *
     * @param data
     * @param photoList
     */
    private void handlePickedPhotos(Intent data, ArrayList<PhotoDataItem> photoList) {
        // The list is cleared first so it holds only this pick. Index 0 is read below without a
        // size check, so the picker result must contain at least one path.
        ArrayList<String> picPathList = data.getStringArrayListExtra("PICS");
        photoList.clear();
        if (picPathList != null && picPathList.size() != 0) {
            for (String path : picPathList) {
                photoList.add(new PhotoDataItem(path));
            }
        }
        //开始上传图片
        pickedPath = photoList.get(0).path;
        // The first picked image is previewed in the current view and then uploaded, with its
        // extension taken from the path.
        ImageLoader.loadImage(this, currentPicView, photoList.get(0).path);
        extension = getExtension(pickedPath);
        uploadFile(pickedPath, extension);
    }

    /**
     * 提交企业认证信息
     */
    private void submit() {
        // The submit helper is created once. Its result arrives later as an ApplyCompanyEvent,
        // handled by onApplyCompanyEvent.
        if (submitHelper == null) {
            submitHelper = new IdentityManager(getApplication());
        }
        submitHelper.submitCompanyApply(this, saveParams);
    }

    /**
     * 发送手机验证码
     */
    private void sendCode() {
        // Nothing happens if the helper is not set up. The outcome is reported through
        // CodeStatusData events.
        if (codeHelper == null) {
            return;
        }
        codeHelper.sendCode(ownerPhoneEdit.getText().toString());
    }


    /**
     * 图片上传至OSS
     *
     * @param picPath   本地图片地址
     * @param extension 后缀名称，".jpg" "png"等
     */
    private void uploadFile(String picPath, String extension) {
        if (uploadHelper == null) {
            uploadHelper = new FileUploader(getApplication());
        }
        if (ossCache == null) {
            ossCache = OssCache.getCache(getApplication());
            OssCache.upload_file_aliyun_filedir = uploadDir;
        }
        // An empty path skips the upload, and uploadTempName keeps its earlier value.
        if (!StringUtil.isEmptyOrNull(picPath)) {
            uploadTempName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + extension;
            uploadHelper.uploadFileOss(this, picPath, null, ossCache, uploadTempName, getResources().getString(R.string.up_files_ing));
        }
    }


    /**
     * Returns the last element for arrays longer than one, and the only element otherwise.
     */
    private String lastSegment(String[] segs) {
        if (segs.length > 1) {
            return segs[segs.length - 1];
        }
        return segs[0];
    }

    public String getExtension(String path) {
        if (StringUtil.isEmptyOrNull(path)) {
            showToast("文件名为空");
            return "";
        }
        // Splits on dots and keeps the text after the last one, so "/pics/a.b.jpg" gives ".jpg". A
        // path with no dot gives "." plus the whole path.
        String[] segments = path.split("\\.");
        return "." + lastSegment(segments);
    }

    /**
     * 拍照返回后上传图片
     */
    private void onPhotoTaken() {
        //开始上传图片
        pickedPath = photoPath;
        // Uses the path set by QiYeCameraObserver, which is restored from saved state if the
        // activity was recreated.
        ImageLoader.loadImage(this, currentPicView, photoPath);
        extension = getExtension(photoPath);
        uploadFile(photoPath, extension);
    }

    /**
     * 表单校验，目前始终通过
     *
     * @return
     */
    private boolean isFormValid() {

        return true;
    }


    /**
     * 将输入值赋予提交实体类
     *
     * @return
     */
    private boolean fillParams() {
        // Each typed field is copied only when it is non-empty, so an empty field leaves any
        // earlier value in saveParams. Only a company name containing a digit makes this return
        // false.
        if (!StringUtil.isEmptyOrNull(nameEdit.getText().toString())) {
            if (!checkCompanyName(nameEdit.getText().toString())) {
                return false;
            }
            saveParams.name = nameEdit.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(companyIdEdit.getText().toString())) {
            saveParams.company_id = companyIdEdit.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(ownerNameEdit.getText().toString())) {
            saveParams.owner_name = ownerNameEdit.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(ownerPhoneEdit.getText().toString())) {
            saveParams.owner_phone = ownerPhoneEdit.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(phoneCodeEdit.getText().toString())) {
            saveParams.phone_code = phoneCodeEdit.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(taxNoEdit.getText().toString())) {
            saveParams.tax_no = taxNoEdit.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(bankEdit.getText().toString())) {
            // When the bank field is non-empty, this overwrites the intro set from request code
            // 109.
            saveParams.intro = bankEdit.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(addressEdit.getText().toString())) {
            saveParams.address = addressEdit.getText().toString();
        }
        return true;
    }

    private boolean checkCompanyName(String text) {
        // Each trimmed character is matched on its own against [0-9]*, which for a one-character
        // string is true only for a digit. For example, "Abc1" fails at '1'.
        char[] codes = text.trim().toCharArray();
        for (int i = 0; i < codes.length; i++) {
            String charText = String.valueOf(codes[i]);
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher matcher = pattern.matcher(charText);
            if (matcher.matches()) {
                showToast("机构名称中不能包含数字");
                return false;
            }
        }
        return true;
    }

    /**
     * 验证手机号码是否正确
     *
     * @param phone
     * @return
     */
    public static boolean isValidPhone(String phone) {
        // Empty or null numbers fail before the regex is tried.
        if (StringUtil.isEmptyOrNull(phone)) {
            return false;
        }
        // Requires exactly 11 digits that start with one of the listed three-digit prefixes.
        // "13812345678" passes (138, then eight digits), while any number starting with 154 fails.
        String regex = "^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$";
        return phone.matches(regex);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera path is saved because the camera result may reach a recreated instance, which
        // needs the path in onPhotoTaken.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath");
    }
}
