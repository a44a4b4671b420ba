/*
 * Hosts six overlaid grids of MultiItemView tiles (one, two, three, four, six and nine seats) and
 * shows the grid that fits the highest occupied seat. Callers load seat users and states through
 * setSeatData, setSeatState and setValues, then call refreshSeats. refreshSeats waits for the
 * first layout pass, picks the grid, gives each of the nine tiles the shared maps, index and
 * listener, and binds them. The camera view and container are forwarded to the tiles when set and
 * again on every grid switch. The first layout pass runs any deferred refresh and then calls
 * onReady, or sets pendingNotify when no listener exists yet.
 */
package com.bratetix.commonapp.widget.multipk;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.widget.dianpingpk.DianPingListener;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import lib.util.ListUtil;
import lib.util.StringUtil;

public class MultiPkLayout extends ConstraintLayout implements View.OnLayoutChangeListener {
    private DianPingListener listener;
    private boolean hasSelf = false;
    private View layoutOne;
    private View layoutTwo;
    private View layoutThree;
    private View layoutFour;
    private View layoutSix;
    private View layoutNine;
    /**
     * Seat count of the grid currently bound. Its initial 0 makes the first showLayoutFor call
     * bind a grid.
     */
    private int layoutCount = 0;
    /**
     * These nine fields always point at the tiles of the grid currently shown and are replaced on
     * every grid switch.
     */
    private MultiItemView seatView0;
    private MultiItemView seatView1;
    private MultiItemView seatView2;
    private MultiItemView seatView3;
    private MultiItemView seatView4;
    private MultiItemView seatView5;
    private MultiItemView seatView6;
    private MultiItemView seatView7;
    private MultiItemView seatView8;
    private GLSurfaceView cameraView;
    private FrameLayout cameraContainer;
    private ImageView coverView;
    /**
     * Becomes true once, on the first layout change with a size above 10 px in each direction;
     * refreshSeats defers until then.
     */
    private boolean laidOut = false;
    /**
     * Public so the owner can see that readiness happened before a listener was attached and react
     * to it.
     */
    public boolean pendingNotify = false;
    /**
     * 0 when no seat is filled, which still selects the one-seat grid.
     */
    private int selfSeatIndex;
    private ArrayList<MicStatusInfo.User> waitUsers;
    private HashMap<Integer, String> seatValues;
    private HashMap<Integer, String> seatStates;
    private HashMap<Integer, MicStatusInfo.User> seatUsers;
    private boolean pendingRefresh = false;

    /**
     * Old tiles are first bound empty so they drop their surfaces and audio state. The new grid's
     * tiles are then looked up, and the stored camera view and container are pushed to them. All
     * grids except the new one are hidden.
     */
    private void bindSeatViews(View layoutView) {
        if (seatView0 != null) {
            seatView0.bindUser(null, null);
            seatView0 = null;
        }
        if (seatView1 != null) {
            seatView1.bindUser(null, null);
            seatView1 = null;
        }
        if (seatView2 != null) {
            seatView2.bindUser(null, null);
            seatView2 = null;
        }
        if (seatView3 != null) {
            seatView3.bindUser(null, null);
            seatView3 = null;
        }
        if (seatView4 != null) {
            seatView4.bindUser(null, null);
            seatView4 = null;
        }
        if (seatView5 != null) {
            seatView5.bindUser(null, null);
            seatView5 = null;
        }
        if (seatView6 != null) {
            seatView6.bindUser(null, null);
            seatView6 = null;
        }
        if (seatView7 != null) {
            seatView7.bindUser(null, null);
            seatView7 = null;
        }
        if (seatView8 != null) {
            seatView8.bindUser(null, null);
            seatView8 = null;
        }
        // Resource ids user1CL to user9CL map to tile indices 0 to 8.
        seatView0 = layoutView.findViewById(R.id.user1CL);
        seatView1 = layoutView.findViewById(R.id.user2CL);
        seatView2 = layoutView.findViewById(R.id.user3CL);
        seatView3 = layoutView.findViewById(R.id.user4CL);
        seatView4 = layoutView.findViewById(R.id.user5CL);
        seatView5 = layoutView.findViewById(R.id.user6CL);
        seatView6 = layoutView.findViewById(R.id.user7CL);
        seatView7 = layoutView.findViewById(R.id.user8CL);
        seatView8 = layoutView.findViewById(R.id.user9CL);
        if (cameraContainer != null) {
            setCameraContainer(cameraContainer);
        }
        if (cameraView != null) {
            setCameraView(cameraView);
        }
        // The layouts lie over each other: only the bound one shows (and takes the taps).
        for (View layout : new View[]{layoutOne, layoutTwo, layoutThree, layoutFour, layoutSix, layoutNine}) {
            layout.setVisibility(layout == layoutView ? VISIBLE : GONE);
        }
    }

