/*
 * A single seat tile in a multi-seat grid shows either an occupant (name, mute marker, video
 * surface) or a vacant seat or lock icon. MultiPkLayout hands it the shared seat maps, its index,
 * a listener, the shared GLSurfaceView and its container, and then calls bindUser on every update.
 * When the occupant's id matches the id in UserCache, the tile hides its own surface container and
 * moves the shared camera container over itself instead. Audio state is kept per tile and reported
 * to the listener for that user, and a tap reports the occupant id, seat value and index.
 */
package com.bratetix.commonapp.widget.multipk;

import android.content.Context;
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
import com.bratetix.commonapp.module.room.extra.likeyy.view.AnimationImageView;
import com.bratetix.commonapp.widget.dianpingpk.DianPingListener;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.HashMap;

import lib.util.DisplayUtil;

public class MultiItemView extends ConstraintLayout implements View.OnClickListener {
    private FrameLayout surfaceContainer;
    private ImageView seatIcon;
    private ImageView avatarView;
    private ImageView muteView;
    private TextView nameView;
    private AnimationImageView soundWaveView;
    /**
     * Key of this tile in the shared seat maps, set by setSeatData; refreshOwnSlot compares found
     * positions against it.
     */
    private int seatIndex;
    private MicStatusInfo.User user;
    private String seatValue;
    /**
     * Held by reference from MultiPkLayout, which rebuilds its maps in place, so the tile sees
     * later seat changes without another setSeatData call.
     */
    private HashMap<Integer, MicStatusInfo.User> seatUsers;
    private HashMap<Integer, String> seatStates;
    private GLSurfaceView cameraView;
    private FrameLayout cameraContainer;
    private SurfaceView surfaceView;
    private DianPingListener listener;
    /**
     * Gates alignCameraToSeat; the parent sets it before each bind pass so it reflects whether
     * that user is seated anywhere in the grid.
     */
    private boolean hasSelf = false;
    /**
     * Per-tile audio flag that the listener receives; unmuted only mirrors the server mute state
     * of the current seat value.
     */
    private boolean audioEnabled = true;
    private boolean unmuted = true;
    /**
     * Set when alignment is requested before a camera view exists; setCarameView checks it to run
     * the alignment once the camera arrives.
     */
    private boolean pendingCamera = false;
    /**
     * Float.MAX_VALUE marks "not captured yet", so the camera's starting translation is read only
     * on the first alignment and reused afterwards.
     */
    private float baseX = Float.MAX_VALUE;
    private float baseY = Float.MAX_VALUE;

    private void onSeatChanged() {
    }

