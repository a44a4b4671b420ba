/*
 * Gathers an operator's name, phone, verification code, tax number, two photos and a chosen
 * company into a TeacherSaveParams, and submits it through IdentityManager. Tapping an ImageView
 * marks the target slot. The picked or camera image is shown there and uploaded to OSS under a
 * generated name. Upload and removal outcomes arrive as EventBus events that fill pic1Url/pic2Url
 * and saveParams, and CodeHelper reports verification-code progress the same way. Every @Subscribe
 * handler runs on the main thread, and only between registration in onCreate and unregistration in
 * onDestroy; a matching ApplyCompanyEvent closes the screen.
 */
package com.bratetix.commonapp.module.identy.merge;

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
import com.bratetix.commonapp.upload.FileUploader;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.dynamic.activity.publish.PhotoDataItem;
import com.bratetix.commonapp.module.getcode.CodeHelper;
import com.bratetix.commonapp.module.getcode.CodeStatusData;
import com.bratetix.commonapp.module.identy.ChooseCompanyActivity;
import com.bratetix.commonapp.module.identy.merge.pojo.ApplyCompanyEvent;
import com.bratetix.commonapp.module.identy.merge.pojo.TeacherSaveParams;
import com.bratetix.commonapp.module.identy.IdentityManager;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;
import com.bratetix.commonapp.widget.activity.multipicklabel.SelectMultiLabelActivity;
import com.bratetix.commonapp.widget.dialog.PhotoTypeDialog;
import com.bratetix.commonbase.cache.OssCache;
import com.bratetix.oss.RemoveFileOssData_lib;
import com.bratetix.oss.UpLoadFileOssData_lib;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;
import java.util.regex.Pattern;

