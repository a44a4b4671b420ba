/*
 * Centered, non-cancellable dialog that shows an incoming PK request and lets the host accept or
 * refuse it. setApplyInfo fills the request fields and asks UserActionManager for the sender's
 * profile and PK rank. The answers come back as EventBus events, which are matched against the
 * sender number, cached, and drawn into the avatar, level, gender and PK-level views. Data set
 * before the views exist is replayed in afterInit. Accepting reports onAgree, and any other way
 * the dialog closes reports onRefuse.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.OtherUserData;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.user.pk.PKLevelInfo;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.live.GenderView;
import com.bratetix.commonapp.widget.view.user.LevelView;
import com.bratetix.commonbase.dialog.base.BaseDialog;
import com.bratetix.live.entity.PKApplyInfo;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkApplyDialog extends BaseDialog implements DialogInterface.OnDismissListener {
    private ImageView avatarView;
    private LevelView levelView;
    private GenderView genderView;
    private ImageView pkLevelView;
    private TextView themeView;
    private TextView timeView;
    private TextView numberView;
    private TextView descView;
    private TextView refuseView;
    private TextView okView;
    /**
     * Set before any bus registration, so the event handlers can compare against applyInfo.from.
     */
    private PKApplyInfo applyInfo;
    private UserActionManager userInfoLoader;
    private PkApplyListener listener;

    public PkApplyDialog(@NonNull Context context) {
        super(context);
    }

    public PkApplyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected PkApplyDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setListener(PkApplyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        timeView = findViewById(R.id.tv_time);
        numberView = findViewById(R.id.tv_number);
        refuseView = findViewById(R.id.tv_refuse);
        okView = findViewById(R.id.tv_ok);
        descView = findViewById(R.id.tv_des);
        avatarView = findViewById(R.id.iv_avatar);
        levelView = findViewById(R.id.levelView);
        genderView = findViewById(R.id.iv_gender);
        pkLevelView = findViewById(R.id.iv_pklevel);
        themeView = findViewById(R.id.tv_pk_theme);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initWindow(0.8f, 0f, Gravity.CENTER);
        // Touching outside or pressing back cannot close the dialog, so it closes only through the
        // two buttons or an explicit dismiss from code.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_pk_from);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        okView.setOnClickListener(this);
        refuseView.setOnClickListener(this);
        setOnDismissListener(this);

    }

    /**
     * setApplyInfo and the event handlers may run before the views are found; their data is kept
     * in fields and applied here. Replaying setApplyInfo also requests the sender's data again.
     */
    @Override
    protected void afterInit(Bundle savedInstanceState) {
        if (applyInfo != null) {
            setApplyInfo(applyInfo);
        }
        if (pkLevelView != null) {
            if (pkLevel != null) {
                onUserInfoResult(pkLevel);
            }
            if (otherUser != null) {
                onUserInfoResult(otherUser);
            }
        }
    }

    // Set when the apply is accepted, so the following dismiss is not reported as a refusal.
    private boolean agreed = false;

    /**
     * Both buttons close the dialog. For tv_ok, agreed is set before cancel(), whose dismiss
     * reaches onDismiss and finds the flag; for tv_refuse the flag stays false, so onDismiss
     * reports the refusal.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_ok) {
            agreed = true;
            if (listener != null) {
                listener.onAgree(applyInfo);
            }
        }
        cancel();
        unregisterBus();
    }

    /**
     * Runs on every close. Resetting agreed lets a reused dialog report a refusal next time.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        unregisterBus();
        if (agreed) {
            agreed = false;
            return;
        }
        if (listener != null) {
            listener.onRefuse(applyInfo);
        }
    }

    /**
     * May be called before or after the dialog is created; each view is updated only if found. An
     * empty theme hides the theme label, otherwise the label shows the theme wrapped as #theme#.
     * pk_type 1 picks one description string, and any other value picks the other.
     */
    public void setApplyInfo(PKApplyInfo applyInfo) {
        this.applyInfo = applyInfo;
        if (themeView != null) {
            if (!applyInfo.theme_str.equals("")) {
                themeView.setText("#" + applyInfo.theme_str + "#");
                themeView.setVisibility(View.VISIBLE);
            } else {
                themeView.setText("");
                themeView.setVisibility(View.GONE);
            }
        }
        if (numberView != null) {
            numberView.setText(this.applyInfo.from_nickname);
            timeView.setText(this.applyInfo.time);
        }
        if (descView != null) {
            if (applyInfo.pk_type == 1) {
                descView.setText(getContext().getResources().getString(R.string.PK_txt_luandou_2));
            } else {
                descView.setText(getContext().getResources().getString(R.string.PK_txt_2));
            }
        }
        loadUserInfo(this.applyInfo.from);
    }

    /**
     * Registration comes before the two requests for the same user number, so answers posted while
     * they run are received.
     */
    private void loadUserInfo(String usernumber) {
        registerBus();
        if (userInfoLoader == null) {
            userInfoLoader = new UserActionManager(getActivity().getApplication());
        }
        userInfoLoader.loadUserDetail(usernumber);
        userInfoLoader.loadPkRankInfo(null,usernumber);
    }

    /**
     * state is 1 while registered. The guard keeps repeated setApplyInfo calls from registering
     * twice and turns the second unregister, from onClick and then onDismiss, into a no-op.
     */
    private void registerBus() {
        if (state == 0) {
            EventBus.getDefault().register(this);
            state = 1;
        }
    }

    private void unregisterBus() {
        if (state == 1) {
            EventBus.getDefault().unregister(this);
            state = 0;
        }
    }

    private int state = 0;

    /**
     * Delivered on the main thread; events for other users are ignored. A matching event is cached
     * for afterInit even when its user is null, in which case no view changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(OtherUserData data) {
        if (!StringUtil.isEmptyOrNull(data.usernumber)) {
            if (data.usernumber.equals(applyInfo.from)) {
                this.otherUser = data;
                User owner = data.user;
                if (owner != null) {
                    if (avatarView != null) {
                        ImageLoader.loadImage(getContext(), avatarView, ApiUrls.avatarUrl(owner.id, owner.update_avatar_time));
                    }
                    if (levelView != null) {
                        levelView.setLevel(owner.rank_id, owner.anchor_rank_id);
                    }
                    if (genderView != null) {
                        genderView.setGender(owner.gender);
                    }
                }
            }
        }
    }

    private OtherUserData otherUser;

    /**
     * Matches roomnumber against the sender number. A missing level info or an empty level hides
     * the PK-level image; otherwise level_img is loaded through ApiUrls.imageUrl. Non-matching
     * events change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoResult(PKLevelData data) {
        PKLevelInfo info = data.pkLevelInfo;
        boolean find = false;
        if (!StringUtil.isEmptyOrNull(data.roomnumber)) {
            if (data.roomnumber.equals(applyInfo.from)) {//主播
                this.pkLevel = data;
                find = true;
            }
        }
        if (find) {
            if (info == null || StringUtil.isEmptyOrNull(info.level)) {
                hidePkLevelView();
            } else {
                showPkLevelImage(info.level_img);
            }
        }
    }

    private PKLevelData pkLevel;

    private void hidePkLevelView() {
        if (pkLevelView != null) {
            pkLevelView.setVisibility(View.GONE);
        }
    }

    private void showPkLevelImage(String imageheader) {
        if (pkLevelView != null) {
            pkLevelView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getContext(), pkLevelView, ApiUrls.imageUrl(imageheader));
        }
    }

    /**
     * Concrete class with empty defaults; callers override only the callbacks they need.
     */
    public static class PkApplyListener {
        public void onRefuse(PKApplyInfo info) {

        }

        public void onAgree(PKApplyInfo info) {

        }
    }
}
