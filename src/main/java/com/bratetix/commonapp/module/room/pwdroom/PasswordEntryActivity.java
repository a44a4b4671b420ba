/*
 * Shows a numeric keypad for typing a room password and sends the viewer into the live room once
 * the password checks out. In MODE_VERIFY the expected password arrives in the intent and is
 * compared locally; a mismatch goes to the server through RoomManager, and the RequestRoomData
 * event that comes back makes onRequestRoomResult adopt the typed digits and re-run
 * confirmPassword. In MODE_REQUEST the typed digits are sent to the server to look up a room
 * number. onHandleIntent must fill mode and roomInfo before onSetContentView picks between a
 * single PIN layout and a three-page vertical pager whose middle page is the PIN layout and whose
 * outer pages open the rooms above and below. EventBus also delivers the background bitmap that is
 * loaded on a worker thread.
 */
package com.bratetix.commonapp.module.room.pwdroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.room.RoomManager;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.room.WatchliveClearData;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.user.AvatarView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.StringUtil;
import lib.viewpager.VerticalViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordEntryActivity extends BaseTransActivity implements ViewPager.OnPageChangeListener {

    public static final int MODE_REQUEST = 0;
    public static final int MODE_VERIFY = 1;
    /**
     * Overwritten in onHandleIntent, which falls back to MODE_REQUEST when the intent has no MODE
     * extra, so this initial value lasts only until the intent is read.
     */
    private int mode = MODE_VERIFY;
    /**
     * Created on the first server request and reused for later ones.
     */
    private RoomManager roomRequest;

    /**
     * Expected password from the intent; null in MODE_REQUEST. In MODE_VERIFY it is replaced by
     * the typed digits once the server accepts them, which is what lets isPasswordCorrect pass on
     * the second confirmPassword call.
     */
    private String password;
    /**
     * Digits typed so far; null until the first key press, then kept no longer than passwordLength
     * by appendDigit.
     */
    private String enteredPassword;

    private RoomInfo roomInfo;
    private String cover;
    private String viewerSource;
    private int actMode;
    private WatchliveClearData clearData;

    /**
     * Passed through to WatchLiveActivity unchanged.
     */
    private boolean payModeSure = false;

    private RelativeLayout parentLayout;
    private ImageView closeImage;
    private ImageView coverImage;

    private TextView pinText1;
    private TextView pinText2;
    private TextView pinText3;
    private TextView pinText4;
    private TextView pinText5;
    private TextView pinText6;
    private View pinLine1;
    private View pinLine2;
    private View pinLine3;
    private View pinLine4;
    private View pinLine5;

    private TextView key0;
    private TextView key1;
    private TextView key2;
    private TextView key3;
    private TextView key4;
    private TextView key5;
    private TextView key6;
    private TextView key7;
    private TextView key8;
    private TextView key9;

    private TextView okText;
    private ImageView okImage;
    private AvatarView avatarView;
    private RelativeLayout backLayout;

    /**
     * Runs LoadBackgroundTask; created lazily and shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Holder whose bitmap onDestroy recycles when it is set and not yet recycled.
     */
    PwdBgBitmapData bitmapData;
    /**
     * Avatar URL shown by updatePinVisibility; null when launched through launchPasswordEntry.
     */
    private String url;
    /**
     * Number of digits required; defaults to 4 and becomes the length of the PASSWORD extra when
     * one is given. The layout has six slots, so a longer value shows all six.
     */
    private int passwordLength = 4;

    //多页分支数据：
    private boolean usePager = false;
    /**
     * Set only when usePager is true; the PIN views then come from the pager's middle page instead
     * of the activity layout.
     */
    private VerticalViewPager viewPager;
    /**
     * Three entries lining up with the three pages: top cover, an empty placeholder for the PIN
     * page, bottom cover.
     */
    private ArrayList<String> covers;
    private CoverPagerAdapter coverAdapter;

    /**
     * Until page 1 has been selected once, onPageSelected ignores every selection, including pages
     * 0 and 2.
     */
    private boolean middlePageSeen = false;

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        // usePager is settled in onSetContentView, so that hook must run before this one. In pager
        // mode the PIN views do not exist yet; bindViews is called later from
        // CoverPagerAdapter.instantiateItem.
        if (usePager) {
            viewPager = (VerticalViewPager) findViewById(R.id.viewPager);
        } else {
            parentLayout = (RelativeLayout) findViewById(R.id.parentRL);
            bindViews(parentLayout);
        }
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        // Skipped in pager mode because the pin fields are still null here; instantiateItem calls
        // updatePinVisibility after binding the middle page.
        if (!usePager) {
            updatePinVisibility();
        }
    }

    /**
     * Looks every view up under the given root rather than the whole window, so in pager mode the
     * fields point at the middle page's copies, not at the iv_cover on the cover pages. The fields
     * are simply reassigned, so a later call rebinds them to the newer root.
     */
    private void bindViews(RelativeLayout root) {
        parentLayout = root;
        avatarView = (AvatarView) parentLayout.findViewById(R.id.avatarView);
        closeImage = (ImageView) parentLayout.findViewById(R.id.iv_close);
        coverImage = (ImageView) parentLayout.findViewById(R.id.iv_cover);

        pinText1 = (TextView) parentLayout.findViewById(R.id.tv_p_1);
        pinText2 = (TextView) parentLayout.findViewById(R.id.tv_p_2);
        pinText3 = (TextView) parentLayout.findViewById(R.id.tv_p_3);
        pinText4 = (TextView) parentLayout.findViewById(R.id.tv_p_4);
        pinText5 = (TextView) parentLayout.findViewById(R.id.tv_p_5);
        pinText6 = (TextView) parentLayout.findViewById(R.id.tv_p_6);

        pinLine1 = parentLayout.findViewById(R.id.v_p_1);
        pinLine2 = parentLayout.findViewById(R.id.v_p_2);
        pinLine3 = parentLayout.findViewById(R.id.v_p_3);
        pinLine4 = parentLayout.findViewById(R.id.v_p_4);
        pinLine5 = parentLayout.findViewById(R.id.v_p_5);

        key0 = (TextView) parentLayout.findViewById(R.id.tv_0);
        key1 = (TextView) parentLayout.findViewById(R.id.tv_1);
        key2 = (TextView) parentLayout.findViewById(R.id.tv_2);
        key3 = (TextView) parentLayout.findViewById(R.id.tv_3);
        key4 = (TextView) parentLayout.findViewById(R.id.tv_4);
        key5 = (TextView) parentLayout.findViewById(R.id.tv_5);
        key6 = (TextView) parentLayout.findViewById(R.id.tv_6);
        key7 = (TextView) parentLayout.findViewById(R.id.tv_7);
        key8 = (TextView) parentLayout.findViewById(R.id.tv_8);
        key9 = (TextView) parentLayout.findViewById(R.id.tv_9);

        okText = (TextView) parentLayout.findViewById(R.id.tv_ok);
        okImage = (ImageView) parentLayout.findViewById(R.id.iv_ok);
        backLayout = (RelativeLayout) parentLayout.findViewById(R.id.backRL);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        // Verify mode uses the pager only when room_top or room_bottom is non-empty. This reads
        // roomInfo, so onHandleIntent must already have stored it. Request mode always uses the
        // plain layout.
        if (mode == MODE_VERIFY) {
            if (StringUtil.isEmptyOrNull(roomInfo.room_top) && StringUtil.isEmptyOrNull(roomInfo.room_bottom)) {
                setContentView(R.layout.activity_passwordentry_nopager);
                usePager = false;
            } else {
                setContentView(R.layout.activity_viewerroom_pager);
                usePager = true;
            }
        } else {
            setContentView(R.layout.activity_passwordentry_nopager);
            usePager = false;
        }
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // Page 1 is selected first so the PIN page shows and both neighbour rooms are one swipe
        // away. The empty string at index 1 only keeps indices aligned; instantiateItem never
        // reads it.
        if (usePager) {
            covers = new ArrayList<>();
            covers.add(roomInfo.room_top_upload_cover);
            covers.add("");
            covers.add(roomInfo.room_bottom_upload_cover);
            coverAdapter = new CoverPagerAdapter(this, covers);
            viewPager.setAdapter(coverAdapter);
            viewPager.setCurrentItem(1);
        } else {
            // In pager mode this load starts from instantiateItem instead, once coverImage exists.
            loadBackgroundBitmap();
        }
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        super.onSetListener(savedInstanceState);
        if (usePager) {
            // Keypad listeners are attached by instantiateItem when the middle page is built.
            viewPager.setOnPageChangeListener(this);
        } else {
            bindClickListeners();
        }
    }

    /**
     * Every keypad view routes to this activity's onClick; bindViews must have run first or these
     * calls hit null fields.
     */
    private void bindClickListeners() {
        closeImage.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        key0.setOnClickListener(this);
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        okText.setOnClickListener(this);
        okImage.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    private void updatePinVisibility() {
        avatarView.setAvatarUrl(url);
        for (int i = 0; i < 6; i++) {
            if (i < passwordLength) {
                if (i == 0) {
                    pinText1.setVisibility(View.VISIBLE);
                    pinLine1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    pinText2.setVisibility(View.VISIBLE);
                    pinLine2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    pinText3.setVisibility(View.VISIBLE);
                    pinLine3.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    pinText4.setVisibility(View.VISIBLE);
                    pinLine4.setVisibility(View.VISIBLE);
                } else if (i == 4) {
                    pinText5.setVisibility(View.VISIBLE);
                    pinLine5.setVisibility(View.VISIBLE);
                } else if (i == 5) {
                    pinText6.setVisibility(View.VISIBLE);
                }
            } else {
                if (i == 0) {
                    pinText1.setVisibility(View.GONE);
                    pinLine1.setVisibility(View.GONE);
                } else if (i == 1) {
                    pinText2.setVisibility(View.GONE);
                    pinLine2.setVisibility(View.GONE);
                } else if (i == 2) {
                    pinText3.setVisibility(View.GONE);
                    pinLine3.setVisibility(View.GONE);
                } else if (i == 3) {
                    pinText4.setVisibility(View.GONE);
                    pinLine4.setVisibility(View.GONE);
                } else if (i == 4) {
                    pinText5.setVisibility(View.GONE);
                    pinLine5.setVisibility(View.GONE);
                } else if (i == 5) {
                    pinText6.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Base class handling runs first; ids without a case here, such as the cover image, get
        // only that.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_0:
                appendDigit("0");
                break;
            case R.id.tv_1:
                appendDigit("1");
                break;
            case R.id.tv_2:
                appendDigit("2");
                break;
            case R.id.tv_3:
                appendDigit("3");
                break;
            case R.id.tv_4:
                appendDigit("4");
                break;
            case R.id.tv_5:
                appendDigit("5");
                break;
            case R.id.tv_6:
                appendDigit("6");
                break;
            case R.id.tv_7:
                appendDigit("7");
                break;
            case R.id.tv_8:
                appendDigit("8");
                break;
            case R.id.tv_9:
                appendDigit("9");
                break;
            // The backRL area acts as the backspace key.
            case R.id.backRL:
                deleteLastDigit();
                break;
            case R.id.tv_ok:
            case R.id.iv_ok:
                confirmPassword();
                break;
        }
    }

    /**
     * 输入密码
     */
    private void appendDigit(String digit) {
        // Ignores the digit once the entry is full, so with passwordLength 4 a fifth press leaves
        // "1234" unchanged and the display untouched.
        if (enteredPassword == null) {
            enteredPassword = "";
        }
        if (enteredPassword.length() >= passwordLength) { //已达到密码长度
            return;
        }
        enteredPassword = enteredPassword + digit;
        refreshPinDisplay();
    }

    /**
     * 删除最后一位
     */
    private void deleteLastDigit() {
        // Does nothing on an empty entry; otherwise drops the last character, e.g. "123" becomes
        // "12", and redraws.
        if (enteredPassword == null) {
            enteredPassword = "";
        }
        int length = enteredPassword.length();
        if (length <= 0) {
            return;
        }
        enteredPassword = enteredPassword.substring(0, length - 1);
        refreshPinDisplay();
    }

    /**
     * 刷新密码显示
     */
    private void refreshPinDisplay() {
        // Two passes: first blanks the slots from the current length up to passwordLength, then
        // writes each typed character into its slot. Example with passwordLength 4 and "93": slots
        // 3 and 4 are cleared, slot 1 shows 9 and slot 2 shows 3. The blanking pass is what
        // empties a slot after a backspace. Indices past 5 match no slot and are skipped.
        if (enteredPassword == null) {
            enteredPassword = "";
        }

        int inputLength = enteredPassword.length();
        for (int i = inputLength; i < passwordLength; i++) {
            if (i == 0) {
                pinText1.setText("");
            } else if (i == 1) {
                pinText2.setText("");
            } else if (i == 2) {
                pinText3.setText("");
            } else if (i == 3) {
                pinText4.setText("");
            } else if (i == 4) {
                pinText5.setText("");
            } else if (i == 5) {
                pinText6.setText("");
            }
        }

        for (int i = 0; i < inputLength; i++) {
            if (i == 0) {
                pinText1.setText(String.valueOf(enteredPassword.charAt(i)));
            } else if (i == 1) {
                pinText2.setText(String.valueOf(enteredPassword.charAt(i)));
            } else if (i == 2) {
                pinText3.setText(String.valueOf(enteredPassword.charAt(i)));
            } else if (i == 3) {
                pinText4.setText(String.valueOf(enteredPassword.charAt(i)));
            } else if (i == 4) {
                pinText5.setText(String.valueOf(enteredPassword.charAt(i)));
            } else if (i == 5) {
                pinText6.setText(String.valueOf(enteredPassword.charAt(i)));
            }
        }
    }

    /**
     * 确认密码
     */
    private void confirmPassword() {
        // An empty entry and an incomplete one both show the same tip and stop here, so the server
        // is asked only about entries of exactly passwordLength digits.
        if (StringUtil.isEmptyOrNull(enteredPassword)) {
            showToastShort(getResources().getString(R.string.room_pwd_no_tip));
            return;
        }
        if (enteredPassword.length() < passwordLength) {
            showToastShort(getResources().getString(R.string.room_pwd_no_tip));
            return;
        }
        if (mode == MODE_REQUEST) {
            //用输入的密码请求房间
            requestRoomWithPassword();
        } else if (mode == MODE_VERIFY) {
            // A local match launches the room directly; a mismatch, or a null expected password,
            // goes to the server with this room's number.
            boolean correct = isPasswordCorrect();
            if (correct) {
                // 密码正确，进入直播间
                Intent intent = new Intent();
                // Forwards the values read in onHandleIntent, plus PWDENTRY and ROOMQUICKSKIP set
                // to true.
                intent.putExtra("ROOMNUMBER", roomInfo.roomnumber);
                intent.putExtra("ROOMINFO", roomInfo);
                intent.putExtra("PAYMODESURE", payModeSure);
                intent.putExtra("PWDENTRY", true);
                intent.putExtra("ROOMQUICKSKIP", true);
                intent.putExtra("THISCOVER", cover);
                intent.putExtra("VIEWERSOURCE", viewerSource);
                intent.putExtra("ACTMODE", actMode);
                WatchLiveActivity.launch(PasswordEntryActivity.this, intent);
                overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
            } else {
                //由服务器校验输入的密码，通过后在onRequestRoomResult中进入直播间
                requestRoomWithPassword();
            }
        }
    }

    /**
     * 密码是否已由服务器确认
     */
    private boolean isPasswordCorrect() {
        // False whenever no expected password was supplied, which sends verify mode to the server.
        return password != null && password.equals(enteredPassword);
    }

    private void requestRoomWithPassword() {
        // In verify mode the current room number is sent with the password; in request mode null
        // is sent, so the server resolves the room from the password alone. The answer arrives
        // later as a RequestRoomData event.
        if (roomRequest == null) {
            roomRequest = new RoomManager(this);
        }
        roomRequest.requestRoomNumber(enteredPassword, mode == MODE_VERIFY ? roomInfo.roomnumber : null);
    }

    @Override
    protected void onDestroy() {
        // Stops the background loader; shutdownNow also interrupts a task that is still running.
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
        if (bitmapData != null) {
            Bitmap bitmap = bitmapData.bitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmapData = null;
        }
        // Pairs with the registration in onCreate so EventBus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread so the bitmap can be set on coverImage directly. A null or
     * recycled bitmap is skipped, but clear data is still posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(PwdBgBitmapData data) {
        if (data == null) {
            return;
        }
        Bitmap bitmap = data.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            coverImage.setImageBitmap(bitmap);
        }
        postClearData();
    }

    private void loadBackgroundBitmap() {
        // Each call submits a fresh LoadBackgroundTask, so in pager mode each rebuild of the
        // middle page starts another load.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new LoadBackgroundTask(this));
    }

    protected void postClearData() {
        // A single WatchliveClearData instance is created on first use and reposted on every call.
        if (clearData == null) {
            clearData = new WatchliveClearData();
        }
        EventBus.getDefault().post(clearData);
    }

    /**
     * 启动密码进入房间页面
     */
    public static void launch(Context context) {
        // 使用MODE_REQUEST模式，表示需要请求房间号
        Intent intent = new Intent(context, PasswordEntryActivity.class);
        // No PASSWORD extra is sent, so passwordLength stays at its default of 4.
        intent.putExtra("MODE", MODE_REQUEST);
        context.startActivity(intent);
    }

    public static void launchPasswordEntry(Activity activity, String password, RoomInfo roomInfo, String cover, String viewerSource) {
        // Verify mode with payModeSure false, no avatar URL and actMode 0.
        launchVerify(activity, password, roomInfo, cover, viewerSource, false, null, 0);
    }

    /**
     * 启动密码验证页面
     */
    public static void launchVerify(Activity activity, String password, RoomInfo roomInfo, String cover, String viewerSource, boolean payModeSure, String url, int actMode) {
        Intent intent = new Intent(activity, PasswordEntryActivity.class);
        // These keys must match the ones read in onHandleIntent.
        intent.putExtra("MODE", MODE_VERIFY);
        intent.putExtra("PASSWORD", password);
        intent.putExtra("ROOMINFO", roomInfo);
        intent.putExtra("THISCOVER", cover);
        intent.putExtra("VIEWERSOURCE", viewerSource);
        intent.putExtra("PAYMODESURE", payModeSure);
        intent.putExtra("URL", url);
        intent.putExtra("ACTMODE", actMode);
        activity.startActivity(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        // A missing MODE means MODE_REQUEST, which matches what launch() sends.
        mode = intent.getIntExtra("MODE", MODE_REQUEST);
        password = intent.getStringExtra("PASSWORD");
        cover = intent.getStringExtra("THISCOVER");
        viewerSource = intent.getStringExtra("VIEWERSOURCE");
        payModeSure = intent.getBooleanExtra("PAYMODESURE", false);
        roomInfo = (RoomInfo) intent.getSerializableExtra("ROOMINFO");
        url = intent.getStringExtra("URL");
        actMode = intent.getIntExtra("ACTMODE", 0);
        // Example: a PASSWORD of "123456" sets passwordLength to 6; an empty or missing one keeps
        // 4.
        if (!StringUtil.isEmptyOrNull(password)) {
            passwordLength = password.length();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The first selection of page 1 only sets the flag; only later selections of page 0 or 2
        // open that neighbour room.
        if (!middlePageSeen) {
            if (position == 1) {
                middlePageSeen = true;
            }
            return;
        }
        String roomnumber = null;
        String otherCover = null;
        // Page 0 maps to the room above and page 2 to the room below; page 1 leaves roomnumber
        // null and does nothing.
        if (position == 0) {
            roomnumber = roomInfo.room_top;
            otherCover = roomInfo.room_top_upload_cover;
        } else if (position == 2) {
            roomnumber = roomInfo.room_bottom;
            otherCover = roomInfo.room_bottom_upload_cover;
        }
        // Only a non-empty room number opens a room, and clear data is posted first. Unlike the
        // verified entry, no ROOMINFO or PWDENTRY is sent, only the number, the quick-skip flag
        // and the cover.
        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            postClearData();
            Intent intent = new Intent();
            intent.putExtra("ROOMNUMBER", roomnumber);
            intent.putExtra("ROOMQUICKSKIP", true);
            intent.putExtra("THISCOVER", otherCover);
            WatchLiveActivity.launch(PasswordEntryActivity.this, intent);
            overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class CoverPagerAdapter extends PagerAdapter {

        private Context context;
        private ArrayList<String> covers;

        public CoverPagerAdapter(Context context, ArrayList<String> covers) {
            this.context = context;
            this.covers = covers;
        }

        @Override
        public int getCount() {
            // Fixed at three regardless of the list, so covers must hold three entries for
            // get(position) on pages 0 and 2.
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            // Cover pages show the placeholder drawable first and then load the remote image when
            // a cover path exists, so an empty path keeps the placeholder.
            if (position == 0 || position == 2) {
                String cover = covers.get(position);
                view = LayoutInflater.from(context).inflate(R.layout.layout_room_cover, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_cover);
                ImageLoader.loadResource(context, imageView, R.drawable.cover_pre);
                if (!StringUtil.isEmptyOrNull(cover)) {
                    ImageLoader.loadImage(context, imageView, ApiUrls.imageUrl(cover));
                }
            } else if (position == 1) {
                //显示输入密码的界面
                view = LayoutInflater.from(context).inflate(R.layout.activity_passwordentry_nopager, null);
                // Rebinds the activity's view fields to this page, repeats the setup that
                // onInitViews and onSetListener skip in pager mode, and starts the background
                // load.
                RelativeLayout parentRL = (RelativeLayout) view.findViewById(R.id.parentRL);
                bindViews(parentRL);
                updatePinVisibility();
                bindClickListeners();
                loadBackgroundBitmap();
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added.
            container.removeView((View) object);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestRoomResult(RequestRoomData data) {
        // In verify mode the event only means the server accepted the typed digits; its roomnumber
        // is not used. Copying enteredPassword into password makes the second confirmPassword pass
        // isPasswordCorrect and launch the current room.
        if (mode == MODE_VERIFY) {
            password = enteredPassword;//服务器已确认此密码
            confirmPassword();
            return;
        }
        // Request mode launches the room number the server resolved from the password.
        Intent intent = new Intent();
        intent.putExtra("ROOMNUMBER", data.roomnumber);
        intent.putExtra("PWDENTRY", true);
        intent.putExtra("ROOMQUICKSKIP", true);
        WatchLiveActivity.launch(PasswordEntryActivity.this, intent);
        overridePendingTransition(R.anim.activity_in_alpha, R.anim.activity_out_alpha);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the subscriber is in place for any event posted
        // while the base class creates the activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }
}
