/*
 * Bottom dialog of actions for one mic seat, whose entries depend on whether a user id is set and
 * on the mode. Callers set the seat state and a MicManageCallback, then show the dialog. On each
 * show, refreshState sets the lock and mute labels and icons, shows or hides each entry and hands
 * the visible entries' ids to a constraint Flow in display order. The setters do not refresh
 * views, so changes made while the dialog is showing appear at the next show. A click either
 * forwards to the callback or shows a toast when the seat state rules the action out, and then
 * cancels the dialog.
 */
package com.bratetix.commonapp.module.room.extra.audio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import java.util.ArrayList;

import lib.util.StringUtil;

public class MicManageDialog extends BaseDialog implements DialogInterface.OnShowListener {

    /**
     * Seat state from the caller; it decides the labels, the visibility and the value passed to
     * the callback, for example onLock receives !locked.
     */
    private boolean locked = false;
    private boolean moveDisabled;
    private boolean muted = false;
    /**
     * A null or empty userId means the seat is empty, and both the click rules and refreshState
     * branch on this.
     */
    private String userId;
    private String micId;
    private ImageView muteIcon;
    private ImageView lockIcon;
    private TextView muteText;
    private TextView lockText;
    private TextView moveText;
    private TextView infoText;
    private LinearLayout moveLayout;
    private LinearLayout lockLayout;
    private LinearLayout setmicLayout;
    private MicManageCallback callback;
    private LinearLayout muteLayout;
    private LinearLayout infoLayout;
    private LinearLayout shangmaiLayout;
    private LinearLayout paidanLayout;

    /**
     * For an empty seat, the shangmai entry shows only when hideShangmai is false and showShangmai
     * is true; hideShangmai wins over showShangmai.
     */
    private boolean hideShangmai = false;
    private LinearLayout posmainLayout;
    /**
     * Consulted only outside order mode, where posmain also needs an occupied seat and
     * moveDisabled false.
     */
    private boolean canShowPosmain;
    /**
     * Any value other than "order", including the default "normal", takes the non-order branch in
     * refreshState.
     */
    private String mode = "normal";
    /**
     * Its referenced ids are rebuilt on every refreshState, and it arranges only the entries it
     * references.
     */
    private Flow micFlow;
    private boolean showShangmai = true;

    public MicManageDialog(@NonNull Context context) {
        super(context);
    }


    public void setShowShangmai(boolean showShangmai) {
        this.showShangmai = showShangmai;
    }


