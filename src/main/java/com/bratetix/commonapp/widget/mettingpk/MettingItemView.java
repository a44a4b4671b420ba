/*
 * A tile for one meeting seat that shows either an empty or locked placeholder, or a seated user's
 * name, mute icon and video area. A styled boolean attribute picks one of two inflated layouts and
 * the starting full-width mode. bindUser is the main entry: it tracks whether the user or status
 * changed and derives the local audio state. For the local user it moves a shared camera container
 * over this tile through layoutCamera instead of using the tile's own surface container.
 * setUserData must be called before bindUser runs with a user already bound, because
 * checkSelfChange then reads userMap; setCameraContainer must be called before layoutCamera
 * reaches a camera view.
 */
package com.bratetix.commonapp.widget.mettingpk;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.HashMap;

import lib.util.DisplayUtil;

public class MettingItemView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Seat index within the maps given to setUserData; it is reported to the listener and compared
     * against map keys in checkSelfChange.
     */
    private int position;
    private HashMap<Integer, MicStatusInfo.User> userMap;
    private HashMap<Integer, String> statusMap;
    /**
     * Starts false, so initViews hides the screen-change icon with INVISIBLE, which keeps its
     * space in the layout.
     */
    private boolean showScreenChange = false;
    private boolean useMeetingLayout = false;
    private FrameLayout surfaceContainer;
    private TextView nameView;
    private ImageView screenChangeIcon;
    private ImageView muteIcon;
    private ImageView seatIcon;
    private SurfaceView surfaceView;
    private MicStatusInfo.User user;
    private String status; // 座位状态
    /**
     * layoutCamera does nothing unless this is true.
     */
    private boolean hasSelf = false;
    /**
     * Reset to true for a new user or an empty seat; bindUser only lowers it to match the mute
     * status while it is still true, so a manual switch to off survives later binds.
     */
    private boolean audioOn = true;// 自己听到的声音是否开启
    private GLSurfaceView cameraView;
    private FrameLayout cameraContainer;

    private boolean unmuted = true; // 是否是解除禁麦
    private MettingUserListener listener;
    /**
     * Starts as the inverse of the layout flag and is flipped by the screen-change icon; it
     * selects full or 40% width for the video area.
     */
    private boolean fullScreen = false;//麦下占满

    public boolean isUnmuted() {
        return unmuted;
    }

    /**
     * Re-binding pushes the new value to the listener for the local user, but it also reapplies
     * the mute rule. For example, toggling from false to true on a muted seat sets it back to
     * false.
     */
    public void toggleAudio() {
        audioOn = !audioOn;
        bindUser(user,status);
    }


    public boolean isAudioOn() {
        return audioOn;
    }

    @Override
    public void onClick(View v) {
        // Any click other than one on the screen-change icon reports the user id (an empty string
        // for an empty seat), the status and the position. A click on the icon flips width mode
        // and re-lays the shared camera for the local user, or the own surface container for
        // others.
        if (v.getId() != R.id.iv_screen_change) {
            if (listener != null) {
                listener.onItemUpdate(user == null ? "" : user.userid, status, position);
            }
        } else {
            fullScreen = !fullScreen;
            if (user.userid.equals(UserCache.getInstance().getCache().userid)) {
                layoutCamera();
            } else {
                applySurfaceWeight();
            }
        }
    }

    public void setCarameView(GLSurfaceView surfaceView) {
        this.cameraView = surfaceView;
        // Runs a camera layout that was deferred because no camera view existed yet.
        if (pendingLayout) {
            layoutCamera();
        }
    }

    public void setHasSelf(boolean hasSelf) {
        this.hasSelf = hasSelf;
    }

    public void setListener(MettingUserListener listener) {
        this.listener = listener;
    }

    /**
     * Without attributes the flag stays false, so the 1v4 layout and full width are used.
     */
    public MettingItemView(Context context) {
        super(context);
        initViews();
    }

    public MettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    public MettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    public MettingItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only the dianPingItem_mainMode attribute of this styleable is read, as the
        // meeting-layout flag.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DianPingItemFull1v4View, defStyleAttr, defStyleRes);
        useMeetingLayout = ta.getBoolean(R.styleable.DianPingItemFull1v4View_dianPingItem_mainMode, false);
        // Example: the main-mode layout starts at 40% width; the other layout starts at full
        // width.
        fullScreen = !useMeetingLayout;
        ta.recycle();
    }

    /**
     * Must run after readAttributes, because the layout choice depends on the flag it sets.
     */
    private void initViews() {
        View v;
        if (useMeetingLayout) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.layout_metting_itemuser_main, this, true);
        } else {
            v = LayoutInflater.from(getContext()).inflate(R.layout.layout_dianping_itemuser_full_1v4, this, true);
        }

        nameView = v.findViewById(R.id.tv_name);
        surfaceContainer = v.findViewById(R.id.surfaceFL);
        screenChangeIcon = v.findViewById(R.id.iv_screen_change);
        muteIcon = v.findViewById(R.id.iv_mute);
        seatIcon = v.findViewById(R.id.iv_seat);
        // Only the screen-change icon is null-checked, so both layouts must provide the name,
        // surface, mute and seat views.
        if (screenChangeIcon != null) {
            if (showScreenChange) {
                screenChangeIcon.setVisibility(VISIBLE);
            } else {
                screenChangeIcon.setVisibility(INVISIBLE);
            }
            this.screenChangeIcon.setOnClickListener(this);
        }

        // The tile listens to itself as well; onClick tells the two sources apart by view id.
        setOnClickListener(this);
    }

    /**
     * The map references are kept as given; checkSelfChange later reads userMap using keys 0 to
     * size-1.
     */
    public void setUserData(HashMap<Integer, MicStatusInfo.User> userMap, HashMap<Integer, String> statusMap, int position) {
        this.userMap = userMap;
        this.statusMap = statusMap;
        this.position = position;
    }

    private void notifySelfChanged() {
    }

    private int getGLHeight() {
        // When the measured height is 10 px or less, for example before layout, the requested
        // layout-params height is used instead.
        int height = cameraView.getHeight();
        if (height <= 10) {
            return cameraView.getLayoutParams().height;
        }
        return height;
    }

    private int getGLWidth() {
        // Same fallback as for height, applied to the width.
        int width = cameraView.getWidth();
        if (width <= 10) {
            return cameraView.getLayoutParams().width;
        }
        return width;
    }

    /**
     * Set when layoutCamera is asked to run before setCarameView supplies a camera view.
     */
    private boolean pendingLayout = false;

    /**
     * Hides and empties this tile's own surface container, then places the shared camera container
     * at this tile's position. In full mode it takes the tile's size; otherwise it takes 40% of
     * the width, shifted right by 30%. Example: w=1000, h=600, x=0 gives a 400x600 container at
     * x=300. cameraContainer must already be set.
     */
    private void layoutCamera() {
        if (!hasSelf) {
            return;
        }
        if (cameraView == null) {
            pendingLayout = true;
            return;
        }
        surfaceContainer.setVisibility(View.INVISIBLE);
        surfaceContainer.removeAllViews();
        surfaceView = null;
        float[] xy = DisplayUtil.getViewXY(this);
        float w = getWidth();
        float h = getHeight();
        float x = xy[0];
        float y = xy[1];
        ViewGroup.LayoutParams cameraLayoutParam = cameraContainer.getLayoutParams();

        if (fullScreen) {
            cameraLayoutParam.width = (int) w;
            cameraLayoutParam.height = (int) h;
        } else {
            cameraLayoutParam.width = (int) (w * 0.4f);
            cameraLayoutParam.height = (int) h;
            x += w * 0.3f;
        }


        cameraContainer.setLayoutParams(cameraLayoutParam);
        cameraContainer.setTranslationX(x);
        cameraContainer.setTranslationY(y);

        // The camera view's starting translation is recorded once, using Float.MAX_VALUE as the
        // unset marker, so each call offsets from that start instead of from its own last offset.
        if (originX == Float.MAX_VALUE) {
            originX = cameraView.getTranslationX();
        }
        if (originY == Float.MAX_VALUE) {
            originY = cameraView.getTranslationY();
        }

//                    使用view自带的x和y即可
        cameraView.setTranslationX(originX - x);
        cameraView.setTranslationY(originY - y);

        float renderX = 0f;
        float renderY = 0f;

        int cameraContainerW = cameraLayoutParam.width;
        int parentW = getGLWidth();

        int cameraContainerH = cameraLayoutParam.height;
        int parentH = getGLHeight();

        float baseX = Math.abs(originX);
        int mWidth = getGLWidth();
        float baseY = Math.abs(originY);
        int mHeight = getGLHeight();
        float baseMW = mWidth;
        float baseMH = mHeight;

        renderX = baseX * (cameraContainerW / baseMW) - x;
        renderY = baseY * (cameraContainerH / baseMH) - y;
    }

    private float originX = Float.MAX_VALUE;
    private float originY = Float.MAX_VALUE;

    /**
     * A locked status forces the placeholder even when a user is passed. The surface, name and
     * mute icon are refreshed only for a new user id or a changed status, while unmuted and
     * audioOn are recomputed on every call.
     */
    public void bindUser(MicStatusInfo.User user, String status) {
        checkSelfChange();
        if (MicStatusInfo.isLock(status)) {
            user = null;
        }
        if (user == null) {
            this.user = user;
            this.status = status;
            //没有用户数据，显示模板
            surfaceContainer.setVisibility(View.INVISIBLE);
            nameView.setVisibility(View.INVISIBLE);
            seatIcon.setVisibility(View.VISIBLE);

            muteIcon.setVisibility(INVISIBLE);
            if (screenChangeIcon != null) {
                screenChangeIcon.setVisibility(View.INVISIBLE);
            }
            surfaceContainer.removeAllViews();
            this.surfaceView = null;
            audioOn = true;
            // A locked seat shows the lock icon; an unlocked empty seat shows the default seat
            // icon.
            if (MicStatusInfo.isLock(status)) {
                seatIcon.setImageResource(R.drawable.ic_dianping_lock);
            } else {
                seatIcon.setImageResource(R.drawable.ic_de_seat);
            }

        } else {
            // 新的用户数据
            boolean newUser = this.user == null || !this.user.userid.equals(user.userid);
            this.user = user;
            // A new user always counts as a status change, so the mute icon is refreshed for them.
            boolean newStatus = newUser || this.status == null || !this.status.equals(status);
            this.status = status;
            if (newUser) {
                audioOn = true;
                nameView.setText(user.nickname);
                //如果是自己
                if (this.user.userid.equals(UserCache.getInstance().getCache().userid)) {
                    surfaceContainer.setVisibility(View.INVISIBLE);
                    // The local user's video goes through the shared camera container, so the
                    // tile's own container stays hidden.
                    layoutCamera();
                } else {
                    surfaceContainer.setVisibility(View.VISIBLE);
                    refreshSurface();
                }
            }

            nameView.setVisibility(VISIBLE);
            if (screenChangeIcon != null) {
                if (showScreenChange) {
                    if (this.user.userid.equals(UserCache.getInstance().getCache().userid)) {
                        screenChangeIcon.setVisibility(VISIBLE);
                    } else {
                        screenChangeIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // mute status
            if (newStatus) {
                if (MicStatusInfo.isMute(status)) {
                    muteIcon.setVisibility(View.VISIBLE);
                } else {
                    muteIcon.setVisibility(View.INVISIBLE);
                }
            }
            // 根据status判断自己的mute
            unmuted = !MicStatusInfo.isMute(status);
            // 没有手动修改audio，则根据status显示
            if (audioOn) {
                // Example: audioOn true with a muted status gives false; audioOn already false
                // stays false even when unmuted.
                audioOn = unmuted;
            }
            // Only the local user's bind notifies the listener, passing the derived audio state.
            if (this.user.userid.equals(UserCache.getInstance().getCache().userid)) {
                if (listener != null) {
                    listener.onUsersUpdated(true, audioOn);
                }
            }
            seatIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void refreshSurface() {
    }

    public void setValue(String string) {

    }

    public void setCameraContainer(FrameLayout cameraContainer) {
        this.cameraContainer = cameraContainer;
    }

    /**
     * 全屏时宽度比例为1，否则为0.4
     */
    private void applySurfaceWeight() {
        // Setting matchConstraintPercentWidth changes the width only when the container's width is
        // a match-constraint width in the layout.
        ConstraintLayout.LayoutParams surfaceLayoutParam = (ConstraintLayout.LayoutParams) surfaceContainer.getLayoutParams();
        if (fullScreen) {
            surfaceLayoutParam.matchConstraintPercentWidth = 1f;
        } else {
            surfaceLayoutParam.matchConstraintPercentWidth = 0.4f;
        }
        surfaceContainer.setLayoutParams(surfaceLayoutParam);
    }

    private void attachSurface(SurfaceView view) {
        applySurfaceWeight();
        // Width is reapplied even for the same view; returning early avoids removing and re-adding
        // an attached surface.
        if (surfaceView == view) {
            return;
        }
        surfaceView = view;
        surfaceContainer.removeAllViews();

        if (surfaceView != null) {
            surfaceContainer.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Puts the surface's window layer above the containing window, so the video is not
            // hidden by the rest of the view tree.
            surfaceView.setZOrderOnTop(true);
            surfaceView.setZOrderMediaOverlay(true);

        }
    }

    /**
     * Scans seats 0 to size-1 for the bound user's id; finding it at an index above position, or
     * not at all, triggers notifySelfChanged. Example: position 2 and keys {0, 1, 3} with the user
     * at 3 gives size 3, so index 3 is never read and the user counts as not found.
     */
    private void checkSelfChange() {
        if (user != null) {
            boolean moved = false;
            boolean found = false;
            for (int i = 0; i < userMap.size(); i++) {
                MicStatusInfo.User seatUser = userMap.get(i);
                if (seatUser == null) {
                    continue;
                }
                if (!seatUser.userid.equals(user.userid)) {
                    continue;
                }
                if (i > position) {
                    moved = true;
                }
                found = true;
            }
            if (moved || !found) {
                notifySelfChanged();
            }
        }
    }
}
