/*
 * Shows a centered confirmation dialog with a title, a message and two buttons, whose texts are
 * picked by an integer type that callers set before calling show(). show() first shows the dialog,
 * then calls updateByType(). updateByType() makes the cancel button and its divider visible again
 * and then hands off to one text-filling method for each type constant. A click on the ok or no
 * button goes to the optional listener, and every click then cancels the dialog. The type is read
 * only inside show(), so setType() must come before show() for its texts to appear.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class SubmitTipDialog extends BaseDialog {

    public final static int TYPE_LOGOUT = 1;
    public final static int TYPE_PARENT_CERTIFY = 2;
    public final static int TYPE_PARENT_CANCEL = 3;
    public final static int TYPE_SPEECH_CHECK = 4;//发动态时是否符合条件提示
    public final static int TYPE_TEACHER = 5;
    public final static int TYPE_ORG_NOT_BUY = 6;
    public final static int TYPE_NOT_MEMBER = 7;

    private TextView titleView;
    private TextView tipView;
    private TextView noView;
    private TextView okView;
    private View centerLine;

    /**
     * Zero matches no TYPE_ constant, so a dialog whose type is never set gets the
     * showReportFailed() texts.
     */
    private int type = 0;

    public SubmitTipDialog(@NonNull Context context) {
        super(context);
    }


    /**
     * Stays null unless setListener() is called; onClick() checks for null before each callback.
     */
    private SubmitTipListener listener;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_title);
        tipView = findViewById(R.id.tv_tip);
        noView = findViewById(R.id.tv_no);
        okView = findViewById(R.id.tv_ok);
        centerLine = findViewById(R.id.v_center_line);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // The same width factor and gravity-free call is used for every type; only the button row
        // changes per type.
        setWindowSize(0.8f, 0.0f);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_submit_tip);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // These null checks let a layout that lacks either button still open; that button then
        // simply gets no click handling.
        if (okView != null) {
            okView.setOnClickListener(this);
        }
        if (noView != null) {
            noView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the two button ids reach the listener. Any other view that routes its click here
        // still falls through to cancel().
        switch (v.getId()) {
            case R.id.tv_ok:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.tv_no:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
        // Runs after the listener callback, so a listener that opens another screen does so while
        // this dialog is still up.
        cancel();
    }

    @Override
    protected void afterViewInit(Bundle savedInstanceState) {

    }

    @Override
    public void show() {
        super.show();
        updateByType();
    }

    /**
     * Both views are reset first because showTeacher() and showOrgLimit() hide them. Without the
     * reset, a dialog reused for another type would keep the cancel button and divider hidden.
     */
    private void updateByType() {
        noView.setVisibility(View.VISIBLE);
        centerLine.setVisibility(View.VISIBLE);
        // Every unknown value, including the default 0, takes the default branch.
        switch (type) {
            case TYPE_LOGOUT:
                showLogout();
                break;
            case TYPE_PARENT_CERTIFY:
                showParentCertify();
                break;
            case TYPE_TEACHER:
                showTeacher();
                break;
            case TYPE_PARENT_CANCEL:
                showParentCancel();
                break;
            case TYPE_SPEECH_CHECK:
                showSpeechCheck();
                break;
            case TYPE_ORG_NOT_BUY:
                showOrgLimit();
                break;
            case TYPE_NOT_MEMBER:
                showMember();
                break;
            default:
                showReportFailed();
                break;
        }
    }

    private void showOrgLimit() {
        titleView.setText("尊敬的机构");
        tipView.setText("无法购买课程");
        okView.setText("我知道了");
        // Hidden views are made visible again by updateByType() before the next type is applied.
        noView.setVisibility(View.GONE);
        centerLine.setVisibility(View.GONE);
    }

    private void showReportFailed() {
        titleView.setText("报名失败");
        tipView.setText("您未上传个人介绍视频，无法报名。请先上传个人视频");
        okView.setText("去上传");
    }

    private void showLogout() {
        titleView.setText("退出登录");
        tipView.setText("确定要退出吗？");
        okView.setText("确定");
    }

    private void showSpeechCheck() {
        titleView.setText("温馨提示");
        tipView.setText("通过老师认证、机构认证、魅力值大于500，方可发布动态？");
        okView.setText("知道了");
    }

    /**
     * The no button still fires onCancel() and the ok button still fires onConfirm(), whatever
     * labels are set here; callers must map the callbacks with these labels in mind.
     */
    private void showParentCancel() {
        titleView.setText("家长身份确认");
        tipView.setText("您当前的身份是否为家长");
        noView.setText("我是家长");
        okView.setText("取消");
    }

    private void showParentCertify() {
        titleView.setText("家长身份确认");
        tipView.setText("您当前的身份是否为家长");
        noView.setText("我是家长");
        okView.setText("认证为机构或老师");
    }

    /**
     * 老师无法购买课程的提示。
     */
    private void showTeacher() {
        titleView.setText("您是老师");
        tipView.setText("无法购买课程");
        okView.setText("我知道了");
        noView.setVisibility(View.GONE);
        centerLine.setVisibility(View.GONE);
    }

    /**
     * Keeps both buttons, so the no button fires onCancel() and the ok button fires onConfirm().
     */
    private void showMember() {
        titleView.setText("您当前不是会员");
        tipView.setText("无法购买课程");
        noView.setText("成为会员");
        okView.setText("取消");
    }

    /**
     * Both callbacks are empty by default, so a caller overrides only the one it needs.
     */
    public static class SubmitTipListener {
        public void onConfirm() {

        }

        public void onCancel() {

        }
    }

    public void setListener(SubmitTipListener listener) {
        this.listener = listener;
    }

    /**
     * This only stores the value. A dialog that is already showing keeps its texts until show() is
     * called again.
     */
    public void setType(int type) {
        this.type = type;
    }
}
