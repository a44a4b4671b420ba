/*
 * Renders one seat of a one-plus-four mic layout: a nickname, mute and seat icons, a score text,
 * an optional screen-change button and a video area. setUserData supplies the seat map and this
 * tile's index, and updateUser then drives the tile. A locked or empty seat shows the seat icon
 * and drops its surfaces. An occupied seat updates the mute icon and, on a new occupant or a
 * forced refresh, lays out either the local camera preview or the remote surface slot. The local
 * preview is a GLSurfaceView from setCarameView, placed in the container from setGlContainer and
 * positioned against a base translation kept in App. Clicks toggle swapped or report the seat to
 * the DianPingListener.
 */
package com.bratetix.commonapp.widget.dianpingpk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.HashMap;

import lib.util.DisplayUtil;

public class DianPingItemFull1v4View extends ConstraintLayout implements View.OnClickListener {

    private TextView nameText;
    private FrameLayout surfaceContainer;
    private ImageView muteIcon;
    private ImageView screenChangeIcon;
    private FrameLayout glContainer;
    private TextView pointText;
    private ImageView seatIcon;
    private SurfaceView surfaceView;

    /**
     * Current occupant; null for an empty or locked seat.
     */
    private MicStatusInfo.User user;
    private String micStatus;
    /**
     * layoutSelfSurface moves the camera preview only when this is true, and while it is true the
     * empty-seat path keeps glContainer's children.
     */
    private boolean hasSelf = false;
    private int position;
    /**
     * Makes the next updateUser relay the surface even for the same occupant; updateUser clears it
     * afterwards.
     */
    private boolean forceRefresh;
    /**
     * This tile's key in userMap, compared in refreshPosition and sent with onSelect.
     */
    private int currentIndex;
    private HashMap<Integer, MicStatusInfo.User> userMap;
    private HashMap<Integer, String> statusMap;
    private GLSurfaceView glView;
    private boolean mainMode = false;
    private DianPingListener listener;
    private boolean showScreenChange = false;
    /**
     * Flipped by the screen-change click. readAttributes starts it as !mainMode, while the
     * one-argument constructor leaves it false.
     */
    private boolean swapped = false;
    /**
     * Last mute state read from micStatus in updateUser.
     */
    private boolean unmuted = true;
    /**
     * Reported to the listener when the seat holds the local user; toggleAudio flips it.
     */
    private boolean audioEnabled = true;
    /**
     * Set when layoutSelfSurface ran before a camera view existed, so that setCarameView runs it
     * again.
     */
    private boolean pendingLayout = false;

    /**
     * Without attributes mainMode stays false, so the regular layout is inflated and swapped stays
     * false.
     */
    public DianPingItemFull1v4View(Context context) {
        super(context);
        initViews();
    }

