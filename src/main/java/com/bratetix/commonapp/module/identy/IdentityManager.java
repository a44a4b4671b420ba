/*
 * Drives this module's identity and application requests: each request method sends one HttpHelper
 * request whose callback reads this object's package fields when the answer arrives, and most of
 * them first store the caller's activity. Those callbacks show messages on the stored activity and
 * post the lazily created data objects on the EventBus. Repeated events of one kind are therefore
 * the same reused instance. Call setHashCode before the methods that stamp it, since they copy the
 * value into their event object when the request starts. Member and agent ids wait in fields until
 * a request sends them, and two one-shot flags record an app launch and a received token.
 */
package com.bratetix.commonapp.module.identy;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.identy.merge.assist.AnswerParams;
import com.bratetix.commonapp.module.identy.merge.assist.QuestionsData;
import com.bratetix.commonapp.module.identy.merge.assist.ReplySetData;
import com.bratetix.commonapp.module.identy.merge.pojo.ApplyCompanyEvent;
import com.bratetix.commonapp.module.identy.merge.pojo.QiYeAuthDataResponse;
import com.bratetix.commonapp.module.identy.merge.pojo.QiYeSaveParams;
import com.bratetix.commonapp.module.identy.merge.pojo.TeacherSaveParams;
import com.bratetix.commonapp.util.HttpHelper;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import lib.okhttp.simple.RequestParam;
import lib.util.IntentUtil;
import lib.util.StringUtil;

public class IdentityManager {

    /**
     * Set by setAgentId and sent only by queryRpbResult, which clears it after adding it, so it
     * goes out at most once.
     */
    private String agentId;
    /**
     * Set by verifyWithMember; requestRpbToken sends it without clearing it, and queryRpbResult
     * sends it and then clears it.
     */
    private String memberId;
    private boolean alipayLaunched = false;
    private boolean authPending = false; // 获取到认证token后置为true
    /**
     * The last activity passed to any method; callbacks show errors and progress on it, so a newer
     * call redirects the UI of an earlier request still in flight.
     */
    BaseActivity activity;
    Application application;
    /**
     * Created lazily and reused; updateIdentityStatus and UserVerifyCallback post this same
     * instance after changing isAli and success in place.
     */
    IdentityStatusData identityStatus;
    QuestionsData questions;
    ReplySetData replySettings;
    ApplyCompanyEvent applyEvent;
    /**
     * Prefix of the upload progress text built by UserVerifyCallback; set it before
     * uploadIdentity.
     */
    String progressTitle;
    QiYeAuthDataResponse companyAuthData;
    BankListData bankList;

    /**
     * Set by setHashCode and copied into the identity status, questions, reply settings and apply
     * event when their requests start.
     */
    private int hashCodeValue;

    public IdentityManager(Application application) {
        this.application = application;
    }

    private boolean isAlipayInstalled() {
        PackageManager pm = application.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = pm.queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }

    public void queryRpbResult(BaseActivity activity) {
        this.activity = activity;
        RequestParam params = new HttpHelper.RequestParams();
        // Each id is sent only when non-empty and is cleared right after, so after
        // setAgentId("a1") a first call sends agentid=a1 and a second call sends none.
        if (!StringUtil.isEmptyOrNull(this.memberId)) {
            params.add("member_id", this.memberId);
            this.memberId = null;
        }
        if (!StringUtil.isEmptyOrNull(this.agentId)) {
            params.add("agentid", this.agentId);
            this.agentId = null;
        }
        String url = ApiUrls.apiBaseUrl + "v6/ali/getalirpbresult?";
        HttpHelper.getInstance(application).get(url, params, new RpbResultCallback(this));
    }

    public void loadCompanyInfo(BaseActivity activity) {
        if (companyAuthData == null) {
            // The company data holder is created on first use; the request itself is posted with
            // no parameters and answered by QiYeAuthDataCallback.
            companyAuthData = new QiYeAuthDataResponse();
        }
        this.activity = activity;
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        String url = ApiUrls.apiBaseUrl + "v6/apply/companyInfo?";
        HttpHelper.getInstance(application).post(url, params, new QiYeAuthDataCallback(this));
    }

    public void startCertification(BaseActivity activity) {
        this.activity = activity;
        RequestParam params = new HttpHelper.RequestParams();
        // encode=base64 is the only parameter of the certification request.
        params.add("encode", "base64");
        String url = ApiUrls.apiBaseUrl + "v6/certification?";
        HttpHelper.getInstance(application).get(url, params, new CertificationCallback(this));
    }

    /**
     * 更新认证信息并发送事件
     *
     * @param success 是否认证成功
     */
    void updateIdentityStatus(boolean success) {
        if (identityStatus == null) {
            identityStatus = new IdentityStatusData();
        }
        // isAli true marks a result from the verification-token flow; UserVerifyCallback sets it
        // to false for the upload flow, so subscribers can tell the two apart.
        identityStatus.isAli = true;
        identityStatus.success = success;
        EventBus.getDefault().post(identityStatus);
    }