    public void setCanShowPosmain(boolean canShowPosmain) {
        this.canShowPosmain = canShowPosmain;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMoveDisabled(boolean moveDisabled) {
        this.moveDisabled = moveDisabled;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setHideShangmai(boolean hideShangmai) {
        this.hideShangmai = hideShangmai;
    }

    public void setMicId(String micId) {
        this.micId = micId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        micFlow = findViewById(R.id.flow);
        lockText = findViewById(R.id.tv_lock);
        lockIcon = findViewById(R.id.iv_lock);
        moveText = findViewById(R.id.tv_move);
        muteText = findViewById(R.id.tv_mute);
        muteIcon = findViewById(R.id.iv_mute);
        infoText = findViewById(R.id.tv_info);
        lockLayout = findViewById(R.id.lockLL);
        setmicLayout = findViewById(R.id.setmicLL);
        paidanLayout = findViewById(R.id.paidanLL);
        shangmaiLayout = findViewById(R.id.shangmaiLL);
        moveLayout = findViewById(R.id.moveLL);
        muteLayout = findViewById(R.id.muteLL);
        infoLayout = findViewById(R.id.infoLL);
        posmainLayout = findViewById(R.id.posmainLL);
    }

    @Override
    protected void initExtra(Bundle savedInstanceState) {

    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        // Anchors the dialog at the bottom of the window.
        initWindowParams(1, 0, Gravity.BOTTOM);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_newmai_manage);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        lockLayout.setOnClickListener(this);
        setmicLayout.setOnClickListener(this);
        muteLayout.setOnClickListener(this);
        moveLayout.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        shangmaiLayout.setOnClickListener(this);
        paidanLayout.setOnClickListener(this);
        posmainLayout.setOnClickListener(this);
        // The dialog listens to its own show event, so refreshState runs once the views exist.
        setOnShowListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Lock, setmic and shangmai need an empty seat, while paidan, move, mute and info need an
        // occupied one; in the other state each shows a toast instead. posmain has no seat check.
        // A null callback silently skips the action, and every click, matched or not, ends in
        // cancel().
        switch (v.getId()) {
            case R.id.lockLL:
                if (StringUtil.isEmptyOrNull(userId)) {
                    if (callback != null) {
                        // Requests the opposite of the current lock; the locked field itself is
                        // not changed here.
                        callback.onLock(micId, !locked);
                    }
                } else {
                    showToast(getContext().getResources().getString(R.string.teampk_micmanage_lockenable));
                }
                break;
            case R.id.setmicLL:
                if (StringUtil.isEmptyOrNull(userId)) {
                    if (callback != null) {
                        // A locked empty seat is first asked to unlock, so the callback sees
                        // onLock(micId, false) before onSetMic.
                        if (locked) {
                            callback.onLock(micId, false);
                        }
                        callback.onSetMic(micId);
                    }
                } else {
                    showToast(getContext().getResources().getString(R.string.teampk_micmanage_setenable));
                }
                break;
            case R.id.paidanLL:
                if (!StringUtil.isEmptyOrNull(userId)) {
                    if (callback != null) {
                        callback.onPaidan(micId);
                    }
                } else {
                    showToast(getContext().getResources().getString(R.string.teampk_micmanage_paidanenable));
                }
                break;
            case R.id.shangmaiLL:
                if (StringUtil.isEmptyOrNull(userId)) {
                    if (callback != null) {
                        callback.onShangmai(micId);
                    }
                } else {
                    showToast(getContext().getResources().getString(R.string.teampk_micmanage_shangmainenable));
                }
                break;
            case R.id.moveLL:
                if (!StringUtil.isEmptyOrNull(userId)) {
                    if (callback != null) {
                        callback.onMove(micId, userId);
                    }
                } else {
                    showToast(getContext().getResources().getString(R.string.teampk_micmanage_moveenable));
                }
                break;
            case R.id.muteLL:
                if (!StringUtil.isEmptyOrNull(userId)) {
                    if (callback != null) {
                        // Requests the opposite of muted, for example muted false sends true.
                        callback.onMute(micId, userId, !muted);
                    }
                } else {
                    showToast(getContext().getResources().getString(R.string.teampk_micmanage_muteenable));
                }
                break;
            case R.id.infoLL:
                if (!StringUtil.isEmptyOrNull(userId)) {
                    if (callback != null) {
                        callback.onInfo(userId);
                    }
                } else {
                    showToast(getContext().getResources().getString(R.string.teampk_micmanage_sinfoenable));
                }
                break;
            case R.id.posmainLL:
                if (callback != null) {
                    callback.onPosmain(micId);
                }
                break;
        }
        cancel();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        refreshState();
    }

    private void refreshState() {
        // moveLayout being non-null shows the views are bound. Labels name the action to take, so
        // a locked seat shows the unlock text and icon.
        if (moveLayout != null) {
            if (locked) {
                lockText.setText(getContext().getResources().getString(R.string.GuanLi_lmpk_onmic_unlock));
                lockIcon.setImageResource(R.drawable.mic_icon_unlock);
            } else {
                lockText.setText(getContext().getResources().getString(R.string.GuanLi_lmpk_onmic_lock));
                lockIcon.setImageResource(R.drawable.mic_icon_lock);
            }
            if (muted) {
                muteText.setText(getContext().getResources().getString(R.string.GuanLi_lmpk_onmic_unmute));
                muteIcon.setImageResource(R.drawable.mic_icon_unmute);
            } else {
                muteText.setText(getContext().getResources().getString(R.string.GuanLi_lmpk_onmic_mute));
                muteIcon.setImageResource(R.drawable.mic_icon_mute);
            }
        }

        // Without the Flow nothing further is laid out. Otherwise ids collects each entry made
        // VISIBLE, in the order the Flow will place them.
        if (micFlow == null) {
            return;
        }
        ArrayList<Integer> ids = new ArrayList<>();
        // Example in order mode: an empty seat with hideShangmai false and showShangmai true gives
        // ids shangmaiLL, lockLL. An occupied seat gives muteLL, moveLL, infoLL, paidanLL, and
        // moveDisabled is not consulted.
        if ("order".equals(mode)) {
            posmainLayout.setVisibility(View.INVISIBLE);
            if (StringUtil.isEmptyOrNull(userId)) {
                //没人的状态
                moveLayout.setVisibility(View.INVISIBLE);
                paidanLayout.setVisibility(View.INVISIBLE);
                infoLayout.setVisibility(View.INVISIBLE);
                muteLayout.setVisibility(View.INVISIBLE);
                if (hideShangmai) {
                    shangmaiLayout.setVisibility(View.INVISIBLE);
                } else {
                    if (showShangmai) {
                        shangmaiLayout.setVisibility(View.VISIBLE);
                        ids.add(R.id.shangmaiLL);
                    } else {
                        shangmaiLayout.setVisibility(View.INVISIBLE);
                    }
                }
                lockLayout.setVisibility(View.VISIBLE);
                ids.add(R.id.lockLL);
            } else {
                //有人的状态
                lockLayout.setVisibility(View.INVISIBLE);
                shangmaiLayout.setVisibility(View.INVISIBLE);
                // setmicLL is hidden for an occupied seat and is never added to ids; for an empty
                // seat its visibility is left unchanged.
                setmicLayout.setVisibility(View.INVISIBLE);
                muteLayout.setVisibility(View.VISIBLE);
                ids.add(R.id.muteLL);
                moveLayout.setVisibility(View.VISIBLE);
                ids.add(R.id.moveLL);
                infoLayout.setVisibility(View.VISIBLE);
                ids.add(R.id.infoLL);
                paidanLayout.setVisibility(View.VISIBLE);
                ids.add(R.id.paidanLL);
            }
        } else {

            // Example: with permission, an occupied seat and moveDisabled false, ids ends up as
            // posmainLL, muteLL, moveLL, infoLL.
            if (canShowPosmain) {//有权限
                if (StringUtil.isEmptyOrNull(userId)) {//无人坐麦
                    posmainLayout.setVisibility(View.INVISIBLE);
                } else {
                    if (moveDisabled) {
                        posmainLayout.setVisibility(View.INVISIBLE);
                    } else {
                        // Here the view is made visible and added to the flow, like the other
                        // entries that are added.
                        posmainLayout.setVisibility(View.VISIBLE);
                        ids.add(R.id.posmainLL);
                    }
                }
            } else {//没权限
                posmainLayout.setVisibility(View.INVISIBLE);
            }

            // Outside order mode paidan is always hidden.
            paidanLayout.setVisibility(View.INVISIBLE);
            if (StringUtil.isEmptyOrNull(userId)) {
                //没人的状态
                moveLayout.setVisibility(View.INVISIBLE);
                infoLayout.setVisibility(View.INVISIBLE);
                muteLayout.setVisibility(View.INVISIBLE);
                if (hideShangmai) {
                    shangmaiLayout.setVisibility(View.INVISIBLE);
                } else {
                    if (showShangmai) {
                        shangmaiLayout.setVisibility(View.VISIBLE);
                        ids.add(R.id.shangmaiLL);
                    } else {
                        shangmaiLayout.setVisibility(View.INVISIBLE);
                    }
                }
                lockLayout.setVisibility(View.VISIBLE);
                ids.add(R.id.lockLL);
            } else {
                //有人的状态
                lockLayout.setVisibility(View.INVISIBLE);
                shangmaiLayout.setVisibility(View.INVISIBLE);
                setmicLayout.setVisibility(View.INVISIBLE);
                muteLayout.setVisibility(View.VISIBLE);
                ids.add(R.id.muteLL);
                if (moveDisabled) {
                    // A disabled move is GONE here rather than INVISIBLE, and it stays out of ids
                    // either way.
                    moveLayout.setVisibility(View.GONE);
                } else {
                    moveLayout.setVisibility(View.VISIBLE);
                    ids.add(R.id.moveLL);
                }
                infoLayout.setVisibility(View.VISIBLE);
                ids.add(R.id.infoLL);
            }
        }

        // Copies the list into the int array that setReferencedIds takes; an empty list gives an
        // empty array.
        int[] referencedIds = new int[ids.size()];
        for (int i = 0, j = referencedIds.length; i < j; i++) {
            referencedIds[i] = ids.get(i);
        }
        micFlow.setReferencedIds(referencedIds);

    }

    public void setCallback(MicManageCallback callback) {
        this.callback = callback;
    }

    /**
     * The methods are empty defaults, so callers override only the actions they handle.
     */
    public static class MicManageCallback {
        /**
         * 选择禁言
         */
        public void onMute(String micId, String userId, boolean mute) {

        }

        /**
         * lock is the requested state, not the current one.
         */
        public void onLock(String micId, boolean lock) {

        }

        public void onShangmai(String micId) {

        }

        public void onPaidan(String micId) {
        }

        public void onMove(String micId, String userId) {
        }

        public void onSetMic(String micId) {
        }

        public void onInfo(String userId) {
        }

        public void onPosmain(String micId) {
        }
    }

    public MicManageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MicManageDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Read in refreshState, so it must be set before the dialog is shown.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }
}
