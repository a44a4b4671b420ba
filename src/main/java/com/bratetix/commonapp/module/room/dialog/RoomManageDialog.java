/*
 * Bottom sheet of actions for one selected room user. The setters store the user id, admin id
 * list, chat-closed flag and muted flag, and each one re-runs refreshViews. refreshViews shows or
 * hides the action rows, picks their labels and gives the ids of the visible rows to the Flow
 * helper for layout. The setters may be called before the layout exists: refreshViews does nothing
 * until initViews has filled the view fields, and initData runs it again once they are set. A
 * click on a row is passed to the Listener with the current user id or admin state where needed,
 * and then the dialog is cancelled.
 */
package com.bratetix.commonapp.module.room.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import java.util.ArrayList;

import lib.util.StringUtil;

public class RoomManageDialog extends BaseDialog {
    private Flow flow;
    private TextView setAdminView;
    private TextView adminListView;
    private TextView blockListView;
    private TextView switchChatView;
    private TextView kickView;
    private TextView muteView;
    private TextView closeView;
    private LinearLayout setAdminLayout;
    private LinearLayout adminListLayout;
    private LinearLayout switchChatLayout;
    private LinearLayout kickLayout;
    private LinearLayout blackListLayout;
    private LinearLayout muteLayout;
    private LinearLayout closeLayout;
    private Listener listener;
    /**
     * Ids of users who already hold admin; refreshViews checks whether the selected userId is in
     * it to pick the set-admin label and the isAdmin flag.
     */
    private ArrayList<String> adminIds;

    private boolean adminEnabled = false;//是否启用管理功能

    private String userId;
    /**
     * Not set from outside: refreshViews derives it from adminIds, and onClick passes it to
     * onSetAdmin so the listener gets the selected user's current state.
     */
    private boolean isAdmin;
    private boolean chatClosed;
    private boolean muted;

    public RoomManageDialog(@NonNull Context context) {
        super(context);
    }

    public RoomManageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RoomManageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setAdminIds(ArrayList<String> adminIds) {
        this.adminIds = adminIds;
        refreshViews();
    }

    public void setChatClosed(boolean chatClosed) {
        this.chatClosed = chatClosed;
        refreshViews();
    }


    /**
     * 设置userId，如果userId为空，代表未选中人
     */
    public void setUserId(String userId) {
        this.userId = userId;
        refreshViews();
    }