    /**
     * Maps a seat count to the smallest grid that holds it: 0 or 1 gives one seat, 5 gives the
     * six-seat grid, and 7 gives the nine-seat grid. Counts above 9 change nothing. Rebinding
     * happens only when the grid actually changes.
     */
    private void showLayoutFor(int seatIndex) {
        if (seatIndex <= 1) {
            if (layoutCount != 1) {
                layoutCount = 1;
                bindSeatViews(layoutOne);
            }
        } else if (seatIndex <= 2) {
            if (layoutCount != 2) {
                layoutCount = 2;
                bindSeatViews(layoutTwo);
            }
        } else if (seatIndex <= 3) {
            if (layoutCount != 3) {
                layoutCount = 3;
                bindSeatViews(layoutThree);
            }
        } else if (seatIndex <= 4) {
            if (layoutCount != 4) {
                layoutCount = 4;
                bindSeatViews(layoutFour);
            }
        } else if (seatIndex <= 6) {
            if (layoutCount != 6) {
                layoutCount = 6;
                bindSeatViews(layoutSix);
            }
        } else if (seatIndex <= 9) {
            if (layoutCount != 9) {
                layoutCount = 9;
                bindSeatViews(layoutNine);
            }
        }
    }

    /**
     * All six grids are inflated without attaching and then added once, so switching only toggles
     * visibility. Binding the one-seat grid here makes the seat fields non-null before
     * setCameraView or setCameraContainer can be called.
     */
    private void initLayouts() {
        layoutOne = LayoutInflater.from(getContext()).inflate(R.layout.layout_multipkuser_one, this, false);
        addView(layoutOne);

        layoutTwo = LayoutInflater.from(getContext()).inflate(R.layout.layout_multipkuser_two, this, false);
        addView(layoutTwo);
        layoutThree = LayoutInflater.from(getContext()).inflate(R.layout.layout_multipkuser_three, this, false);
        addView(layoutThree);
        layoutFour = LayoutInflater.from(getContext()).inflate(R.layout.layout_multipkuser_four, this, false);
        addView(layoutFour);
        layoutSix = LayoutInflater.from(getContext()).inflate(R.layout.layout_multipkuser_six, this, false);
        addView(layoutSix);
        layoutNine = LayoutInflater.from(getContext()).inflate(R.layout.layout_multipkuser_nine, this, false);
        addView(layoutNine);

        showLayoutFor(1);

        addOnLayoutChangeListener(this);
    }

