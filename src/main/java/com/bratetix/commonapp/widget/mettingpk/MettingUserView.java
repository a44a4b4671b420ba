/*
 * Shows a main seat plus up to eight numbered seats for users on mic, arranged by a layout mode of
 * two, four, six or eight seats. setUsers, setValues and putTag fill three maps keyed by seat
 * index: keys 0 to mainIndex-1 go to item1View onward, and key mainIndex goes to mainItemView.
 * refreshMicUsers and refreshValues then push those maps into the seat views. A refresh asked for
 * before the first real layout is held in pendingRefresh and replayed from onReady once
 * onLayoutChange sees a size above 10 by 10. setLayoutMode should run before setUsers,
 * setCameraView and setCameraContainer, because each of them reads mainIndex to decide how many
 * seats to wire.
 */
package com.bratetix.commonapp.widget.mettingpk;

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
import androidx.constraintlayout.widget.ConstraintSet;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.util.ConstraintSetHelper;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;
import java.util.HashMap;

import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

public class MettingUserView extends ConstraintLayout implements View.OnLayoutChangeListener {

    /**
     * Each constant is both the number of numbered seats and the map key of the main seat; with
     * LAYOUT_FOUR_USERS, keys 0 to 3 fill item1View to item4View and key 4 fills mainItemView.
     */
    private static final int LAYOUT_TWO_USERS = 2;
    private static final int LAYOUT_FOUR_USERS = 4;
    private static final int LAYOUT_SIX_USERS = 6;
    private static final int LAYOUT_EIGHT_USERS = 8;

    private MettingItemView mainItemView;
    private MettingItemView item1View;
    private MettingItemView item2View;
    private MettingItemView item3View;
    private MettingItemView item4View;
    private MettingItemView item5View;
    private MettingItemView item6View;
    private MettingItemView item7View;
    private MettingItemView item8View;

    private View line1View;
    private View line2View;
    private View line3View;
    private View line4View;
    private View line5View;
    private View line6View;
    private View line7View;
    private View line8View;

    private ConstraintLayout parentLayout;

    /**
     * Starts in eight-seat mode until setLayoutMode picks another count.
     */
    private int mainIndex = 8;

    /**
     * Seat index to display value. Keys past a shorter new list are set to null rather than
     * removed, so the map never shrinks.
     */
    private HashMap<Integer, String> values;
    /**
     * Seat index to status tag, written by setUsers and putTag; a tag of "1" lets isAllReady skip
     * an empty seat.
     */
    private HashMap<Integer, String> tags;
    /**
     * Seat index to user. It is created only in setUsers, which also creates tags, so code that
     * finds this map non-null can read tags too.
     */
    private HashMap<Integer, MicStatusInfo.User> usersByIndex;

    private MettingUserListener listener;

    private boolean laidOut = false;
    /**
     * Set when the layout became ready before any listener was attached; nothing in this class
     * reads or clears it.
     */
    public boolean pendingLayout = false;

    private GLSurfaceView cameraView;
    private FrameLayout cameraContainer;
    private boolean selfInMic = false;

    /**
     * Records a refreshMicUsers call made before the first layout, so onReady can run it once.
     */
    private boolean pendingRefresh = false;

    private ArrayList<MicStatusInfo.User> micUsers;
    private ArrayList<MicStatusInfo.User> waitUsers;
    private int parentViewId;
    private int backgroundImageId;
    private ImageView backgroundImage;
    private ConstraintSetHelper constraintSetHelper;
    /**
     * Limits updateBackground to its first call; the flag is set before the lookup, so a
     * background image that is not found then is never searched for again.
     */
    private boolean backgroundAdjusted = false;

    public MettingUserView(Context context) {
        super(context);
        initViews();
    }

