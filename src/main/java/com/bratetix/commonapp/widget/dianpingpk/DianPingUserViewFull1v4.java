/*
 * Shows one main seat and up to four numbered seats, feeding each child item view from shared
 * index-keyed maps of users, labels and values. setUsers fills the maps, marks which seat holds
 * the current user and hands the maps to the items; refreshItems then pushes each seat's user and
 * label into its item. Numbered seats use indices 0 to showCount-1 and the main seat uses index
 * showCount, so changeMode also shifts which key the main seat reads. refreshItems is held back
 * until the view is first laid out larger than 10 pixels each way, when onLayoutChange runs
 * flushPending.
 */
package com.bratetix.commonapp.widget.dianpingpk;

import android.content.Context;
import android.content.res.TypedArray;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.DebugLog;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;

import lib.util.ListUtil;
import lib.util.StringUtil;

/**
 * Only four numbered item views exist, so when showCount is 6 or 8 the loops reach indices 4 and
 * up with no matching switch case and no item shows them, while the main seat still reads index
 * showCount.
 */
public class DianPingUserViewFull1v4 extends ConstraintLayout implements View.OnLayoutChangeListener {
    private int parentViewId;
    private int itemViewId;
    private ConstraintLayout parentLayout;
    private DianPingItemFull1v4View mainUserItem;
    private DianPingItemFull1v4View userItem1;
    private DianPingItemFull1v4View userItem2;
    private DianPingItemFull1v4View userItem3;
    private DianPingItemFull1v4View userItem4;

    /**
     * Seat index to user; keys persist across setUsers calls, and indices past the newest list are
     * set to null rather than removed, so the map only grows.
     */
    private HashMap<Integer, MicStatusInfo.User> userMap;

    /**
     * Number of numbered seats and also the key of the main seat; changeMode sets it to 2, 4, 6 or
     * 8.
     */
    private int showCount = SIZE_FOUR;
    private int selfIndex;//如果包含自己时，自己是在哪个位置上

    private DianPingListener listener;
    private boolean hasSelf;

    /**
     * Seat index to label; a label of "1" counts as locked in isAllReady. Entries are overwritten
     * by setUsers and setLabel but never cleared.
     */
    private HashMap<Integer, String> labels;
    private boolean isAnchorIn;

    /**
     * Set when refreshItems is called before first layout; flushPending replays that refresh once.
     */
    private boolean pendingRefresh = false;
    private GLSurfaceView cameraView;
    private FrameLayout cameraParent;

    /**
     * Raised by flushPending when no listener was set at first layout, so onReady was not
     * delivered; nothing in this class clears it.
     */
    public boolean pendingLayout = false;
    /**
     * One-way flag; once true, later layout changes are ignored.
     */
    private boolean laidOut = false;

    private static final int SIZE_TWO = 2;
    private static final int SIZE_FOUR = 4;
    private static final int SIZE_SIX = 6;
    private static final int SIZE_EIGHT = 8;
    private ArrayList<MicStatusInfo.User> waitUsers;
    private ImageView placeholderImage;
    /**
     * Seat index to display value; created only in setValues, so refreshValues needs setValues to
     * have run first.
     */
    private HashMap<Integer, String> values;

    /**
     * The last list passed to setUsers, returned as is by getMicUsers.
     */
    private ArrayList<MicStatusInfo.User> micUsers;

    /**
     * The attributes give the ancestor id and the item id. Both default to 0
     * when missing. The single-argument constructor skips this, so both stay 0.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DianPingUserViewFull1v4, defStyleAttr, defStyleRes);

        parentViewId = a.getResourceId(R.styleable.DianPingUserViewFull1v4_dianPingUser_parentViewId, 0);
        itemViewId = a.getResourceId(R.styleable.DianPingUserViewFull1v4_dianPingUser_itemViewId, 0);

        a.recycle();
    }

    /**
     * Walks up the parents recursively and returns the nearest ancestor whose id equals
     * parentViewId, or null once the chain reaches a parent that is not a View.
     */
    private View findAncestorById(View child) {
        ViewParent parent = child.getParent();
        if (parent == null || (!(parent instanceof View))) {
            return null;
        }
        View view = (View) parent;

        if (view.getId() == parentViewId) {
            return view;
        }
        return findAncestorById(view);
    }