    public DianPingItemFull1v4View(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    public DianPingItemFull1v4View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    public DianPingItemFull1v4View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * The dianPingItem_mainMode attribute selects main mode; non-main tiles start swapped. This
     * must run before initViews, because the layout inflated there depends on mainMode.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DianPingItemFull1v4View, defStyleAttr, defStyleRes);
        mainMode = a.getBoolean(R.styleable.DianPingItemFull1v4View_dianPingItem_mainMode, false);
        swapped = !mainMode;
        a.recycle();
    }

    /**
     * forceRefresh is consumed by the next updateUser, which clears it after relaying the surface.
     */
    public void setPositionAndForce(boolean forceRefresh, int position) {
        this.position = position;
        this.forceRefresh = forceRefresh;
    }

    private void refreshUser() {
        if (this.user == null) {
            return;
        }
    }

    /**
     * Scans keys 0 to size-1 of userMap for the current occupant. For example, with currentIndex 1
     * and the occupant under key 2, the occupant counts as moved. Keys outside that range are not
     * visited. setUserData must have set userMap before this runs with an occupant, or size()
     * throws.
     */
    private void refreshPosition() {
        if (user != null) {
            boolean moved = false;
            boolean found = false;
            for (int i = 0; i < userMap.size(); i++) {
                MicStatusInfo.User user = userMap.get(i);
                if (user != null && user.userid.equals(this.user.userid)) {
                    if (i > currentIndex) {
                        moved = true;
                    }
                    found = true;
                }
            }
            if (moved || !found) {
                refreshUser();
            }
        }
    }

    /**
     * A locked seat is treated as empty whatever user is passed. Worked case: occupant A is the
     * local user, muted, with audioEnabled true; unmuted becomes false, audioEnabled becomes
     * false, and the listener gets onRefresh(true, false).
     */
    public void updateUser(MicStatusInfo.User user, String micStatus) {
        refreshPosition();
        if (MicStatusInfo.isLock(micStatus)) {
            user = null;
        }
        if (user == null) {
            this.user = user;
            this.micStatus = micStatus;
            surfaceContainer.setVisibility(View.INVISIBLE);
            nameText.setVisibility(View.INVISIBLE);
            seatIcon.setVisibility(VISIBLE);
            muteIcon.setVisibility(View.INVISIBLE);
            if (screenChangeIcon != null) {
                screenChangeIcon.setVisibility(View.INVISIBLE);
            }
            surfaceContainer.removeAllViews();
            // While this tile hosts the local preview, glContainer keeps its children.
            if (!hasSelf && glContainer != null) {
                glContainer.removeAllViews();
            }
            surfaceView = null;
            audioEnabled = true;
        } else {
            boolean userChanged = false;
            boolean statusChanged = false;

            // A new occupant, or the first one after an empty seat, restores audioEnabled.
            if (this.user == null || !this.user.userid.equals(user.userid)) {
                userChanged = true;
                audioEnabled = true;
            }
            this.user = user;

            // statusChanged only gates the mute icon; a new occupant always counts as changed.
            if (userChanged || this.micStatus == null || !this.micStatus.equals(micStatus)) {
                statusChanged = true;
            }
            this.micStatus = micStatus;
            // Surfaces are relaid only for a new occupant or a forced refresh, so repeated status
            // updates for the same user leave them untouched.
            if (userChanged || forceRefresh) {
                if (this.user != null) {
                    nameText.setText(user.nickname);
                    if (this.user.userid.equals(UserCache.getInstance().getCache().userid)) {
                        // 自己的界面 特殊处理
                        surfaceContainer.setVisibility(View.INVISIBLE);
                        layoutSelfSurface();

                    } else {
                        surfaceContainer.setVisibility(View.VISIBLE);
                        layoutOtherSurface();
                    }
                }
                forceRefresh = false;
            }
            // The name is hidden here in both branches, even after its text was set above.
            nameText.setVisibility(View.INVISIBLE);
            if (screenChangeIcon != null) {
                // With showScreenChange false, the icon keeps the visibility that initViews gave
                // it.
                if (showScreenChange) {
                    if (this.user != null && this.user.userid.equals(UserCache.getInstance().getCache().userid)) {
                        screenChangeIcon.setVisibility(VISIBLE);
                    } else {
                        screenChangeIcon.setVisibility(INVISIBLE);
                    }
                }
            }
            if (statusChanged) {
                if (MicStatusInfo.isMute(micStatus)) {
                    muteIcon.setVisibility(View.VISIBLE);
                } else {
                    muteIcon.setVisibility(View.INVISIBLE);
                }
            }
            // audioEnabled can only go from true to false here. Once a mute turns it off, only
            // toggleAudio, an empty seat or a new occupant turns it back on.
            unmuted = !MicStatusInfo.isMute(micStatus);
            if (audioEnabled) {
                audioEnabled = unmuted;
            }
            // Only the local user's seat reports to the listener.
            if (this.user != null && this.user.userid.equals(UserCache.getInstance().getCache().userid)) {
                if (listener != null) {
                    listener.onRefresh(true, audioEnabled);
                }
            }
            seatIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * setSurface(null) drops any held remote surface; if none is held and no refresh is forced, it
     * returns after resetting the width percent.
     */
    private void layoutOtherSurface() {
        String username = "";
        if (user != null && !user.userid.equals(UserCache.getInstance().getCache().userid)) {
            //如果不是自己
            username = user.usernumber;
        }

        boolean showSmallView = swapped;

        setSurface(null);


    }

    /**
     * Before layout getWidth() returns 0, so any width up to 10 px falls back to the layout
     * params, which may be the negative MATCH_PARENT or WRAP_CONTENT constants.
     */
    private int getGLWidth() {
        int w = glView.getWidth();
        if (w <= 10) {
            w = glView.getLayoutParams().width;
        }
        return w;
    }


    private int getGLHeight() {
        int h = glView.getHeight();
        if (h <= 10) {
            h = glView.getLayoutParams().height;
        }
        return h;
    }

    /**
     * Without a camera view this only marks pendingLayout; once one exists, glContainer must
     * already be set.
     */
    private void layoutSelfSurface() {
        if (!hasSelf) {
            return;
        }
        if (this.glView == null) {
            this.pendingLayout = true;
            return;
        }
        boolean showSmallView = swapped;
        if (!mainMode) {
            // Removing first lets addView succeed when glView already sits in glContainer; if
            // another parent holds it, addView throws IllegalStateException.
            this.glContainer.removeView(this.glView);
            this.glContainer.addView(this.glView);
            this.glView.setZOrderOnTop(true);
            this.glView.setZOrderMediaOverlay(true);// 设置glview为media的顶层
        } else {
            this.glView.setZOrderOnTop(false);
            this.glView.setZOrderMediaOverlay(true);
        }
        this.glView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        surfaceContainer.setVisibility(View.INVISIBLE);
        surfaceContainer.removeAllViews();
        this.surfaceView = null;

        // glContainer is sized to this item and moved to its screen position, while glView is
        // shifted back by the same amount, so the preview keeps its base offset. Example: a base
        // of 0 and an item x of 300 put the container at 300 and glView at -300, a net of 0.
        float[] viewXY = DisplayUtil.getViewXY(DianPingItemFull1v4View.this);

        float itemw = this.getWidth();
        float itemh = this.getHeight();

        float x = viewXY[0];//item的X坐标
        float y = viewXY[1];//item的Y坐标


        ViewGroup.LayoutParams params = this.glContainer.getLayoutParams();

        // Both branches give the item's own size.
        if (showSmallView) {
            params.width = (int) itemw;
            params.height = (int) itemh;
        } else {
            params.width = (int) (itemw * 1.0f);
            params.height = (int) itemh;

        }
        this.glContainer.setLayoutParams(params);


        this.glContainer.setTranslationX(x);
        this.glContainer.setTranslationY(y);

        // Float.MAX_VALUE marks the base as unset. The first call records glView's current
        // translation in App, and later calls subtract from that base rather than from offsets
        // they set themselves.
        if (App.getApp().glTranslationX == Float.MAX_VALUE) {
            App.getApp().glTranslationX = this.glView.getTranslationX();
        }

        if (App.getApp().glTranslationY == Float.MAX_VALUE) {
            App.getApp().glTranslationY = this.glView.getTranslationY();
        }

        this.glView.setTranslationX(App.getApp().glTranslationX - x);
        this.glView.setTranslationY(App.getApp().glTranslationY - y);

        int lw = params.width;//外部容器大小
        int lgw = getGLWidth();
        int lh = params.height;
        int lgh = getGLHeight();

        float wrate = 1.0f * Math.abs(App.getApp().glTranslationX) / lgw;
        float hrate = 1.0f * Math.abs(App.getApp().glTranslationY) / lgh;

    }

    /**
     * Re-runs updateUser so the change reaches the listener. Turning audio on while the mic is
     * muted does not stick, because updateUser sets audioEnabled back to unmuted, which is false.
     * On an empty seat the empty branch sets it to true.
     */
    public void toggleAudio() {
        audioEnabled = !audioEnabled;
        updateUser(user, micStatus);
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isUnmuted() {
        return unmuted;
    }


    /**
     * Reads mainMode, so readAttributes must already have run. screenChangeIcon may be absent from
     * the inflated layout, which is why it is null-checked.
     */
    private void initViews() {
        View v = null;
        if (mainMode) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.layout_dianping_itemuser_main_full_1v4, this, true);
        } else {
            v = LayoutInflater.from(getContext()).inflate(R.layout.layout_dianping_itemuser_full_1v4, this, true);
        }
        nameText = (TextView) v.findViewById(R.id.tv_name);
        surfaceContainer = (FrameLayout) v.findViewById(R.id.surfaceFL);
        screenChangeIcon = (ImageView) v.findViewById(R.id.iv_screen_change);
        pointText = (TextView) v.findViewById(R.id.tv_point);
        muteIcon = (ImageView) v.findViewById(R.id.iv_mute);
        seatIcon = (ImageView) v.findViewById(R.id.iv_seat);
        if (screenChangeIcon != null) {
            if (showScreenChange) {
                screenChangeIcon.setVisibility(VISIBLE);
            } else {
                screenChangeIcon.setVisibility(INVISIBLE);
            }
            screenChangeIcon.setOnClickListener(this);
        }
        setOnClickListener(this);
    }

    /**
     * A screen-change click relays the local preview when the seat holds the local user, and
     * otherwise only reapplies the surface width. Any other click on an empty seat does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_screen_change) {
            swapped = !swapped;
            if (user.userid.equals(UserCache.getInstance().getCache().userid)) {
                layoutSelfSurface();
            } else {
                resetSurfaceWeight();
            }
        } else {
            if (user == null) {
                return;
            }
            if (listener != null) {
                listener.onSelect(user == null ? "" : user.userid, micStatus, currentIndex);
            }
        }
    }

    public void setHasSelf(boolean hasSelf) {
        this.hasSelf = hasSelf;
    }

    /**
     * The width percent ends at 1.0 whichever way swapped is set.
     */
    private void resetSurfaceWeight() {
        ConstraintLayout.LayoutParams surfaceParams = (ConstraintLayout.LayoutParams) surfaceContainer.getLayoutParams();
        boolean showSmallView = swapped;
        if (showSmallView) {
            surfaceParams.matchConstraintPercentWidth = 1.0f;
        } else {
            surfaceParams.matchConstraintPercentWidth = 1.0f;
        }
        surfaceContainer.setLayoutParams(surfaceParams);
    }

    private void setSurface(SurfaceView surface) {
        ConstraintLayout.LayoutParams surfaceParams = (ConstraintLayout.LayoutParams) surfaceContainer.getLayoutParams();
        boolean showSmallView = swapped;
        if (showSmallView) {
            surfaceParams.matchConstraintPercentWidth = 1.0f;
        } else {
            surfaceParams.matchConstraintPercentWidth = 1.0f;
        }

        surfaceContainer.setLayoutParams(surfaceParams);
        // Skips rebuilding when the same surface is already held, unless a refresh is forced; the
        // width update above runs either way.
        if (this.surfaceView == surface && !forceRefresh) {
            return;
        }
        this.surfaceView = surface;
        surfaceContainer.removeAllViews();
        if (surfaceView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            surfaceContainer.addView(surfaceView, params);
            // In non-main mode the surface draws above the window; both modes mark it as a media
            // overlay with a transparent format.
            if (!mainMode) {
                surfaceView.setZOrderOnTop(true);
            } else {
                surfaceView.setZOrderOnTop(false);
            }
            surfaceView.setZOrderMediaOverlay(true);
            surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        }
    }


    /**
     * The maps are stored by reference, so the caller's later changes show up in refreshPosition.
     */
    public void setUserData(HashMap<Integer, MicStatusInfo.User> userMap, HashMap<Integer, String> cmdMap, int currentIndex) {
        this.userMap = userMap;
        this.statusMap = cmdMap;
        this.currentIndex = currentIndex;
    }

    /**
     * Completes a self layout that was deferred while no camera view existed.
     */
    public void setCarameView(GLSurfaceView glView) {
        this.glView = glView;
        if (pendingLayout) {
            layoutSelfSurface();
        }
    }

    /**
     * Does nothing when the inflated layout has no tv_point.
     */
    public void setValue(String value) {
        if (pointText != null) {
            pointText.setText(value);
        }
    }

    public void setListener(DianPingListener listener) {
        this.listener = listener;
    }

    /**
     * Lays the local camera preview over this seat again, for when the seat holds the local user.
     */
    public void updateSelf() {
        layoutSelfSurface();
    }

    /**
     * Must be set before layoutSelfSurface runs with a camera view, because it dereferences this
     * container.
     */
    public void setGlContainer(FrameLayout glContainer) {
        this.glContainer = glContainer;
    }
}