    /**
     * A refreshSeats call made before layout runs now, and only once. The listener is then told
     * the view is ready.
     */
    private void notifyLaidOut() {
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshSeats();
        }
        if (listener != null) {
            listener.onReady();
        } else {
            pendingNotify = true;
        }
    }

    /**
     * Must be called after a layout is bound; tiles from a later layout switch receive the camera
     * when they are bound.
     */
    public void setCameraView(GLSurfaceView glSurfaceView) {
        this.cameraView = glSurfaceView;

        seatView0.setCarameView(cameraView);
        seatView1.setCarameView(cameraView);
        seatView2.setCarameView(cameraView);
        seatView3.setCarameView(cameraView);
        seatView4.setCarameView(cameraView);
        seatView5.setCarameView(cameraView);
        seatView6.setCarameView(cameraView);
        seatView7.setCarameView(cameraView);
        seatView8.setCarameView(cameraView);

    }

    /**
     * The index string is parsed with Integer.valueOf, so a non-numeric string throws
     * NumberFormatException.
     */
    public MicStatusInfo.User getUserByIndex(String index) {
        return getUserAt(Integer.valueOf(index));
    }

    public boolean isSelfSeated() {
        return hasSelf;
    }

    /**
     * setValues must have created seatValues first. Missing keys are passed to tiles as null.
     */
    public void refreshSeatValues() {
        for (int i = 0; i <= 8; i++) {
            String value = seatValues.get(i);
            switch (i) {
                case 0:
                    seatView0.setValue(value);
                    break;
                case 1:
                    seatView1.setValue(value);
                    break;
                case 2:
                    seatView2.setValue(value);
                    break;
                case 3:
                    seatView3.setValue(value);
                    break;
                case 4:
                    seatView4.setValue(value);
                    break;
                case 5:
                    seatView5.setValue(value);
                    break;
                case 6:
                    seatView6.setValue(value);
                    break;
                case 7:
                    seatView7.setValue(value);
                    break;
                case 8:
                    seatView8.setValue(value);
                    break;
            }
        }
    }

    public ArrayList<MicStatusInfo.User> getWaitUses() {
        return waitUsers;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The 10 px threshold ignores passes that report zero or near-zero size, and the flag
        // stops a second notification.
        if (laidOut == false && getWidth() > 10 && getHeight() > 10) {
            laidOut = true;
            notifyLaidOut();
        }
    }

    public void setListener(DianPingListener listener) {
        this.listener = listener;
    }

    public void setNorWait(ArrayList<MicStatusInfo.User> waitUsers) {
        this.waitUsers = waitUsers;
    }

    /**
     * Overwrites positions 0 to size-1 and nulls any old positions past the new size, keeping
     * their keys. Example: 9 old values and 4 new ones leave keys 0 to 8, with 4 to 8 set to null.
     */
    public void setValues(ArrayList<String> values) {
        if (seatValues == null) {
            seatValues = new HashMap<>();
        }
        // A null or empty list leaves every earlier value in place rather than clearing them.
        if (ListUtil.isEmptyOrNull(values)) {
            return;
        }
        int oldSize = seatValues.size();
        int size = values.size();
        for (int i = 0; i < size || i < oldSize; i++) {
            if (i >= size) {
                seatValues.put(i, null);
            } else {
                seatValues.put(i, values.get(i));
            }
        }
    }

    public MultiPkLayout(Context context) {
        super(context);
        initLayouts();
    }

    public MultiPkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs, 0, 0);
        initLayouts();
    }

    public MultiPkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr, 0);
        initLayouts();
    }

    public MultiPkLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs, defStyleAttr, defStyleRes);
        initLayouts();
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    /**
     * Like setCameraView, this reaches the tiles bound now and those bound by later layout switches.
     */
    public void setCameraContainer(FrameLayout container) {
        this.cameraContainer = container;

        seatView0.setCameraContainer(cameraContainer);
        seatView1.setCameraContainer(cameraContainer);
        seatView2.setCameraContainer(cameraContainer);
        seatView3.setCameraContainer(cameraContainer);
        seatView4.setCameraContainer(cameraContainer);
        seatView5.setCameraContainer(cameraContainer);
        seatView6.setCameraContainer(cameraContainer);
        seatView7.setCameraContainer(cameraContainer);
        seatView8.setCameraContainer(cameraContainer);

    }

    /**
     * Searches the occupied seats for the given id and returns the first matching key. It returns
     * -1 when the map is unset, the id is null or empty, or no seat holds that user.
     */
    private int findSeatIndex(String uid) {
        if (seatUsers == null || StringUtil.isEmptyOrNull(uid)) {
            return -1;
        }
        for (Iterator<Integer> iterator = seatUsers.keySet().iterator(); iterator.hasNext(); ) {
            Integer integer = iterator.next();
            MicStatusInfo.User user = seatUsers.get(integer);
            if (user != null && uid.equals(user.userid)) {
                return integer;
            }
        }
        return -1;
    }


    /**
     * All nine tiles get data and the listener before any of them is bound.
     */
    @UiThread
    public void refreshSeats() {
        if (!laidOut) {
            pendingRefresh = true;
            return;
        }
        if (seatUsers == null) return;
        // selfSeatIndex is the highest occupied index, so one more than it is the seat count,
        // e.g. seats 0..3 filled gives 4 and the four-seat layout.
        showLayoutFor(selfSeatIndex + 1);

        // First pass: bindUser reads the seat maps, index, hasSelf and listener, so every tile
        // needs these before the second pass binds any of them.
        for (int i = 0; i <= 8; i++) {
            switch (i) {
                case 0:
                    seatView0.setHasSelf(hasSelf);
                    seatView0.setSeatData(seatUsers, seatStates, i);
                    seatView0.setListener(listener);
                    break;
                case 1:
                    seatView1.setHasSelf(hasSelf);
                    seatView1.setSeatData(seatUsers, seatStates, i);
                    seatView1.setListener(listener);
                    break;
                case 2:
                    seatView2.setHasSelf(hasSelf);
                    seatView2.setSeatData(seatUsers, seatStates, i);
                    seatView2.setListener(listener);
                    break;
                case 3:
                    seatView3.setHasSelf(hasSelf);
                    seatView3.setSeatData(seatUsers, seatStates, i);
                    seatView3.setListener(listener);
                    break;
                case 4:
                    seatView4.setHasSelf(hasSelf);
                    seatView4.setSeatData(seatUsers, seatStates, i);
                    seatView4.setListener(listener);
                    break;
                case 5:
                    seatView5.setHasSelf(hasSelf);
                    seatView5.setSeatData(seatUsers, seatStates, i);
                    seatView5.setListener(listener);
                    break;
                case 6:
                    seatView6.setHasSelf(hasSelf);
                    seatView6.setSeatData(seatUsers, seatStates, i);
                    seatView6.setListener(listener);
                    break;
                case 7:
                    seatView7.setHasSelf(hasSelf);
                    seatView7.setSeatData(seatUsers, seatStates, i);
                    seatView7.setListener(listener);
                    break;
                case 8:
                    seatView8.setHasSelf(hasSelf);
                    seatView8.setSeatData(seatUsers, seatStates, i);
                    seatView8.setListener(listener);
                    break;
            }
        }
        // Second pass: each tile binds the user and state at its own index; a missing key binds as
        // empty.
        for (int i = 0; i <= 8; i++) {
            MicStatusInfo.User seatUser = seatUsers.get(i);
            String seatState = seatStates.get(i);
            switch (i) {
                case 0:
                    seatView0.bindUser(seatUser, seatState);
                    break;
                case 1:
                    seatView1.bindUser(seatUser, seatState);
                    break;
                case 2:
                    seatView2.bindUser(seatUser, seatState);
                    break;
                case 3:
                    seatView3.bindUser(seatUser, seatState);
                    break;
                case 4:
                    seatView4.bindUser(seatUser, seatState);
                    break;
                case 5:
                    seatView5.bindUser(seatUser, seatState);
                    break;
                case 6:
                    seatView6.bindUser(seatUser, seatState);
                    break;
                case 7:
                    seatView7.bindUser(seatUser, seatState);
                    break;
                case 8:
                    seatView8.bindUser(seatUser, seatState);
                    break;
            }
        }

        // When the UserCache user is seated, that tile reports through its own bind, so only the
        // not-seated case is reported here.
        if (listener != null) {
            if (!hasSelf) {
                listener.onRefresh(false, false);
            }
        }
    }

    /**
     * Rebuilds the seat map in place; trailing old seats are nulled as in setValues. Each non-null
     * entry must have a non-null userid. States past the new list's length are dropped.
     */
    public void setSeatData(ArrayList<MicStatusInfo.User> users, ArrayList<String> states) {
        // Both hasSelf and selfSeatIndex are recomputed from scratch. A null users list leaves the
        // map untouched but reports no self and index 0.
        hasSelf = false;
        if (seatUsers == null) {
            seatUsers = new HashMap<>();
        }
        selfSeatIndex = 0;
        if (users != null) {
            int oldSize = seatUsers.size();
            int size = users.size();
            for (int i = 0; i < size || i < oldSize; i++) {
                if (i >= size) {
                    seatUsers.put(i, null);
                } else {
                    MicStatusInfo.User seatUser = users.get(i);
                    if (seatUser != null) {
                        // Keeps the last non-null index. Example: users [A, null, B] give 2, which
                        // selects the three-seat grid.
                        selfSeatIndex = i;
                        if (seatUser.userid.equals(UserCache.getInstance().getCache().userid)) {
                            hasSelf = true;
                        }
                    }
                    seatUsers.put(i, seatUser);
                }
            }
        }

        if (seatStates == null) {
            seatStates = new HashMap<>();
        }
        if (states != null) {

            int size = states.size();
            for (int i = 0; i < size; i++) {
                seatStates.put(i, states.get(i));
            }
            // Example: 9 old states and 4 new ones remove keys 4 to 8 entirely, whereas trailing
            // users stay as null entries.
            seatStates.keySet().removeIf(i -> i >= size);
        }
    }

    /**
     * Toggles audio on the tile at the UserCache user's seat index; indices above 8 or -1 do
     * nothing.
     */
    public void toggleSelfAudio() {
        int index = findSeatIndex(UserCache.getInstance().getCache().userid);
        if (index >= 0) {
            switch (index) {
                case 0:
                    seatView0.toggleAudio();
                    break;
                case 1:
                    seatView1.toggleAudio();
                    break;
                case 2:
                    seatView2.toggleAudio();
                    break;
                case 3:
                    seatView3.toggleAudio();
                    break;
                case 4:
                    seatView4.toggleAudio();
                    break;
                case 5:
                    seatView5.toggleAudio();
                    break;
                case 6:
                    seatView6.toggleAudio();
                    break;
                case 7:
                    seatView7.toggleAudio();
                    break;
                case 8:
                    seatView8.toggleAudio();
                    break;
            }
        }
    }

    public MicStatusInfo.User getUserAt(int index) {
        return seatUsers == null ? null : seatUsers.get(index);
    }

    /**
     * Returns true while either map is unset, which is the case before the first setSeatData.
     */
    public boolean allSeatsReady() {
        if (seatStates == null || seatUsers == null)
            return true;

        // Checks indices 0..8. A seat counts as ready when its
        // state equals "1" or it has an occupant.
        for (int i = 0; i <= 8; i++) {
            if ("1".equals(seatStates.get(i)) || seatUsers.get(i) != null) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Only updates the map; views change on the next refreshSeats.
     */
    public void setSeatState(String index, String value) {
        try {
            if (seatStates == null) {
                seatStates = new HashMap<>();
            }
            // A non-numeric index throws here, and the catch swallows it, leaving the map
            // unchanged.
            int i = Integer.valueOf(index);
            String old = seatStates.get(i);
            // MicStatusInfo.shouldIgnore decides from the old and new values whether the update is
            // skipped.
            if (MicStatusInfo.shouldIgnore(old, value)) {
                return;
            }
            seatStates.put(i, value);
        } catch (Exception e) {

        }
    }

    /**
     * The layout itself serves as the bottom view.
     */
    public View getBottomView() {
        return this;
    }
}