    /**
     * Fills in the visible rows, their labels and the Flow references from the current fields;
     * safe to call any number of times.
     */
    private void refreshViews() {
        // closeLayout is the last field assigned in initViews, so a non-null value means the
        // layout fields are filled; before that the setters only store values.
        if (closeLayout == null) {
            return;
        }
        // The order in which ids are added here becomes the order in which Flow lays out the rows.
        ArrayList<Integer> visibleIds = new ArrayList<>();
        // With no selected user, every action row is hidden and visibleIds stays empty, so Flow
        // ends up referencing no views.
        if (StringUtil.isEmptyOrNull(userId)) {
            setAdminLayout.setVisibility(View.INVISIBLE);
            switchChatLayout.setVisibility(View.INVISIBLE);
            kickLayout.setVisibility(View.INVISIBLE);
            blackListLayout.setVisibility(View.INVISIBLE);
            muteLayout.setVisibility(View.INVISIBLE);
            closeLayout.setVisibility(View.INVISIBLE);
        } else {
            // adminEnabled is read only here, so it takes effect on the next refresh.
            if (adminEnabled) {
                setAdminLayout.setVisibility(View.VISIBLE);
                visibleIds.add(R.id.setadminLL);
                visibleIds.add(R.id.adminlistLL);

            } else {
                setAdminLayout.setVisibility(View.INVISIBLE);
            }
            switchChatLayout.setVisibility(View.VISIBLE);
            visibleIds.add(R.id.switchchatLL);

            kickLayout.setVisibility(View.VISIBLE);
            visibleIds.add(R.id.kickLL);

            blackListLayout.setVisibility(View.VISIBLE);
            visibleIds.add(R.id.blacklistLL);

            // The root check is read from UserCache on every refresh, so it reflects the cache at
            // refresh time, not at construction. Example: a root user with adminEnabled false
            // gives four Flow ids (switchchatLL, kickLL, blacklistLL, closeLL); a non-root user
            // gives the first three.
            UserCache uc = UserCache.getInstance();
            boolean isRoot = uc.getCache().isRootUser();
            if (isRoot) {
                muteLayout.setVisibility(View.INVISIBLE);
                closeLayout.setVisibility(View.VISIBLE);
                visibleIds.add(R.id.closeLL);
            } else {
                muteLayout.setVisibility(View.INVISIBLE);
                closeLayout.setVisibility(View.INVISIBLE);
            }
            switchChatLayout.setVisibility(View.VISIBLE);
            kickLayout.setVisibility(View.VISIBLE);



            //根据用户数据设置文字
            if (adminIds != null && adminIds.contains(userId)) {
                isAdmin = true;
                setAdminView.setText(getContext().getResources().getString(R.string.GuanLi_txt_4));
            } else {
                isAdmin = false;
                setAdminView.setText(getContext().getResources().getString(R.string.GuanLi_txt_3));
            }

            if (chatClosed) {
                switchChatView.setText(getContext().getResources().getString(R.string.GuanLi_txt_6));
            } else {
                switchChatView.setText(getContext().getResources().getString(R.string.GuanLi_txt_5));
            }

            // The mute label is still chosen from muted even though the row's visibility is set
            // separately above.
            if (muted) {
                muteView.setText(getContext().getResources().getString(R.string.GuanLi_txt_9));
            } else {
                muteView.setText(getContext().getResources().getString(R.string.GuanLi_txt_8));
            }

        }

        // Flow needs a plain int array, so the boxed list is copied one element at a time; if the
        // layout has no flow view, this step is skipped.
        if (flow != null) {
            int size = visibleIds.size();
            int[] ids = new int[size];
            for (int i = 0; i < size; i++) {
                ids[i] = visibleIds.get(i);
            }
            flow.setReferencedIds(ids);
        }

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        flow = findViewById(R.id.flow);
        setAdminView = findViewById(R.id.tv_setadmin);
        adminListView = findViewById(R.id.tv_adminlist);
        blockListView = findViewById(R.id.tv_blocklist);
        switchChatView = findViewById(R.id.tv_switchchat);
        kickView = findViewById(R.id.tv_kick);
        muteView = findViewById(R.id.tv_jinbo);
        closeView = findViewById(R.id.tv_close);


        setAdminLayout = findViewById(R.id.setadminLL);
        adminListLayout = findViewById(R.id.adminlistLL);
        switchChatLayout = findViewById(R.id.switchchatLL);
        kickLayout = findViewById(R.id.kickLL);
        blackListLayout = findViewById(R.id.blacklistLL);
        muteLayout = findViewById(R.id.jinboLL);
        closeLayout = findViewById(R.id.closeLL);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(1.0f, 0, Gravity.BOTTOM);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_guanli);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshViews();
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        setAdminLayout.setOnClickListener(this);
        adminListLayout.setOnClickListener(this);
        blackListLayout.setOnClickListener(this);
        switchChatLayout.setOnClickListener(this);
        kickLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        muteLayout.setOnClickListener(this);


    }

    /**
     * Each case checks for a null listener on its own, and cancel() runs for every click,
     * including clicks on views with no matching case.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.adminlistLL:
                if (listener != null) {
                    listener.onAdminList();
                }
                break;
            case R.id.blacklistLL:
                if (listener != null) {
                    listener.onBlockList();
                }
                break;
            case R.id.closeLL:
                if (listener != null) {
                    listener.onClose();
                }
                break;

            case R.id.jinboLL:
                if (listener != null) {
                    listener.onMute();
                }
                break;

            case R.id.kickLL:
                if (listener != null) {
                    listener.onKick(userId);
                }
                break;

            case R.id.setadminLL:
                if (listener != null) {
                    // Passes the isAdmin value computed at the last refresh, not a fresh lookup in
                    // adminIds.
                    listener.onSetAdmin(userId, isAdmin);
                }
                break;

            case R.id.switchchatLL:
                if (listener != null) {
                    listener.onSwitchChat(userId);
                }
                break;

        }

        cancel();
    }

    /**
     * Doesn't call refreshViews, so call it before a setter that refreshes or before the dialog is
     * built for the change to show.
     */
    public void setAdminEnabled(boolean adminEnabled) {
        this.adminEnabled = adminEnabled;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        refreshViews();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A concrete class with empty methods, so callers override only the callbacks they need.
     */
    public static class Listener {
        public void onSwitchChat(String userId) {

        }

        public void onSetAdmin(String userId, boolean isAdmin) {

        }

        public void onMute() {

        }

        public void onClose() {

        }

        public void onKick(String userId) {

        }

        public void onAdminList() {

        }

        public void onBlockList() {

        }
    }
}