    public MettingUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    public MettingUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // dianPingUser_parentViewId is the id of the ancestor to search for, and
        // dianPingUser_itemViewId is the id of the background image inside it. Both default to 0
        // when unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DianPingUserViewFull1v4, defStyleAttr, defStyleRes);
        parentViewId = ta.getResourceId(R.styleable.DianPingUserViewFull1v4_dianPingUser_parentViewId, 0);
        backgroundImageId = ta.getResourceId(R.styleable.DianPingUserViewFull1v4_dianPingUser_itemViewId, 0);
        ta.recycle();
    }

    /**
     * Walks up the parents recursively and returns the first ancestor whose id equals
     * parentViewId. It returns null on reaching a parent that is not a View, such as the root.
     */
    private View findParentById(View view) {
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof View) {
            View parentView = (View) parent;
            if (parentView.getId() == parentViewId) {
                return parentView;
            }
            return findParentById(parentView);
        }
        return null;
    }

    public MettingUserView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflates with attachToRoot true, so the returned view is this one and every lookup searches
     * the inflated children. The layout listener is added last so that the first real size can
     * trigger onReady.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_metting_users, this, true);
        parentLayout = (ConstraintLayout) view.findViewById(R.id.parentCL);
        mainItemView = (MettingItemView) view.findViewById(R.id.itemUserMain);
        item1View = (MettingItemView) view.findViewById(R.id.itemUser1);
        item2View = (MettingItemView) view.findViewById(R.id.itemUser2);
        item3View = (MettingItemView) view.findViewById(R.id.itemUser3);
        item4View = (MettingItemView) view.findViewById(R.id.itemUser4);
        item5View = (MettingItemView) view.findViewById(R.id.itemUser5);
        item6View = (MettingItemView) view.findViewById(R.id.itemUser6);
        item7View = (MettingItemView) view.findViewById(R.id.itemUser7);
        item8View = (MettingItemView) view.findViewById(R.id.itemUser8);

        line1View = view.findViewById(R.id.line1);
        line2View = view.findViewById(R.id.line2);
        line3View = view.findViewById(R.id.line3);
        line4View = view.findViewById(R.id.line4);
        line5View = view.findViewById(R.id.line5);
        line6View = view.findViewById(R.id.line6);
        line7View = view.findViewById(R.id.line7);
        line8View = view.findViewById(R.id.line8);

        addOnLayoutChangeListener(this);
    }

    /**
     * The deferred refresh runs before the listener is told, so onLayoutReady sees seats that are
     * already bound.
     */
    private void onReady() {
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshMicUsers();
        }
        if (listener != null) {
            listener.onLayoutReady();
        } else {
            pendingLayout = true;
        }
    }

    private void layoutTwoUsers() {
        item3View.setVisibility(GONE);
        item4View.setVisibility(GONE);
        item5View.setVisibility(GONE);
        item6View.setVisibility(GONE);
        item7View.setVisibility(GONE);
        item8View.setVisibility(GONE);

        line4View.setVisibility(GONE);
        line5View.setVisibility(GONE);
        line6View.setVisibility(GONE);
        line7View.setVisibility(GONE);
        line8View.setVisibility(GONE);


        constraintSetHelper = new ConstraintSetHelper(parentLayout);

        ConstraintSetHelper.ConstraintSetBuilder builder = constraintSetHelper.edit();
        //设置item2
        builder.clear(item2View.getId(), ConstraintSet.RIGHT);
        builder.rightToRight(item2View.getId(), parentLayout.getId());

        //设置line3
        builder.setVisibility(line3View.getId(), ConstraintSet.VISIBLE);
        builder.apply();
    }

    private void hideUpperUsers() {
        item5View.setVisibility(GONE);
        item6View.setVisibility(GONE);
        item7View.setVisibility(GONE);
        item8View.setVisibility(GONE);

        line5View.setVisibility(GONE);
        line6View.setVisibility(GONE);
        line7View.setVisibility(GONE);
        line8View.setVisibility(GONE);
    }

    private void layoutSixUsers() {

        item7View.setVisibility(GONE);
        item8View.setVisibility(GONE);

        line7View.setVisibility(GONE);
        line8View.setVisibility(GONE);

        constraintSetHelper = new ConstraintSetHelper(parentLayout);
        ConstraintSetHelper.ConstraintSetBuilder builder = constraintSetHelper.edit();

        //设置item3
        builder.clear(item3View.getId(), ConstraintSet.RIGHT);
        builder.rightToRight(item3View.getId(), parentLayout.getId());

        //修改line4
        builder.clear(line4View.getId(), ConstraintSet.LEFT);
        builder.clear(line4View.getId(), ConstraintSet.TOP);
        builder.clear(line4View.getId(), ConstraintSet.RIGHT);
        builder.clear(line4View.getId(), ConstraintSet.BOTTOM);
        builder.leftToRight(line4View.getId(), item4View.getId());
        builder.rightToRight(line4View.getId(), line2View.getId());
        builder.topToBottom(line4View.getId(), line5View.getId());
        builder.bottomToBottom(line4View.getId(), item4View.getId());

        //修改item 4
        builder.clear(item4View.getId(), ConstraintSet.LEFT);
        builder.clear(item4View.getId(), ConstraintSet.TOP);
        builder.clear(item4View.getId(), ConstraintSet.RIGHT);
        builder.leftToLeft(item4View.getId(), parentLayout.getId());
        builder.rightToLeft(item4View.getId(), line4View.getId());
        builder.topToBottom(item4View.getId(), line5View.getId());

        //修改item 5
        builder.clear(item5View.getId(), ConstraintSet.LEFT);
        builder.clear(item5View.getId(), ConstraintSet.RIGHT);
        builder.leftToRight(item5View.getId(), line4View.getId());
        builder.rightToLeft(item5View.getId(), line3View.getId());

        //修改item 6
        builder.clear(item6View.getId(), ConstraintSet.RIGHT);
        builder.rightToRight(item6View.getId(), parentLayout.getId());

        builder.apply();


    }

    /**
     * Eight-seat mode keeps the inflated layout unchanged.
     */
    private void layoutEightUsers() {
    }

    @UiThread
    public void refreshMicUsers() {
        // The first layout has not happened yet, so the refresh is deferred; onReady calls this
        // method again once the view has a real size.
        if (!laidOut) {
            pendingRefresh = true;
            return;
        }
        if (usersByIndex == null) {
            return;
        }
        // When the current user is not on mic, the camera container is shrunk to 0 by 0 so it
        // takes no space.
        if (!selfInMic) {
            if (cameraContainer != null) {
                ViewGroup.LayoutParams params = cameraContainer.getLayoutParams();
                params.width = 0;
                params.height = 0;
                cameraContainer.setLayoutParams(params);
            }
        }
        // An index with no entry gives a null user and tag, and that pair is passed on to the seat
        // as it is.
        for (int i = 0; i < mainIndex; i++) {
            MicStatusInfo.User user = usersByIndex.get(i);
            String tag = tags.get(i);
            switch (i) {
                case 0:
                    item1View.bindUser(user, tag);
                    break;
                case 1:
                    item2View.bindUser(user, tag);
                    break;
                case 2:
                    item3View.bindUser(user, tag);
                    break;
                case 3:
                    item4View.bindUser(user, tag);
                    break;
                case 4:
                    item5View.bindUser(user, tag);
                    break;
                case 5:
                    item6View.bindUser(user, tag);
                    break;
                case 6:
                    item7View.bindUser(user, tag);
                    break;
                case 7:
                    item8View.bindUser(user, tag);
                    break;
            }
        }

        // The main seat reads key mainIndex; in six-seat mode that is the seventh user, at index
        // 6.
        MicStatusInfo.User user = usersByIndex.get(mainIndex);
        String tag = tags.get(mainIndex);
        mainItemView.bindUser(user, tag);

        // onUsersUpdated is sent only while the current user is not on mic.
        if (listener != null) {
            if (!selfInMic) {
                listener.onUsersUpdated(false, false);
            }
        }
        updateBackground();
    }

    /**
     * Sizes the ancestor's background image to the main seat's height and moves it down by the
     * value DisplayUtil.getViewTopY gives for the main seat. It runs only from refreshMicUsers
     * after the first layout pass, so the main seat has already been measured.
     */
    private void updateBackground() {
        if (!backgroundAdjusted) {
            backgroundAdjusted = true;
            if (backgroundImage == null) {
                View parent = findParentById(this);
                if (parent != null) {
                    backgroundImage = (ImageView) parent.findViewById(backgroundImageId);
                }
            }
            if (backgroundImage != null) {
                ViewGroup.LayoutParams lp = backgroundImage.getLayoutParams();
                lp.height = mainItemView.getHeight();
                backgroundImage.setLayoutParams(lp);
                backgroundImage.setTranslationY(DisplayUtil.getViewTopY(mainItemView));
            }
        }
    }

    /**
     * Returns null before setUsers has run, and also for a seat index that has no entry or holds a
     * null user.
     */
    public MicStatusInfo.User getMicUser(int index) {
        if (usersByIndex == null) {
            return null;
        }
        return usersByIndex.get(index);
    }

    /**
     * slot is a seat number as a string. A non-numeric string throws NumberFormatException.
     */
    public MicStatusInfo.User getMicUserBySlot(String slot) {
        int index = Integer.valueOf(slot);
        return getMicUser(index);
    }

    /**
     * Modes 4 to 7 select 2, 4, 6 or 8 seats; any other mode changes neither mainIndex nor the
     * layout. For example, mode 5 sets mainIndex to 4, hides items 5 to 8, and puts the main seat
     * at key 4.
     */
    public void setLayoutMode(int mode) {
        switch (mode) {
            case 4: {
                mainIndex = LAYOUT_TWO_USERS;
                layoutTwoUsers();
                break;
            }
            case 5: {
                mainIndex = LAYOUT_FOUR_USERS;
                hideUpperUsers();
                break;
            }
            case 6: {
                mainIndex = LAYOUT_SIX_USERS;
                layoutSixUsers();
                break;
            }
            case 7: {
                mainIndex = LAYOUT_EIGHT_USERS;
                layoutEightUsers();
                break;
            }
        }
    }

    /**
     * setValues must run first, because values is created only there. Keys with no value pass null
     * to setValue.
     */
    public void refreshValues() {
        for (int i = 0; i < mainIndex; i++) {
            String value = values.get(i);
            switch (i) {
                case 0:
                    item1View.setValue(value);
                    break;
                case 1:
                    item2View.setValue(value);
                    break;
                case 2:
                    item3View.setValue(value);
                    break;
                case 3:
                    item4View.setValue(value);
                    break;
                case 4:
                    item5View.setValue(value);
                    break;
                case 5:
                    item6View.setValue(value);
                    break;
                case 6:
                    item7View.setValue(value);
                    break;
                case 7:
                    item8View.setValue(value);
                    break;
            }
        }
        String value = values.get(mainIndex);
        mainItemView.setValue(value);
    }

    /**
     * Returns the main seat's key as a string, for example "4" in four-seat mode.
     */
    public String getMainIndex() {
        return mainIndex + "";
    }

    public ArrayList<MicStatusInfo.User> getMicUsers() {
        return micUsers;
    }

    public ArrayList<MicStatusInfo.User> getWaitUses() {
        return waitUsers;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A size of 10 pixels or less in either direction still counts as not laid out. laidOut is
        // never reset, so onReady runs at most once.
        if (!laidOut && getWidth() > 10 && getHeight() > 10) {
            laidOut = true;
            onReady();
        }
    }

    public void setListener(MettingUserListener listener) {
        this.listener = listener;
    }

    /**
     * Returns this view itself.
     */
    public View getBottomView() {
        return this;
    }

    public void setNorWait(ArrayList<MicStatusInfo.User> waitUsers) {
        this.waitUsers = waitUsers;
    }

    /**
     * A null or empty list creates the map if needed but changes no entries. For example, 5 old
     * entries and a new list of 3 give keys 0 to 2 from the list and keys 3 and 4 set to null.
     */
    public void setValues(ArrayList<String> values) {
        if (this.values == null) {
            this.values = new HashMap<>();
        }

        if (ListUtil.isEmptyOrNull(values)) {
            return;
        }
        int oldSize = this.values.size();
        int size = values.size();

        for (int i = 0; i < size || i < oldSize; i++) {
            if (i >= size) {
                this.values.put(i, null);
            } else {
                this.values.put(i, values.get(i));
            }

        }
    }

    /**
     * Returns true before any users or tags are set. Otherwise every numbered seat needs a user
     * unless its tag is "1"; the main seat is not checked. Example: with mainIndex 2, tags {0:"1"}
     * and no users, seat 0 passes, but seat 1 has a null tag and no user, so the result is false.
     */
    public boolean isAllReady() {
        int count = mainIndex;
        if (tags == null || usersByIndex == null) {
            return true;
        }
        for (int i = 0; i < count; i++) {
            if (!"1".equals(tags.get(i))) {
                MicStatusInfo.User user = usersByIndex.get(i);
                if (user == null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The main seat and the first mainIndex numbered seats get the camera view, and the early
     * returns stop at 2, 4 or 6. If this is called before setLayoutMode, all eight seats are wired
     * because mainIndex defaults to 8.
     */
    public void setCameraView(GLSurfaceView cameraView) {
        this.cameraView = cameraView;
        mainItemView.setCarameView(this.cameraView);

        item1View.setCarameView(this.cameraView);
        item2View.setCarameView(this.cameraView);
        if (mainIndex == 2) {
            return;
        }
        item3View.setCarameView(this.cameraView);
        item4View.setCarameView(this.cameraView);
        if (mainIndex == 4) {
            return;
        }
        item5View.setCarameView(this.cameraView);
        item6View.setCarameView(this.cameraView);
        if (mainIndex == 6) {
            return;
        }
        item7View.setCarameView(this.cameraView);
        item8View.setCarameView(this.cameraView);
    }

    public boolean hasSelf() {
        return selfInMic;
    }

    /**
     * Seats get the container the same way setCameraView hands out the camera view, so mainIndex
     * has to be final before this call.
     */
    public void setCameraContainer(FrameLayout cameraContainer) {
        this.cameraContainer = cameraContainer;
        mainItemView.setCameraContainer(this.cameraContainer);

        item1View.setCameraContainer(this.cameraContainer);
        item2View.setCameraContainer(this.cameraContainer);
        if (mainIndex == 2) {
            return;
        }
        item3View.setCameraContainer(this.cameraContainer);
        item4View.setCameraContainer(this.cameraContainer);
        if (mainIndex == 4) {
            return;
        }
        item5View.setCameraContainer(this.cameraContainer);
        item6View.setCameraContainer(this.cameraContainer);
        if (mainIndex == 6) {
            return;
        }
        item7View.setCameraContainer(this.cameraContainer);
        item8View.setCameraContainer(this.cameraContainer);
    }

    /**
     * Only the list reference is stored for getMicUsers. A null or empty list leaves usersByIndex
     * unchanged while selfInMic stays false. Seat views get the listener set at the time of this
     * call, so a later setListener reaches them only through the next setUsers.
     */
    public void setUsers(ArrayList<MicStatusInfo.User> micUsers, ArrayList<String> tags) {
        this.micUsers = micUsers;
        selfInMic = false;
        if (usersByIndex == null) {
            usersByIndex = new HashMap<>();
        }
        if (!ListUtil.isEmptyOrNull(micUsers)) {
            int oldSize = usersByIndex.size();
            int size = micUsers.size();

            // The loop runs to the larger of the two sizes. For example, with 4 old entries and 2
            // new users, keys 0 and 1 get the users and keys 2 and 3 are set to null.
            for (int i = 0; i < size || i < oldSize; i++) {
                if (i >= size) {
                    usersByIndex.put(i, null);
                } else {
                    MicStatusInfo.User mic = micUsers.get(i);
                    // The current user is on mic when any non-null entry's userid equals the
                    // cached user's userid.
                    if (mic != null && mic.userid.equals(UserCache.getInstance().getCache().userid)) {
                        selfInMic = true;
                    }
                    usersByIndex.put(i, mic);
                }
            }
        }
        if (this.tags == null) {
            this.tags = new HashMap<>();
        }

        if (!ListUtil.isEmptyOrNull(tags)) {
            int size = tags.size();

            // Unlike users, tags past the new list's size keep their old values.
            for (int i = 0; i < size; i++) {
                this.tags.put(i, tags.get(i));
            }
        }


        // Each seat gets the shared maps and its own index; the main seat is given key mainIndex.
        for (int i = 0; i < mainIndex; i++) {
            switch (i) {
                case 0:
                    item1View.setHasSelf(selfInMic);
                    item1View.setUserData(usersByIndex, this.tags, i);
                    item1View.setListener(listener);
                    break;
                case 1:
                    item2View.setHasSelf(selfInMic);
                    item2View.setUserData(usersByIndex, this.tags, i);
                    item2View.setListener(listener);
                    break;
                case 2:
                    item3View.setHasSelf(selfInMic);
                    item3View.setUserData(usersByIndex, this.tags, i);
                    item3View.setListener(listener);
                    break;
                case 3:
                    item4View.setHasSelf(selfInMic);
                    item4View.setUserData(usersByIndex, this.tags, i);
                    item4View.setListener(listener);
                    break;
                case 4:
                    item5View.setHasSelf(selfInMic);
                    item5View.setUserData(usersByIndex, this.tags, i);
                    item5View.setListener(listener);
                    break;
                case 5:
                    item6View.setHasSelf(selfInMic);
                    item6View.setUserData(usersByIndex, this.tags, i);
                    item6View.setListener(listener);
                    break;
                case 6:
                    item7View.setHasSelf(selfInMic);
                    item7View.setUserData(usersByIndex, this.tags, i);
                    item7View.setListener(listener);
                    break;
                case 7:
                    item8View.setHasSelf(selfInMic);
                    item8View.setUserData(usersByIndex, this.tags, i);
                    item8View.setListener(listener);
                    break;
            }
        }
        mainItemView.setHasSelf(selfInMic);
        mainItemView.setUserData(usersByIndex, this.tags, mainIndex);
        mainItemView.setListener(listener);

    }

    /**
     * slot is a seat index as a string. Any parse failure is swallowed, so a bad slot changes
     * nothing. MicStatusInfo.shouldIgnore may veto replacing the current status.
     */
    public void putTag(String slot, String status) {
        try {
            if (tags == null) {
                tags = new HashMap<>();
            }
            int index = Integer.valueOf(slot);
            // The seat's current tag, which may be null, and the new status go to shouldIgnore; a
            // non-numeric slot throws before this point and is swallowed below.
            if (MicStatusInfo.shouldIgnore(tags.get(index), status)) {
                return;
            }
            tags.put(index, status);
        } catch (Exception e) {

        }
    }

    /**
     * Scans in HashMap key order and returns the first seat whose user has this id. It returns -1
     * when there are no users, the id is null or empty, or nothing matches.
     */
    private int findIndexByUserId(String userid) {
        if (usersByIndex != null) {
            if (!StringUtil.isEmptyOrNull(userid)) {
                for (Integer key : usersByIndex.keySet()) {
                    MicStatusInfo.User user = usersByIndex.get(key);
                    if (user != null && userid.equals(user.userid)) {
                        return key;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Toggles audio on whichever seat holds the current user, and does nothing when that user is
     * not seated.
     */
    public void toggleSelfAudio() {
        String selfid = UserCache.getInstance().getCache().userid;
        int index = findIndexByUserId(selfid);

        // The main seat is checked before the switch because its key can overlap a numbered case.
        // In two-seat mode the main seat is key 2, which the switch would send to item3View.
        if (index==mainIndex){
            mainItemView.toggleAudio();
            return;
        }
        if (index >= 0) {
            switch (index) {
                case 0:
                    item1View.toggleAudio();
                    break;

                case 1:
                    item2View.toggleAudio();
                    break;
                case 2:
                    item3View.toggleAudio();
                    break;
                case 3:
                    item4View.toggleAudio();
                    break;
                case 4:
                    item5View.toggleAudio();
                    break;
                case 5:
                    item6View.toggleAudio();
                    break;
                case 6:
                    item7View.toggleAudio();
                    break;
                case 7:
                    item8View.toggleAudio();
                    break;
            }
        }
    }

}