import lib.util.DateUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JobAuthActivity extends BaseTitleActivity {
    /**
     * Name of the file most recently sent to OSS, built in uploadToOss. Upload results under any
     * other name are ignored, and removal results use it to form a slot's new path.
     */
    private String uploadTempName;
    private ImageView backIv;
    private ImageView picOneIv;
    private EditText ownerNameEt;
    private TextView needInvoiceTv;
    private LinearLayout needInvoiceLl;
    private EditText ownerPhoneEt;
    private TextView sendCodeTv;
    private EditText phoneCodeEt;
    private EditText taxNoEt;
    private TextView readHintTv;
    private TextView submitTv;
    private ImageView picTwoIv;
    /**
     * Stored paths for the two photo slots, in the form "/" + upload dir + file name. An empty
     * slot means the next upload is a first upload; otherwise the old file is removed first.
     */
    private String pic1Url;
    private String pic2Url;
    private LinearLayout bottomLl;
    private View bottomView;
    /**
     * Slot the user last tapped. It decides where a picked image is shown and which saveParams
     * field an upload result fills.
     */
    private ImageView currentPicIv;
    private PhotoTypeDialog pickDialog;
    private FileUploader fileUploader;
    private ArrayList<PhotoDataItem> photoItems;
    private String filePath;
    private String fileSuffix;
    private String selectedCompanyType;
    private String selectedIndustry;
    private TeacherSaveParams saveParams;
    private RxPermissions permissionRequester;
    private OssCache ossCache;
    /**
     * Copied into the static OssCache.upload_file_aliyun_filedir the first time an upload or
     * removal builds the OSS cache, so it affects every reader of that static.
     */
    private String ossFileDir = OssCache.upload_file_aliyun_play;
    /**
     * Maximum image count passed to the picker; with 1, only the first picked path is used.
     */
    private int picCount = 1;
    private CodeHelper codeHelper;
    private IdentityManager teacherSaver;
    String pendingPath; // 拍照返回时等待处理的文件路径

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Params and photo list are recreated on every initData, while an existing codeHelper is
        // kept and only re-initialised.
        this.saveParams = new TeacherSaveParams();
        this.photoItems = new ArrayList<>();
        if (this.codeHelper == null) {
            this.codeHelper = new CodeHelper(this.getApplication());
        }
        this.codeHelper.init();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        this.backIv = this.findViewById(R.id.iv_back);
        this.picOneIv = this.findViewById(R.id.iv_pic_1);
        this.picTwoIv = this.findViewById(R.id.iv_pic_2);
        this.ownerNameEt = this.findViewById(R.id.et_owner_name);
        this.ownerPhoneEt = this.findViewById(R.id.et_owner_phone);
        this.phoneCodeEt = this.findViewById(R.id.et_phone_code);
        this.sendCodeTv = this.findViewById(R.id.tv_sendcode);
        this.needInvoiceLl = this.findViewById(R.id.needInvoiceLL);
        this.needInvoiceTv = this.findViewById(R.id.tv_need_invoice);
        this.taxNoEt = this.findViewById(R.id.et_tax_no);
        this.readHintTv = this.findViewById(R.id.tv_read_hint);
        this.submitTv = this.findViewById(R.id.tv_submit);
        this.bottomLl = this.findViewById(R.id.bottomLL_1);
        this.bottomView = this.findViewById(R.id.bottomV_1);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_job_auth);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        this.backIv.setOnClickListener(this);
        this.picOneIv.setOnClickListener(this);
        this.picTwoIv.setOnClickListener(this);
        this.sendCodeTv.setOnClickListener(this);
        this.needInvoiceLl.setOnClickListener(this);
        this.submitTv.setOnClickListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        this.setupLayoutExtras();
    }

    /**
     * Returns the text after the last dot, with a leading dot: "/sdcard/a/img.jpg" splits into
     * ["/sdcard/a/img", "jpg"] and gives ".jpg". A path with no dot returns the whole path
     * prefixed by a dot, and null or empty input shows a toast and returns "".
     */
    public String getFileSuffix(String path) {
        if (StringUtil.isEmptyOrNull(path)) {
            this.showToast("文件名为空");
            return "";
        }
        String[] dotParts = path.split("\\.");
        return "." + this.lastSegment(dotParts);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped and slot state stays as it was. Codes 2 and 106 are the
        // ones used by openImagePicker and startChooseCompany, and 3 reads the camera file from
        // pendingPath.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    this.onPhotosPicked(data, this.photoItems);
                    break;
                case 3:
                    this.onCameraPhotoTaken();
                    break;
                case 106:
                    this.readCompanyResult(data);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyCompanyEvent(ApplyCompanyEvent event) {
        // submitApply hands this.hashCode() to IdentityManager; events carrying any other value
        // are ignored.
        if (this.hashCode() != event.hashCode) {
            return; // not our event
        }
        if (!StringUtil.isEmptyOrNull(event.msg)) {
            this.showToast(event.msg);
        }
        // Finishes on every matching event, whether or not a message was included.
        this.finish();
    }

    // 事件回调 -- event callbacks

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cateLL: {
                Intent intent = new Intent(this, SelectMultiLabelActivity.class);
                intent.putExtra("select_label_name", this.selectedCompanyType);
                intent.putExtra("TYPE", 17); // 企业类别
                intent.putExtra("TITLE", "企业类别");
                break;
            }
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_pic_1:
                // The slot must be recorded before the dialog opens, since both the later
                // picker/camera result and the upload result read currentPicIv.
                this.currentPicIv = this.picOneIv;
                this.showPickDialog(this.picCount);
                break;
            case R.id.iv_pic_2:
                this.currentPicIv = this.picTwoIv;
                this.showPickDialog(this.picCount);
                break;
            case R.id.needInvoiceLL:
                this.startChooseCompany();
                break;
            case R.id.tv_sendcode:
                // Phone format is checked locally before CodeHelper is asked to send. For example,
                // "13812345678" passes, while "1381234567" (10 digits) shows the toast.
                if (isValidPhone(this.ownerPhoneEt.getText().toString())) {
                    this.sendVerifyCode();
                } else {
                    this.showToast("请输入正确的运营者手机号");
                }
                break;
            case R.id.tv_submit:
                // fillSaveParams runs only when isFormValid returns true, and copies the inputs
                // into saveParams before submitApply sends them.
                if (this.isFormValid() && this.fillSaveParams()) {
                    this.submitApply();
                }
                break;
            case R.id.typeLL: {
                Intent intent = new Intent(this, SelectMultiLabelActivity.class);
                intent.putExtra("select_label_name", this.selectedIndustry);
                intent.putExtra("TYPE", 18); // 行业分类
                intent.putExtra("TITLE", "行业分类");
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeStatus(CodeStatusData event) {
        // Status 2 carries the countdown text in event.time and 3 restores the button label; 4 and
        // 6 show and hide the loading indicator.
        switch (event.status) {
            case 0: // 手机为空或手机格式有误
                this.showTip(this.getResources().getString(R.string.Regist_tip_mobile));
                break;
            case 1: // 发送验证码成功
                this.showTip(this.getResources().getString(R.string.Regist_tip_codeok));
                break;
            case 2: // 获取验证码倒计时
                this.sendCodeTv.setText(event.time);
                break;
            case 3: // 获取验证码倒计时完成
                this.sendCodeTv.setText(this.getResources().getString(R.string.Regist_txt_getcode));
                break;
            case 4:
                this.showLoading();
                break;
            case 5: // 发送验证码出错
                this.showError(event.msg);
                break;
            case 6:
                this.hideLoading();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the subscriber is active for anything the base class
        // starts there; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (this.codeHelper != null) {
            this.codeHelper.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // EventBus 回调 -- EventBus callbacks

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveFileResult(RemoveFileOssData_lib data) {
        DebugLog.log("chai...remove..." + data.tempname);
        // Matches the removed file's name to a slot and points that slot at the most recent upload
        // path.
        if (data.tempname.equals(this.pic1Url)) {
            this.pic1Url = "/" + OssCache.upload_file_aliyun_filedir + this.uploadTempName;
        } else if (data.tempname.equals(this.pic2Url)) {
            this.pic2Url = "/" + OssCache.upload_file_aliyun_filedir + this.uploadTempName;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadFileResult(UpLoadFileOssData_lib data) {
        this.dismissProgress();
        // Results for other uploads are ignored. With directory D and name N the stored path is
        // "/" + D + N, the same form onRemoveFileResult builds.
        if (data.tempname.equals(this.uploadTempName)) {
            String prefix = OssCache.upload_file_aliyun_filedir;
            String url = "/" + prefix + data.tempname;
            // savePicUrl runs before setPicUrl, and both take the slot from currentPicIv as it is
            // when the result arrives.
            this.savePicUrl(url);
            this.setPicUrl(data.tempname, url);
        }
    }

    /**
     * Copies only non-empty inputs, so a blank field keeps whatever saveParams already holds; the
     * tax number goes into id_card_no. Always returns true.
     */
    private boolean fillSaveParams() {
        if (!StringUtil.isEmptyOrNull(this.ownerNameEt.getText().toString())) {
            this.saveParams.name = this.ownerNameEt.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(this.ownerPhoneEt.getText().toString())) {
            this.saveParams.phone = this.ownerPhoneEt.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(this.phoneCodeEt.getText().toString())) {
            this.saveParams.token = this.phoneCodeEt.getText().toString();
        }
        if (!StringUtil.isEmptyOrNull(this.taxNoEt.getText().toString())) {
            this.saveParams.id_card_no = this.taxNoEt.getText().toString();
        }
        return true;
    }

    private void onPhotosPicked(Intent data, ArrayList<PhotoDataItem> items) {
        // The list is replaced with the picked paths, but only the first one is shown and
        // uploaded, consistent with a picCount of 1.
        ArrayList<String> paths = data.getStringArrayListExtra("PICS");
        items.clear();
        if (paths != null && paths.size() != 0) {
            for (String path : paths) {
                items.add(new PhotoDataItem(path));
            }
        }
        this.filePath = items.get(0).path;
        ImageLoader.loadImage(this, this.currentPicIv, items.get(0).path);
        this.fileSuffix = this.getFileSuffix(this.filePath);
        this.uploadToOss(this.filePath, this.fileSuffix);
    }

    private void onCameraPhotoTaken() {
        // pendingPath must already hold the camera file path; onRestoreInstanceState brings it
        // back if the activity was recreated meanwhile.
        this.filePath = this.pendingPath;
        ImageLoader.loadImage(this, this.currentPicIv, this.filePath);
        this.fileSuffix = this.getFileSuffix(this.filePath);
        this.uploadToOss(this.filePath, this.fileSuffix);
    }

    // 私有工具方法 -- private utilities

    private void setPicUrl(String tempName,String picUrl) {
        // Writes the uploaded path to id_pic for the first slot or id_fm_pic for the second; any
        // other view changes nothing.
        switch (this.currentPicIv.getId()) {
            case R.id.iv_pic_1:
                this.saveParams.id_pic = picUrl;
                break;
            case R.id.iv_pic_2:
                this.saveParams.id_fm_pic = picUrl;
                break;
        }
    }

    /**
     * A slot with no path takes the new one directly. A slot that already has one keeps its old
     * path until OSS confirms removal, and then onRemoveFileResult replaces it.
     */
    private void savePicUrl(String picUrl) {
        switch (this.currentPicIv.getId()) {
            case R.id.iv_pic_1:     // pic1 uploaded
                if (StringUtil.isEmptyOrNull(this.pic1Url)) {
                    this.pic1Url = picUrl; // first upload
                } else {
                    this.deleteOldFile(this.pic1Url); // remove stale file
                }
                break;
            case R.id.iv_pic_2:    // pic2 uploaded
                if (StringUtil.isEmptyOrNull(this.pic2Url)) {
                    this.pic2Url = picUrl; // first upload
                } else {
                    this.deleteOldFile(this.pic2Url); // remove stale file
                }
                break;
        }
    }

    /**
     * Builds the uploader and cache lazily, the same way uploadToOss does, then asks OSS to remove
     * the given stored path. The outcome comes back as a RemoveFileOssData_lib event.
     */
    private void deleteOldFile(String tempName) {
        if (this.fileUploader == null) {
            this.fileUploader = new FileUploader(this.getApplication());
        }
        if (this.ossCache == null) {
            this.ossCache = OssCache.getCache(this.getApplication());
            OssCache.upload_file_aliyun_filedir = this.ossFileDir;
        }
        String hint = this.getResources().getString(R.string.up_delete_ing);
        this.fileUploader.removeOssFile(this, this.ossCache, tempName, hint);
    }

    private void startChooseCompany() {
        Intent intent = new Intent(this, ChooseCompanyActivity.class);
        // 106 is the request code that onActivityResult routes to readCompanyResult.
        this.startActivityForResult(intent, 106);
    }

    private void readCompanyResult(Intent data) {
        // CODE is stored even when absent, which sets company_userid to null. The label changes
        // only when NAME is non-empty.
        String code = data.getStringExtra("CODE");
        this.saveParams.company_userid = code;
        if (this.needInvoiceTv != null) {
            String name = data.getStringExtra("NAME");
            if (!StringUtil.isEmptyOrNull(name)) {
                this.needInvoiceTv.setText(name);
            }
        }
    }

    private void sendVerifyCode() {
        // codeHelper is null only if initData has not run, in which case the tap does nothing.
        if (this.codeHelper == null) {
            return; // not initialized
        }
        this.codeHelper.sendCode(this.ownerPhoneEt.getText().toString());
    }

    private void submitApply() {
        if (this.teacherSaver == null) {
            this.teacherSaver = new IdentityManager(this.getApplication());
        }
        // Tags the request with this instance's hash so onApplyCompanyEvent can match the reply.
        this.teacherSaver.setHashCode(this.hashCode());
        this.teacherSaver.submitTeacherApply(this, this.saveParams);
    }

    // 由选图对话框回调调用
    void openImagePicker(int count) {
        // Opens the picker for up to count images with an empty preselection. The result returns
        // with request code 2 and the paths under "PICS".
        Intent intent = new Intent(this, MultiImagePickActivity.class);
        intent.putExtra("COUNT", count);
        intent.putExtra("PICS", new ArrayList<String>());
        this.startActivityForResult(intent, 2);
    }

    private void showPickDialog(int maxCount) {
        if (this.pickDialog == null) {
            this.pickDialog = new PhotoTypeDialog(this);
        }
        // A new callback is set on every show so it carries the current maxCount; the dialog
        // itself is reused.
        this.pickDialog.setListener(new JobAuthDialogCallback(this, maxCount));
        this.pickDialog.show();
    }

    private void uploadToOss(String filename, String suffix) {
        if (this.fileUploader == null) {
            this.fileUploader = new FileUploader(this.getApplication());
        }
        if (this.ossCache == null) {
            this.ossCache = OssCache.getCache(this.getApplication());
            OssCache.upload_file_aliyun_filedir = this.ossFileDir;
        }
        if (!StringUtil.isEmptyOrNull(filename)) {
            // Unique per user and millisecond: userid 42 at 1000 ms with ".jpg" gives
            // "42_1000.jpg". onUpLoadFileResult matches on this name. Nothing is uploaded for an
            // empty filename.
            this.uploadTempName = UserCache.getInstance().getCache().userid + "_" + DateUtil.getCurrentMS() + suffix;
            String hint = this.getResources().getString(R.string.up_files_ing);
            this.fileUploader.uploadFileOss(this, filename, null, this.ossCache, this.uploadTempName, hint);
        }
    }

    private String lastSegment(String[] parts) {
        // With one element (no dot found) that element is returned; otherwise the last one.
        if (parts.length > 1) {
            return parts[parts.length - 1];
        } else {
            return parts[0];
        }
    }

    private void showBottomBar() {
        this.bottomLl.setVisibility(View.VISIBLE);
        this.bottomView.setVisibility(View.VISIBLE);
    }

    private void hideBottomBar() {
        this.bottomLl.setVisibility(View.GONE);
        this.bottomView.setVisibility(View.GONE);
    }

    // 验证方法 -- validation

    private boolean isFormValid() {
        return true;
    }

    private void setupLayoutExtras() {
    }

    /**
     * 校验手机号格式。
     */
    public static boolean isValidPhone(String phone) {
        // Requires 11 digits: a three-digit prefix allowed by the groups (13x, 14 followed by
        // 5/7/9, 15 except 154, 18x, 17 followed by 0,1,3,5,6,7,8), then 8 more digits. Null or
        // empty input is false.
        return StringUtil.isEmptyOrNull(phone) ? false : phone.matches("^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}$");
    }

    private boolean checkCompanyName(String companyName) {
        String trimmed = companyName.trim();
        char[] chars = trimmed.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            String charStr = String.valueOf(chars[i]);
            Pattern pattern = Pattern.compile("[0-9]*");
            if (pattern.matcher(charStr).matches()) {
                this.showToast("机构名称中不能包含数字");
                return false;
            }
        }
        return true;
    }

    /**
     * 请求相机权限。
     */
    public void requestCameraPermission() {
        if (this.permissionRequester == null) {
            this.permissionRequester = new RxPermissions(this);
        }
        // Creates the RxPermissions helper once; the grant result goes to JobCameraObserver.
        this.permissionRequester.request("android.permission.CAMERA").subscribe(new JobCameraObserver(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving pendingPath lets onCameraPhotoTaken find the captured file even if the activity
        // is recreated while the camera is open.
        outState.putString("pendingPath", pendingPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pendingPath = savedInstanceState.getString("pendingPath");
    }
}