    /**
     * 附带会员ID发起认证
     */
    public void verifyWithMember(BaseActivity activity, String name, String idCard, String memberId) {
        // Stored before startVerify so that requestRpbToken adds it; it stays set until
        // queryRpbResult clears it, so later startVerify calls send it too.
        this.memberId = memberId;
        startVerify(activity, name, idCard);
    }

    public boolean consumeAlipayLaunched() {
        // Returns true once per launch and resets the flag: after one launch the first call
        // returns true and the next returns false.
        if (alipayLaunched) {
            alipayLaunched = false;
            return true;
        }
        return false;
    }

    public void setHashCode(int hashCode) {
        this.hashCodeValue = hashCode;
    }

    public void loadBankList() {
        if (bankList == null) {
            bankList = new BankListData();
        }
        String url = ApiUrls.apiBaseUrl + "v6/config/bank";
        // Uses null parameters and leaves activity unchanged, so BankListCallback sees the
        // activity stored by the previous call.
        HttpHelper.getInstance(application).get(url, null, new BankListCallback(this));
    }

    public void loadQuestions(BaseActivity activity) {
        this.activity = activity;
        if (questions == null) {
            questions = new QuestionsData();
        }
        // The stamp is set before sending; QuestionsCallback later fills data into this same
        // object and posts it.
        questions.hashCode = hashCodeValue;
        String url = ApiUrls.apiBaseUrl + "v6/reply/questions?";
        HttpHelper.getInstance(application).post(url, null, new QuestionsCallback(this));
    }

    public void startVerify(BaseActivity activity, String name, String idCard) {
        // Passes null params, so requestRpbToken starts from an empty parameter set.
        requestRpbToken(activity, name, idCard, null);
    }

    final void launchAlipayAuth(BaseActivity activity, String url) {
        this.activity = activity;
        if (isAlipayInstalled()) {
            // The url is percent-encoded because it travels as the value of the url query field of
            // the launch link.
            String encodeUrl = StringUtil.encodeURL(url);
            String aliPayUrl = "alipays://platformapi/startapp?appId=20000067&url=" + encodeUrl;
            Intent intent = IntentUtil.getExplorerIntent(aliPayUrl);
            this.activity.startActivity(intent);
            // Raised only after startActivity returns, so a launch that throws leaves the flag
            // false.
            alipayLaunched = true;
        } else {
            // the answer comes on the network thread: the dialog is shown on the screen's thread
            this.activity.runOnUiThread(() -> new AlertDialog.Builder(this.activity)
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new AlipayDownloadClickListener(this))
                    .setNegativeButton("算了", new DismissClickListener(this))
                    .show());
        }
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void requestRpbToken(BaseActivity activity, String name, String idCard, HttpHelper.RequestParams params) {
        this.activity = activity;
        RequestParam param = new HttpHelper.RequestParams();
        // When params is given, that same object receives the fields, so the caller's instance is
        // changed; otherwise a fresh one is used.
        if (params != null) {
            param = params;
        }
        // An empty or null name or id card is left out rather than sent blank.
        if (!StringUtil.isEmptyOrNull(name)) {
            param.add("truename", name);
        }
        if (!StringUtil.isEmptyOrNull(idCard)) {
            param.add("idcard", idCard);
        }
        if (!StringUtil.isEmptyOrNull(memberId)) {
            param.add("member_id", memberId);
        }
        String url = ApiUrls.apiBaseUrl + "v6/ali/getalirpb?";
        HttpHelper.getInstance(application).get(url, param, new RpbTokenCallback(this));
    }

    public boolean consumeAuthPending() {
        // Like consumeAlipayLaunched, this returns true once after markAuthPending and then false
        // until the next token arrives.
        if (authPending) {
            authPending = false;
            return true;
        }
        return false;
    }

    void markAuthPending(BaseActivity activity, String url) {
        // Called by RpbTokenCallback with the received token; it stores the activity and raises
        // authPending.
        this.activity = activity;
        this.authPending = true;
    }

    public void setProgressTitle(String title) {
        this.progressTitle = title;
    }

    public void queryCertificationStatus(BaseActivity activity) {
        this.activity = activity;
        String url = ApiUrls.apiBaseUrl + "v6/certification_query?";
        // Sends no parameters; CertQueryCallback marks the identity verified on a "200" answer.
        HttpHelper.getInstance(application).get(url, null, new CertQueryCallback(this));

    }

    public void submitReplySettings(BaseActivity activity, AnswerParams params) {
        this.activity = activity;
        if (replySettings == null) {
            replySettings = new ReplySetData();
        }
        replySettings.hashCode = hashCodeValue;
        RequestParam requestParams = new HttpHelper.RequestParams();
        // A null params sends the request without an answer field.
        if (params != null) {
            requestParams.add("answer", params.st_answer);
        }

        String url = ApiUrls.apiBaseUrl + "v6/reply/setting?";
        HttpHelper.getInstance(application).get(url, requestParams, new ReplySettingCallback(this));
    }