    private void initViews() {
        // Inflating with attachToRoot true adds the layout into this view, so root is this view
        // and the items are found inside it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_dianping_users_full_1v4, this, true);
        parentLayout = root.findViewById(R.id.parentCL);

        mainUserItem = (DianPingItemFull1v4View) root.findViewById(R.id.itemUserMain);
        userItem1 = (DianPingItemFull1v4View) root.findViewById(R.id.itemUser1);
        userItem2 = (DianPingItemFull1v4View) root.findViewById(R.id.itemUser2);
        userItem3 = (DianPingItemFull1v4View) root.findViewById(R.id.itemUser3);
        userItem4 = (DianPingItemFull1v4View) root.findViewById(R.id.itemUser4);

        // Listens for layout changes so refreshes can wait until the view has a real size.
        addOnLayoutChangeListener(this);
    }

    /**
     * Runs once after first layout: replays any deferred refresh, then signals readiness to the
     * listener, or records in pendingLayout that the signal is still owed.
     */
    private void flushPending() {
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshItems();
        }
        if (listener != null) {
            listener.onReady();
        } else {
            pendingLayout = true;
        }
    }

    public DianPingUserViewFull1v4(Context context) {
        super(context);
        initViews();
    }

    public DianPingUserViewFull1v4(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    public DianPingUserViewFull1v4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    public DianPingUserViewFull1v4(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Merges the list into values by index. When the list is shorter than the map, the extra keys
     * are set to null so stale values are cleared: a map of 5 and a list of 3 sets keys 0 to 2 and
     * nulls keys 3 and 4. A null or empty list leaves the map untouched.
     */
    public void setValues(ArrayList<String> list) {
        if (values == null) {
            values = new HashMap<>();
        }
        if (!ListUtil.isEmptyOrNull(list)) {
            int mapSize = values.size();
            int listSize = list.size();
            for (int i = 0; i < listSize || i < mapSize; i++) {
                if (i >= listSize) {
                    values.put(i, null);
                } else {
                    values.put(i, list.get(i));
                }
            }
        }
    }

    /**
     * Numbered items get keys 0 to showCount-1 and the main item gets key showCount, so with
     * showCount 4 the main item shows values.get(4).
     */
    public void refreshValues() {
        int i = 0;
        for (; i < showCount; i++) {
            String value = values.get(i);
            switch (i) {
                case 0:
                    userItem1.setValue(value);
                    break;
                case 1:
                    userItem2.setValue(value);
                    break;
                case 2:
                    userItem3.setValue(value);
                    break;
                case 3:
                    userItem4.setValue(value);
                    break;
            }
        }
        mainUserItem.setValue(values.get(showCount));
    }

    /**
     * Resets hasSelf and selfIndex, then merges list into userMap the same way setValues merges
     * values, recording the last index whose userid equals the cached current user's. A null or
     * empty list keeps the previous users in userMap while hasSelf stays false. Labels are written
     * only for indices the label list covers. Each item receives the shared maps, its own index
     * and the listener as it is at this moment, so a later setListener reaches the items only when
     * setUsers runs again.
     */
    public void setUsers(ArrayList<MicStatusInfo.User> list, ArrayList<String> labelList) {
        micUsers = list;
        hasSelf = false;
        selfIndex = -1;
        if (userMap == null) {
            userMap = new HashMap<>();
        }
        if (!ListUtil.isEmptyOrNull(list)) {
            int mapSize = userMap.size();
            int listSize = list.size();
            for (int i = 0; i < listSize || i < mapSize; i++) {
                if (i >= listSize) {
                    userMap.put(i, null);
                } else {
                    MicStatusInfo.User user = list.get(i);
                    if (user != null && user.userid.equals(UserCache.getInstance().getCache().userid)) {//自己在房间
                        hasSelf = true;
                        selfIndex = i;
                    }
                    userMap.put(i, user);
                }
            }
        }

        if (labels == null) {
            labels = new HashMap<>();
        }
        if (!ListUtil.isEmptyOrNull(labelList)) {
            int listSize = labelList.size();
            for (int i = 0; i < listSize; i++) {
                labels.put(i, labelList.get(i));
            }
        }

        mainUserItem.setHasSelf(hasSelf);
        // The main item is given showCount as its seat key.
        mainUserItem.setUserData(userMap, labels, showCount);
        mainUserItem.setListener(listener);

        for (int i = 0; i < showCount; i++) {

            switch (i) {
                case 0:
                    userItem1.setHasSelf(hasSelf);
                    userItem1.setUserData(userMap, labels, i);
                    userItem1.setListener(listener);
                    break;
                case 1:
                    userItem2.setHasSelf(hasSelf);
                    userItem2.setUserData(userMap, labels, i);
                    userItem2.setListener(listener);
                    break;
                case 2:
                    userItem3.setHasSelf(hasSelf);
                    userItem3.setUserData(userMap, labels, i);
                    userItem3.setListener(listener);
                    break;
                case 3:
                    userItem4.setHasSelf(hasSelf);
                    userItem4.setUserData(userMap, labels, i);
                    userItem4.setListener(listener);
                    break;
            }
        }
    }

    private void reserved() {
    }

    /**
     * Applies the current maps to the items. Before first layout it only sets pendingRefresh;
     * before setUsers has run it does nothing. Whenever userMap exists, labels does too, since
     * setUsers creates both.
     */
    @UiThread
    public void refreshItems() {
        if (!laidOut) {// 需要在完成之后依据拿到宽高时，再更新
            pendingRefresh = true;
            return;
        }

        if (userMap == null) {
            return;
        }

        // When the current user holds no seat, the shared camera container is shrunk to 0 by 0 so
        // no preview takes space.
        if (!hasSelf) {
            if (cameraParent != null) {
                ViewGroup.LayoutParams layoutParams = cameraParent.getLayoutParams();
                layoutParams.width = 0;
                layoutParams.height = 0;
                cameraParent.setLayoutParams(layoutParams);
            }
        }

        // Each item is told the anchor flag and the current user's seat index before its user and
        // label are applied.
        mainUserItem.setPositionAndForce(isAnchorIn, selfIndex);
        mainUserItem.updateUser(userMap.get(showCount), labels.get(showCount));

        for (int i = 0; i < showCount; i++) {
            MicStatusInfo.User user = userMap.get(i);
            String label = labels.get(i);
            switch (i) {
                case 0:
                    userItem1.setPositionAndForce(isAnchorIn, selfIndex);
                    userItem1.updateUser(user, label);
                    break;
                case 1:
                    userItem2.setPositionAndForce(isAnchorIn, selfIndex);
                    userItem2.updateUser(user, label);
                    break;
                case 2:
                    userItem3.setPositionAndForce(isAnchorIn, selfIndex);
                    userItem3.updateUser(user, label);
                    break;
                case 3:
                    userItem4.setPositionAndForce(isAnchorIn, selfIndex);
                    userItem4.updateUser(user, label);
                    break;
            }
        }

        // onRefresh is sent only when the current user is not seated, and always with both lock
        // flags false.
        if (listener != null && !hasSelf) {
            listener.onRefresh(false, false);
        }
        reserved();
    }

    /**
     * Maps modes 4 to 7 to 2, 4, 6 and 8 seats; any other mode leaves showCount unchanged. Only
     * the count changes here, so setUsers and refreshItems must run again for the items to follow;
     * for example mode 6 makes the main seat read index 6.
     */
    public void changeMode(int mode) {
        DebugLog.log("chai...dian_ping...changeMode");
        switch (mode) {
            case 4:
                showCount = SIZE_TWO;
                break;
            case 5:
                showCount = SIZE_FOUR;
                break;
            case 6:
                showCount = SIZE_SIX;
                break;
            case 7:
                showCount = SIZE_EIGHT;
                break;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Fires the deferred work once, the first time both width and height exceed 10 pixels.
        if (!laidOut) {
            if (getWidth() > 10 && getHeight() > 10) {
                laidOut = true;
                flushPending();
            }
        }
    }

    public View getBottomView() {
        return this;
    }

    public void setIsAnchorIn(boolean anchorIn) {
        isAnchorIn = anchorIn;
    }

    public void setListener(DianPingListener listener) {
        this.listener = listener;
    }

    public void setNorWait(ArrayList<MicStatusInfo.User> list) {
        waitUsers = list;
    }

    /**
     * The main seat's key as a string, for example "4" when showCount is 4.
     */
    public String getMainIndex() {
        return showCount + "";
    }

    public ArrayList<MicStatusInfo.User> getMicUsers() {
        return micUsers;
    }

    public MicStatusInfo.User getUserByIndex(String index) {
        // Integer.valueOf throws NumberFormatException for a non-numeric index string.
        return getUserAt(Integer.valueOf(index).intValue());
    }

    public MicStatusInfo.User getUserAt(int position) {
        if (userMap == null) {
            return null;
        }
        return userMap.get(position);
    }

    /**
     * True when each numbered seat 0 to showCount-1 either has a user or carries label "1"; the
     * main seat is not checked. Also true if setUsers has not yet created the maps.
     */
    public boolean isAllReady() {
        int length = showCount;
        if (labels != null && userMap != null) {
            for (int i = 0; i < length; i++) {
                boolean locked = "1".equals(labels.get(i));
                if (!locked) {
                    if (userMap.get(i) == null) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public ArrayList<MicStatusInfo.User> getWaitUses() {
        return waitUsers;
    }

    /**
     * Scans all stored seats, including the main seat's key, for a matching userid; -1 when none
     * matches or uid is null or empty.
     */
    private int findUserIndex(String uid) {
        if (userMap == null || StringUtil.isEmptyOrNull(uid)) {
            return -1;
        }
        for (Integer index : userMap.keySet()) {
            MicStatusInfo.User user = userMap.get(index);
            if (user != null && uid.equals(user.userid)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * With two seats the third and fourth items are skipped; any other count hands the view to all
     * five items.
     */
    public void initCameraView(GLSurfaceView cameraView) {
        DebugLog.log("chai...dian_ping...initCarameView");
        this.cameraView = cameraView;
        mainUserItem.setCarameView(this.cameraView);
        userItem1.setCarameView(this.cameraView);
        userItem2.setCarameView(this.cameraView);
        if (showCount == 2) {
            return;
        }
        userItem3.setCarameView(this.cameraView);
        userItem4.setCarameView(this.cameraView);
    }

    public boolean isSelfIn() {
        return hasSelf;
    }

    /**
     * Looks the current user up again instead of reading the selfIndex field, which this local
     * shadows. The main seat is checked first because its key equals showCount; any other index
     * above 3 updates nothing.
     */
    public void updateSelfState() {
        int selfIndex = findUserIndex(UserCache.getInstance().getCache().userid);
        if (selfIndex == showCount) {
            mainUserItem.updateSelf();
            return;
        }
        if (selfIndex < 0) {
            return;
        }
        switch (selfIndex) {
            case 0:
                userItem1.updateSelf();
                break;
            case 1:
                userItem2.updateSelf();
                break;
            case 2:
                userItem3.updateSelf();
                break;
            case 3:
                userItem4.updateSelf();
                break;
            default:
        }
    }

    /**
     * Mirrors initCameraView: the same container goes to every item, except items three and four
     * when showCount is 2. refreshItems later shrinks it when the current user is not seated.
     */
    public void initCameraParent(FrameLayout cameraParent) {
        DebugLog.log("chai...dian_ping...initCarameParent");
        this.cameraParent = cameraParent;
        mainUserItem.setGlContainer(cameraParent);
        userItem1.setGlContainer(cameraParent);
        userItem2.setGlContainer(cameraParent);
        if (showCount == 2) {
            return;
        }
        userItem3.setGlContainer(cameraParent);
        userItem4.setGlContainer(cameraParent);
    }

    /**
     * Parses key as a seat index and stores label unless MicStatusInfo.shouldIgnore rejects the
     * change from the old label; a non-numeric key throws and the exception is swallowed. Views
     * are not refreshed here.
     */
    public void setLabel(String key, String label) {
        try {
            if (labels == null) {
                labels = new HashMap<>();
            }

            int index = Integer.valueOf(key);
            String origin = labels.get(index);
            if (!MicStatusInfo.shouldIgnore(origin, label)) {
                labels.put(index, label);
            }
        } catch (Exception e) {
        }
    }
}
