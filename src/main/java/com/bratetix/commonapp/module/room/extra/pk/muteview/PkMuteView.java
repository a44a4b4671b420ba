/*
 * A compound view showing a PK participant's name, a mute indicator and an optional follow button.
 * The constructors read the muteMode and followEnabled attributes before initViews inflates the
 * layout and applies them. setUser stores the user and starts a background follow-state query.
 * setActivity registers for follow-change events, and unregister removes that registration.
 * Whether followTable is null decides whether the follow button is shown.
 */
package com.bratetix.commonapp.module.room.extra.pk.muteview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.smack.db.table.FollowTable;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkMuteView extends ConstraintLayout implements View.OnClickListener {

    /**
     * MODE_VISIBLE shows the mute icon and lets setMuted swap its image; MODE_HIDDEN hides the
     * icon, and setMuted then changes nothing.
     */
    private static final int MODE_VISIBLE = 0;
    private static final int MODE_HIDDEN = 1;
    private View rootView;
    private ImageView followImage;
    private TextView nameText;
    private ImageView muteImage;
    private int muteMode;
    private UserActionManager userFollowHelper;
    /**
     * False by default, and when false every follow-related method returns early and the follow
     * button stays invisible.
     */
    private boolean followEnabled;
    private BaseActivity activity;
    /**
     * Only whether this is null matters here: non-null means the user is followed, which hides the
     * follow button.
     */
    FollowTable followTable;
    MessageManager messageManager;
    String userId;


    /**
     * No-op for a null or empty user id; the action manager is created on first use and reused
     * after.
     */
    private void followUser() {
        if (StringUtil.isEmptyOrNull(userId)) {
            return;
        }
        if (userFollowHelper == null) {
            userFollowHelper = new UserActionManager(App.getApp());
        }
        userFollowHelper.followUserByNumber(activity, userId);
    }

    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_pk_mute, this, true);
        muteImage = (ImageView) rootView.findViewById(R.id.iv_status_mute);
        nameText = (TextView) rootView.findViewById(R.id.tv_pk_name);
        followImage = (ImageView) rootView.findViewById(R.id.iv_follow_status);
        // The whole view starts invisible, so a caller must make it visible.
        setVisibility(INVISIBLE);
        if (muteMode == MODE_VISIBLE) {
            if (muteImage != null) {
                muteImage.setVisibility(VISIBLE);
            }
        } else if (muteMode == MODE_HIDDEN) {
            if (muteImage != null) {
                muteImage.setVisibility(INVISIBLE);
            }
        }
        if (followImage != null) {
            followImage.setVisibility(followEnabled ? VISIBLE : INVISIBLE);
            followImage.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_follow_status) {
            followUser();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowChange(FollowUserData followUserData) {
        if (!followEnabled) {
            return;
        }
        // Events for other users are ignored. For example, an isfollow of "1" creates a
        // placeholder row holding just the user id if none exists, while any other value clears
        // it, and either way the button is refreshed.
        if (followUserData.checkUserid(userId)) {
            if ("1".equals(followUserData.isfollow)) {
                if (followTable == null) {
                    followTable = new FollowTable();
                    followTable.userid = followUserData.userid;
                }
            } else {
                followTable = null;
            }
            updateFollowStatus();
        }


    }

    /**
     * Only the first activity is kept, so registration happens at most once. Any exception from
     * register is swallowed.
     */
    public void setActivity(BaseActivity activity) {
        if (this.activity == null) {
            this.activity = activity;
            try {
                EventBus.getDefault().register(this);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike followUser, this checks only for null, so an empty id still starts a query.
     * followTable is cleared first so that an earlier user's state does not linger while the
     * thread runs.
     */
    private void queryFollowState() {
        if (!followEnabled) {
            return;
        }
        if (userId == null) {
            return;
        }
        if (messageManager == null) {
            messageManager = new MessageManager(App.getApp());
        }
        followTable = null;
        new QueryFollowThread(this).start();
    }

    final void updateFollowStatus() {
        if (!followEnabled) {
            return;
        }
        if (followImage != null) {
            if (followTable != null) {
                followImage.setVisibility(INVISIBLE);
            } else {
                followImage.setVisibility(VISIBLE);
            }
        }
    }

    public void setUser(String userId, String uname) {
        this.userId = userId;
        if (nameText != null) {
            nameText.setText(uname);
        }
        queryFollowState();
    }

    /**
     * Has no effect in MODE_HIDDEN.
     */
    public void setMuted(boolean muted) {
        if (muteMode == MODE_VISIBLE) {
            if (muted) {
                muteImage.setImageResource(R.drawable.ic_pk_mute_on);
            } else {
                muteImage.setImageResource(R.drawable.ic_pk_mute_no);
            }
        }
    }

    /**
     * Missing attributes fall back to MODE_VISIBLE and to follow disabled; the TypedArray is
     * recycled once both values are read.
     */
    public void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PkMuteView, defStyleAttr, defStyleRes);
        muteMode = a.getInteger(R.styleable.PkMuteView_pkMute_muteMode, MODE_VISIBLE);
        followEnabled = a.getBoolean(R.styleable.PkMuteView_pkMute_followEnabled, false);
        a.recycle();
    }


    public void unregister() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    /**
     * With no AttributeSet, readAttributes is skipped, so muteMode stays 0 (MODE_VISIBLE) and
     * followEnabled stays false.
     */
    public PkMuteView(Context context) {
        super(context);
        initViews();
    }

    public PkMuteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    public PkMuteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PkMuteView(Context context, AttributeSet attrs, int defStyleAttr,
                      int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }
}