    public void uploadIdentity(BaseActivity activity, IdenSaveParam params) {
        this.activity = activity;
        if (identityStatus == null) {
            identityStatus = new IdentityStatusData();
        }
        identityStatus.hashCode = hashCodeValue;
        HttpHelper.RequestParams requestParams = new HttpHelper.RequestParams();
        if (params != null) {
            // showProgress decides whether UserVerifyCallback turns upload progress into text; it
            // follows params.hasFile(), and a null params sends no pictures and no progress.
            identityStatus.showProgress = params.hasFile();
            requestParams.add("id_pic", params.id_pic);
            requestParams.add("id_fm_pic", params.id_fm_pic);
        } else {
            identityStatus.showProgress = false;
        }

        String url = ApiUrls.apiBaseUrl + "v6/userVerify?";
        HttpHelper.getInstance(application).post(url, requestParams, new UserVerifyCallback(this));
    }


    public void submitTeacherApply(BaseActivity activity, TeacherSaveParams params) {
        if (applyEvent == null) {
            applyEvent = new ApplyCompanyEvent();
        }
        applyEvent.hashCode = hashCodeValue;
        this.activity = activity;
        RequestParam requestParams = new HttpHelper.RequestParams();
        // params must not be null, since its fields are read directly; only non-empty fields are
        // added.
        if (!StringUtil.isEmptyOrNull(params.name)) {
            requestParams.add("name", params.name);
        }
        if (!StringUtil.isEmptyOrNull(params.company_userid)) {
            requestParams.add("company_userid", params.company_userid);
        }
        if (!StringUtil.isEmptyOrNull(params.id_pic)) {
            requestParams.add("id_pic", params.id_pic);
        }
        if (!StringUtil.isEmptyOrNull(params.id_fm_pic)) {
            requestParams.add("id_fm_pic", params.id_fm_pic);
        }
        if (!StringUtil.isEmptyOrNull(params.phone)) {
            requestParams.add("phone", params.phone);
        }
        if (!StringUtil.isEmptyOrNull(params.id_card_no)) {
            requestParams.add("id_card_no", params.id_card_no);
        }
        if (!StringUtil.isEmptyOrNull(params.token)) {
            requestParams.add("token", params.token);
        }
        // The cached user token is always added as a request parameter named Authorization, after
        // the optional fields.
        requestParams.add("Authorization", UserCache.getInstance().getCache().token);

        String url = ApiUrls.apiBaseUrl + "v6/apply/teacher?";
        HttpHelper.getInstance(application).post(url, requestParams, new TeacherSaveCallback(this));
    }

    public void submitCompanyApply(BaseActivity activity, QiYeSaveParams params) {
        if (applyEvent == null) {
            applyEvent = new ApplyCompanyEvent();
        }
        applyEvent.hashCode = hashCodeValue;
        this.activity = activity;
        RequestParam requestParams = new HttpHelper.RequestParams();
        // Same pattern as submitTeacherApply with the company fields: params must not be null, and
        // no Authorization parameter is added here.
        if (!StringUtil.isEmptyOrNull(params.name)) {
            requestParams.add("name", params.name);
        }
        if (!StringUtil.isEmptyOrNull(params.company_id)) {
            requestParams.add("company_id", params.company_id);
        }
        if (!StringUtil.isEmptyOrNull(params.cate)) {
            requestParams.add("cate", params.cate);
        }
        if (!StringUtil.isEmptyOrNull(params.license)) {
            requestParams.add("license", params.license);
        }
        if (!StringUtil.isEmptyOrNull(params.owner_name)) {
            requestParams.add("owner_name", params.owner_name);
        }
        if (!StringUtil.isEmptyOrNull(params.owner_phone)) {
            requestParams.add("owner_phone", params.owner_phone);
        }
        if (!StringUtil.isEmptyOrNull(params.tax_no)) {
            requestParams.add("tax_no", params.tax_no);
        }
        if (!StringUtil.isEmptyOrNull(params.intro)) {
            requestParams.add("intro", params.intro);
        }
        if (!StringUtil.isEmptyOrNull(params.address)) {
            requestParams.add("address", params.address);
        }
        if (!StringUtil.isEmptyOrNull(params.company_phone)) {
            requestParams.add("company_phone", params.company_phone);
        }
        if (!StringUtil.isEmptyOrNull(params.phone_code)) {
            requestParams.add("phone_code", params.phone_code);
        }

        String url = ApiUrls.apiBaseUrl + "v6/apply/company?";
        HttpHelper.getInstance(application).post(url, requestParams, new QiYeSaveCallback(this));
    }
}
