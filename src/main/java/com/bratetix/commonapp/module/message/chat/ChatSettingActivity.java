/*
 * Settings screen for a chat partner, driven by a User passed in the USERINFO extra; without that
 * extra, initData finishes the screen at once. It shows the profile and remark name, and opens
 * remark editing (request 105), the chat record view, the user profile and a report dialog. A
 * blacklist switch tracks server state: it starts unchecked, a blacklist page tagged with this
 * activity's hash code is requested, and EventBus results check it when the user is listed.
 * Removal or a failed block uncheck it again. Clearing and deleting go through confirmation
 * dialogs whose listeners call back into this activity.
 */
package com.bratetix.commonapp.module.message.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.dynamic.dialog.SettingDialog;
import com.bratetix.commonapp.module.editinfo.widget.EditFriendRemarkActivity;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.dialog.ClearHistoryDialog;
import com.bratetix.commonapp.module.message.chat.event.LaHeiPersonEvent;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.userlist.black.BlackListData;
import com.bratetix.commonapp.module.userlist.black.BlackUserHelper;
import com.bratetix.commonapp.module.userlist.black.BlackUserRemoveData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.black.BlackUserItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.dialog.IconTipDialog;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatSettingActivity extends BaseTitleActivity implements BaseActivity2 {

    private ImageView backView;
    private TextView nameText;
    private GenderView genderView;
    private TextView numberText;
    private LinearLayout remarkLayout;
    private LinearLayout chatHistoryLayout;

    private LinearLayout clearHistoryLayout;
    private LinearLayout reportLayout;
    private LinearLayout deleteFriendLayout;

    private SwitchButton blackSwitch;

    private String userId;
    private String name;
    /**
     * Profile from USERINFO. Most handlers dereference it, and initData closes the screen when it
     * is null.
     */
    User user;

    private AvatarView avatarView;
    /**
     * Set in clearChatHistory before the background task is submitted; package-visible like user.
     */
    MessageManager messageManager;

    /**
     * blackListRemover is created in loadBlackState and serves both to load the blacklist and to
     * remove a block. blackListAdder is created on the first block.
     */
    private BlackUserHelper blackListRemover;
    private BlackUserHelper blackListAdder;

    private boolean blackListed = false;

    private ArrayList<BlackUserItem> blackUsers;
    private UserActionManager userManager;

    /**
     * Cached thread pool, created on the first clearChatHistory.
     */
    private ExecutorService executor;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);

        avatarView = (AvatarView) findViewById(R.id.avatarView);
        nameText = (TextView) findViewById(R.id.tv_name);
        genderView = (GenderView) findViewById(R.id.iv_gender);
        numberText = (TextView) findViewById(R.id.tv_number);

        remarkLayout = (LinearLayout) findViewById(R.id.ll_remark);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        chatHistoryLayout = (LinearLayout) findViewById(R.id.ll_chat_history);
        clearHistoryLayout = (LinearLayout) findViewById(R.id.ll_clear_chat_history);
        reportLayout = (LinearLayout) findViewById(R.id.ll_chat_report);
        blackSwitch = (SwitchButton) findViewById(R.id.sb_lahei);
        deleteFriendLayout = (LinearLayout) findViewById(R.id.ll_delete_friend);
        reportLine = findViewById(R.id.v_report_line);
    }

    private View reportLine;
    private SettingDialog reportDialog;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_setting);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        chatHistoryLayout.setOnClickListener(this);
        clearHistoryLayout.setOnClickListener(this);
        blackSwitch.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        deleteFriendLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 105 from editRemark is handled: the returned NAME replaces both the shown
        // name and the remark.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 105) {
                String nameText = data.getStringExtra("NAME");
                this.nameText.setText(nameText);
                this.remarkText.setText(nameText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_remark:
                editRemark();
                break;
            case R.id.ll_chat_history:
                openChatHistory();
                break;

            case R.id.ll_chat_report:
                showReportDialog(null);
                break;
            case R.id.sb_lahei:
                // A checked switch adds a block; an unchecked one removes it.
                if (blackSwitch.isChecked()) {
                    addBlackUser();

                } else {
                    // Removal uses the blackListRemover that loadBlackState created during
                    // initData.
                    blackListRemover.removeBlackUser(this, user.getUserId());
                }
                break;
            case R.id.ll_clear_chat_history:
                showClearDialog();
                break;
            case R.id.ll_delete_friend:
                showDeleteDialog();
                break;
            case R.id.avatarView:
                openUserInfo();
                break;
            default:
                break;
        }
    }

    private void openUserInfo() {
        Intent intent = new Intent();
        intent.putExtra("USERID", userId);
        ActivityRouter.getActivity("USERINFOACTIVITY").start(this, intent);
    }

    private ClearHistoryDialog clearDialog;
    private IconTipDialog deleteDialog;

    /**
     * The dialog is built once, so its target is the nickname at the time of the first show.
     */
    private void showDeleteDialog() {
        if (user == null) {
            return;
        }
        if (deleteDialog == null) {
            deleteDialog = new IconTipDialog(this);
            deleteDialog.setMode(4);
            deleteDialog.setTarget(user.nickname);
            deleteDialog.setListener(new ChatSettingDialogListener(this));
        }
        deleteDialog.show();
    }

    private void showClearDialog() {
        if (clearDialog == null) {
            // Built once; its confirm listener calls back into this activity.
            clearDialog = new ClearHistoryDialog(this);
            clearDialog.setConfirmListener(new ChatSettingClearListener(this));
        }
        clearDialog.show();
    }

    private void addBlackUser() {
        if (blackListAdder == null) {
            blackListAdder = new BlackUserHelper(this.getApplication());
        }
        blackListAdder.addBlackUser(this, user.getUserId());
    }


    /**
     * Unfollows the user and posts ChatClearEvent. It then submits ChatSettingLoadRunnable to the
     * pool and finishes without waiting for the task.
     */
    final void clearChatHistory() {
        if (userManager == null) {
            userManager = new UserActionManager(getApplication());
        }
        userManager.unfollowUser(this, user.getUserId());
        EventBus.getDefault().post(new ChatClearEvent());
        if (this.executor == null) {
            this.executor = Executors.newCachedThreadPool();
        }
        if (this.messageManager == null) {
            this.messageManager = new MessageManager(this.getApplication());
        }
        this.executor.submit(new ChatSettingLoadRunnable(this));
        finish();
    }

    final void reportUser() {
        if (userManager == null) {
            userManager = new UserActionManager(getApplication());
        }
        // The user manager is created on first use and shared with clearChatHistory.
        userManager.reportUserWithSelfCheck(this, user.getUserId());
    }

    /**
     * The blacklist is requested in one page, from offset 0 with up to 100 entries.
     */
    private final int defaultOffset = 0;
    private final int pageSize = 100;
    private int offset = 0;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a USERINFO profile the screen closes before any view is filled.
        if (user == null) {
            finish();
            return;
        }
        fillUserInfo();
        loadBlackState();
    }

    private void loadBlackState() {
        // Starts unchecked; onUserResult checks it only if this user appears in the loaded page.
        blackSwitch.setChecked(false);
        if (blackListRemover == null) {
            blackListRemover = new BlackUserHelper(this.getApplication());
        }
        // The hash code tag lets onUserResult ignore blacklist pages requested by other screens.
        blackListRemover.setHashCode(this.hashCode());
        blackListRemover.loadBlackList(offset, this.pageSize);

    }

    private void editRemark() {
        Intent intent = new Intent(this, EditFriendRemarkActivity.class);
        // Passes the currently shown name so the editor starts from it. The result comes back
        // through onActivityResult with code 105.
        intent.putExtra("USERINFO", user);
        intent.putExtra("NAME", nameText.getText().toString());
        startActivityForResult(intent, 105);
    }

    private void openChatHistory() {
        if (user == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USERID", user.getUserId());
        intent.putExtra("NICKNAME", user.nickname);
        // Opens ChatActivity in record mode, where the fragment hides its group UI.
        intent.putExtra("is_msg_record", true);
        ActivityRouter.getActivity("CHATACTIVITY").start(this, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaHeiPersonEvent(LaHeiPersonEvent event) {
        // Only a failed block for this user reverts the switch; a successful one leaves it
        // checked.
        if (user.getUserId().equals(event.userid)) {
            if (!event.isLaHeiOk) {
                blackSwitch.setChecked(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserResult(BlackListData event) {
        if (event.hashCode == this.hashCode()) {
            // Pages that arrive while the screen isn't active are dropped.
            if (!isActive) {
                return;
            }
            if (!ListUtil.isEmptyOrNull(event.list)) {
                // Checks the switch at the first entry that matches this user. Without a match,
                // the switch stays as loadBlackState left it.
                for (BlackUserItem b : event.list) {
                    if (b.user.getUserId().equals(user.getUserId())) {
                        blackSwitch.setChecked(true);
                        break;
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRemove(BlackUserRemoveData event) {
        // Any removal event for this user unchecks the switch, whichever screen triggered it.
        if (user.getUserId().equals(event.userid)) {
            blackSwitch.setChecked(false);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // NAME is a remark name; when set, fillUserInfo shows it instead of the nickname.
        userId = intent.getStringExtra("USERID");
        name = intent.getStringExtra("NAME");
        user = (User) intent.getSerializableExtra("USERINFO");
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

    private void fillUserInfo() {
        if (avatarView != null) {
            // The avatar URL is built from the user id and the avatar update time.
            avatarView.setAvatarUrl(ApiUrls.avatarUrl(user.getUserId(), user.update_avatar_time));
            avatarView.setGuiZuLevel(user.guizhu);
            avatarView.setVipInfo(user.vip_util, user.viplevel);
        }

        // An empty NAME shows the nickname and leaves the remark label as laid out. Otherwise the
        // name fills both labels.
        if (StringUtil.isEmptyOrNull(name)) {
            nameText.setText(user.nickname);
        } else {
            nameText.setText(name);
            remarkText.setText(name);
        }
        if (genderView != null) {
            genderView.setGender(user.gender);
        }
        if (numberText != null) {
            numberText.setText(user.haoma);
        }
    }

    private TextView remarkText;

    private void showReportDialog(String report_reason) {
        // Built once with the report title and option listener, then shown again on later taps.
        if (reportDialog == null) {
            reportDialog = new SettingDialog(this);
            reportDialog.setTitleText(this.getString(R.string.chat_setting_3));
            reportDialog.setListener(new ChatSettingOptionListener(this));
        }
        reportDialog.show();
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, ChatSettingActivity.class);
        activity.startActivity(intent);
    }
}