    /**
     * Passing the surface already held does nothing. Otherwise the container's children are
     * replaced, and a null surface just empties it. Z-order on top lets the video draw above the
     * tile's other views.
     */
    private void setSurface(SurfaceView surfaceView) {
        if (this.surfaceView == surfaceView) {
            return;
        }
        this.surfaceView = surfaceView;
        surfaceContainer.removeAllViews();
        if (this.surfaceView != null) {
            surfaceContainer.addView(this.surfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            this.surfaceView.setZOrderOnTop(true);
            this.surfaceView.setZOrderMediaOverlay(true);
        }

    }

    private void showRemoteStream() {
    }


    /**
     * Runs with the occupant from the previous bind and scans seats 0 to size-1 for that user id.
     * Not finding it, or finding it at a higher index, calls onSeatChanged. Example: this tile is
     * index 1 with user U, and U now sits at seat 3, so hasOther becomes true. setSeatData must
     * have supplied seatUsers before any bind that finds a previous occupant.
     */
    private void refreshOwnSlot() {
        if (user != null) {
            boolean hasMe = false;
            boolean hasOther = false;
            for (int i = 0; i < seatUsers.size(); i++) {
                MicStatusInfo.User seatUser = seatUsers.get(i);
                if (seatUser != null && seatUser.userid.equals(user.userid)) {
                    // A match at a lower or equal index does not count as having moved elsewhere;
                    // only later seats do.
                    if (i > seatIndex) {
                        hasOther = true;
                    }
                    hasMe = true;
                }
            }
            if ((hasOther == true || hasMe == false)) {
                onSeatChanged();
            }
        }
    }

    private void initViews() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_multipk_itemuser, this, true);
        surfaceContainer = inflate.findViewById(R.id.surfaceFL);
        seatIcon = inflate.findViewById(R.id.iv_seat);
        avatarView = inflate.findViewById(R.id.iv_avatar);
        muteView = inflate.findViewById(R.id.iv_mute);
        nameView = inflate.findViewById(R.id.tv_name);
        soundWaveView = inflate.findViewById(R.id.iv_shengbo);
        setOnClickListener(this);
    }

    /**
     * Before the camera view is measured its height reads as 0 or close to it, so the value falls
     * back to the layout params, which may be a MATCH_PARENT or WRAP_CONTENT constant rather than
     * pixels.
     */
    private int getGLHeight() {
        int height = cameraView.getHeight();
        if (height <= 10) {
            height = cameraView.getLayoutParams().height;
        }
        return height;
    }

    private int getGLWidth() {
        int width = cameraView.getWidth();
        if (width <= 10) {
            width = cameraView.getLayoutParams().width;
        }
        return width;
    }

    /**
     * Runs only when the grid holds the UserCache user. It hides this tile's own surface and sizes
     * and moves the shared cameraContainer to cover the tile. The camera view is then shifted the
     * opposite way so that its net position on screen stays the same.
     */
    private void alignCameraToSeat() {
        if (hasSelf == false) return;
        if (cameraView == null) {
            pendingCamera = true;
            return;
        }
        surfaceContainer.setVisibility(View.INVISIBLE);
        surfaceContainer.removeAllViews();
        surfaceView = null;

        // Position of this tile as DisplayUtil.getViewXY reports it; the container is translated
        // by exactly these values.
        float[] xy = DisplayUtil.getViewXY(this);
        float width = this.getWidth();
        float height = this.getHeight();
        float x = xy[0];
        float y = xy[1];

        ViewGroup.LayoutParams layoutParams = cameraContainer.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;
        cameraContainer.setLayoutParams(layoutParams);
        cameraContainer.setTranslationX(x);
        cameraContainer.setTranslationY(y);

        if (baseX == Float.MAX_VALUE) {
            baseX = cameraView.getTranslationX();
        }
        if (baseY == Float.MAX_VALUE) {
            baseY = cameraView.getTranslationY();
        }
        //抵消容器的平移
        float realX = baseX - x;
        float realY = baseY - y;
        // Example: with a base of (0, 0) and a tile at (200, 400), the container moves to (200,
        // 400) and the camera to (-200, -400), so the two translations cancel.
        cameraView.setTranslationX(realX);
        cameraView.setTranslationY(realY);

        int W = layoutParams.width;
        if (W > getGLWidth()) {

        }
        int H = layoutParams.height;
        if (H > getGLHeight()) {

        }
        if (Math.abs(baseX) > getGLWidth()) {

        }
        if (Math.abs(baseY) > getGLHeight()) {

        }
    }

    public void setValue(String value) {
    }

    public boolean isUnmuted() {
        return unmuted;
    }

    /**
     * Re-binds the same user and value so the mute rule and listener report run again. Because the
     * occupant is unchanged, the flipped value survives unless the seat is muted; then it is
     * forced back to false.
     */
    public void toggleAudio() {
        audioEnabled = !audioEnabled;
        bindUser(user, seatValue);
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }


    /**
     * An empty seat reports "" as the user id, together with the seat value and index.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
        if (listener != null) {
            listener.onSelect(user == null ? "" : user.userid, seatValue, seatIndex);
        }
    }

    /**
     * If an alignment was deferred for lack of a camera, it is retried now with the stored hasSelf
     * and container.
     */
    public void setCarameView(GLSurfaceView glSurfaceView) {
        this.cameraView = glSurfaceView;
        if (pendingCamera) {
            alignCameraToSeat();
        }
    }

    public void setHasSelf(boolean hasSelf) {
        this.hasSelf = hasSelf;
    }

    public void setListener(DianPingListener listener) {
        this.listener = listener;
    }

    /**
     * A locked seat value forces the empty state whatever user is passed. An empty bind resets the
     * surface and audio and shows a lock or seat icon. An occupied bind updates the name, mute
     * marker and video path only when the occupant or value changed.
     */
    public void bindUser(MicStatusInfo.User newUser, String seatValue) {
        // Called before this.user is replaced, so it checks whether the previous occupant still
        // belongs in this tile.
        refreshOwnSlot();
        boolean empty = false;
        if (MicStatusInfo.isLock(seatValue)) {
            empty = true;
        }
        if (empty == true) {
            newUser = null;
        }
        if (newUser == null) {
            this.user = newUser;
            this.seatValue = seatValue;
            surfaceContainer.setVisibility(View.INVISIBLE);
            nameView.setVisibility(View.INVISIBLE);
            seatIcon.setVisibility(View.VISIBLE);
            muteView.setVisibility(View.INVISIBLE);
            surfaceContainer.removeAllViews();
            surfaceView = null;
            audioEnabled = true;
            if (MicStatusInfo.isLock(seatValue)) {
                seatIcon.setImageResource(R.drawable.ic_dianping_lock);
            } else {
                seatIcon.setImageResource(R.drawable.ic_de_seat);
            }
        } else {

            // A refresh happens only for a new occupant id; re-binding the same user keeps its
            // audio choice and video setup.
            boolean refresh = this.user == null || !this.user.userid.equals(newUser.userid);
            this.user = newUser;
            // The mute marker changes only when the occupant or the raw seat value differs from
            // the last bind.
            if (refresh || this.seatValue == null || !this.seatValue.equals(seatValue)) {
                muteView.setVisibility(MicStatusInfo.isMute(seatValue) ? View.VISIBLE : View.INVISIBLE);
            }
            this.seatValue = seatValue;
            if (refresh) {
                audioEnabled = true;
                nameView.setText(newUser.nickname);
                // The UserCache user gets the shared camera aligned over this tile; anyone else
                // gets the tile's own surface container.
                if (user.userid.equals(UserCache.getInstance().getCache().userid)) {
                    surfaceContainer.setVisibility(View.INVISIBLE);
                    alignCameraToSeat();
                } else {
                    surfaceContainer.setVisibility(View.VISIBLE);
                    showRemoteStream();
                }
            }
            nameView.setVisibility(View.VISIBLE);

            // A server-side mute forces audioEnabled off; once off, it stays off even after unmute
            // until toggleAudio, an empty bind or a new occupant resets it.
            unmuted = !MicStatusInfo.isMute(seatValue);

            if (audioEnabled) {
                audioEnabled = unmuted;
            }
            // Reported on every bind of that user, not only on occupant change, so the listener
            // always holds the latest audio state.
            if (user.userid.equals(UserCache.getInstance().getCache().userid)) {
                if (listener != null) {
                    listener.onRefresh(true, audioEnabled);
                }
            }
            seatIcon.setVisibility(View.INVISIBLE);
        }
    }


    public MultiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0, 0);
        initViews();
    }

    public MultiItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
        initViews();
    }

    public MultiItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * The context-only constructor skips initAttrs because there are no attributes to read.
     */
    public MultiItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * All three values are needed before bindUser: refreshOwnSlot reads seatUsers and seatIndex.
     */
    public void setSeatData(HashMap<Integer, MicStatusInfo.User> seatUsers, HashMap<Integer, String> seatStates, int index) {
        this.seatUsers = seatUsers;
        this.seatStates = seatStates;
        this.seatIndex = index;
    }

    public void setCameraContainer(FrameLayout cameraContainer) {
        this.cameraContainer = cameraContainer;
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }
}
