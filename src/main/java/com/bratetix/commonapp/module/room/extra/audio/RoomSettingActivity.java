/*
 * Edits a room's settings and hands the result back as an event. Current values arrive as intent
 * extras and fill the screen in initData. Title, profile and file share are edited in a separate
 * screen, whose RoomTxtEditData result returns over EventBus to onTxtChange. Category and room
 * type come from dialogs whose listeners write cateId, newRoomType and the labels directly.
 * submitSettings gathers the shown values into a ChangeRoomSettingData, posts it on EventBus and
 * finishes, leaving the subscriber to apply the change. The activity stays registered on EventBus
 * from onCreate to onDestroy.
 */
package com.bratetix.commonapp.module.room.extra.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.show.ShowCateCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.dialog.confirm.TagSelectDialog;
import com.bratetix.commonapp.module.room.extra.audio.edit.RoomTxtEditData;
import com.bratetix.commonapp.module.room.extra.audio.edit.RoomTypeChangerDialog;
import com.bratetix.commonapp.module.room.extra.audio.setting.VoiceRoomTypeConfig;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomSettingActivity extends BaseRouterActivity implements BaseActivity2 {

    private ImageView backView;
    private TextView submitView;
    private EditText titleEdit;
    private TextView titleView;
    private EditText profileEdit;
    private TextView profileView;
    private SwitchButton recommendSwitch;
    private TextView fileShareView;
    private LinearLayout blacklistLayout;
    /**
     * title, roomProfile and fileShare start from the intent and are replaced by each edit result,
     * so reopening an editor shows the latest text.
     */
    private String title;
    private String roomProfile;
    private String fileShare;
    private String roomType;
    /**
     * Package-private so CateSelectListener can overwrite it with the picked category id.
     */
    String cateId;
    private String roomNumber;
    private boolean hasPwd;
    private LinearLayout roomTitleLayout;
    private LinearLayout roomProfileLayout;
    private LinearLayout fileShareLayout;
    private LinearLayout tagLayout;
    private LinearLayout roomTypeLayout;
    private LinearLayout changeBgLayout;
    /**
     * tagView, roomTypeView and newRoomType are package-private because the dialog listeners write
     * them. newRoomType stays null until a type is picked.
     */
    TextView tagView;
    TextView roomTypeView;
    String newRoomType;
    private RoomTypeChangerDialog roomTypeDialog;
    /**
     * One instance shared by the three text editors. Each click overwrites its content and type
     * before it goes into the intent.
     */
    private RoomTxtEditData txtEditData;
    private TagSelectDialog cateDialog;


    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        title = intent.getStringExtra("SHOWTITLE");
        roomProfile = intent.getStringExtra("ROOMPROFILE");
        fileShare = intent.getStringExtra("ROOMFILESHARE");
        roomType = intent.getStringExtra("ROOMTYPE");
        cateId = intent.getStringExtra("CATEID");
        roomNumber = intent.getStringExtra("ROOMNUMBER");
        // Defaults to false when the extra is absent.
        hasPwd = intent.getBooleanExtra("ROOM_HAS_PWD", false);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_back);
        submitView = findViewById(R.id.tv_submit);
        titleEdit = findViewById(R.id.et_room_title);
        titleView = findViewById(R.id.tv_roomtitle);
        profileEdit = findViewById(R.id.et_room_profile);
        profileView = findViewById(R.id.tv_roomprofile);
        blacklistLayout = findViewById(R.id.blacklistLL);
        recommendSwitch = findViewById(R.id.sb_tuijian);
        tagView = findViewById(R.id.tv_biaoqian);
        tagLayout = findViewById(R.id.biaoqianLL);
        roomTitleLayout = findViewById(R.id.roomtitleLL);
        roomProfileLayout = findViewById(R.id.roomprofileLL);
        roomTypeView = findViewById(R.id.tv_roomtype);
        roomTypeLayout = findViewById(R.id.roomtypeLL);
        changeBgLayout = findViewById(R.id.changebgLL);
        fileShareLayout = findViewById(R.id.fileshareLL);
        fileShareView = findViewById(R.id.tv_fileshare);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_setting);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        if (blacklistLayout != null) {
            blacklistLayout.setOnClickListener(this);
        }
        if (roomTitleLayout != null) {
            roomTitleLayout.setOnClickListener(this);
        }
        if (roomProfileLayout != null) {
            roomProfileLayout.setOnClickListener(this);
        }
        if (fileShareLayout != null) {
            fileShareLayout.setOnClickListener(this);
        }
        if (tagLayout != null) {
            tagLayout.setOnClickListener(this);
        }
        if (roomTypeLayout != null) {
            roomTypeLayout.setOnClickListener(this);
        }
        if (changeBgLayout != null) {
            changeBgLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                // Leaving by back posts nothing, so edits made on this screen are dropped.
                break;
            case R.id.tv_submit:
                submitSettings();
                break;
            case R.id.blacklistLL:
                // The blacklist is not opened here. The event is left to whichever subscriber
                // receives it, and this screen closes.
                EventBus.getDefault().post(new OpenBlacklistClickData());
                finish();
                break;
            case R.id.roomtitleLL:
                Intent titleIntent = new Intent();
                getTxtEditData().edit_content = title;
                // edit_type picks the field on return: 0 for title, 1 for profile, 2 for file
                // share, as matched in onTxtChange.
                getTxtEditData().edit_type = 0;
                titleIntent.putExtra("ROOMTXTEDIT", getTxtEditData());
                ActivityRouter.getActivity("ROOMTXTEDITACTIVITY").start(this, titleIntent);
                break;
            case R.id.roomprofileLL:
                Intent profileIntent = new Intent();
                getTxtEditData().edit_content = roomProfile;
                getTxtEditData().edit_type = 1;
                profileIntent.putExtra("ROOMTXTEDIT", getTxtEditData());
                ActivityRouter.getActivity("ROOMTXTEDITACTIVITY").start(this, profileIntent);
                break;
            case R.id.fileshareLL:
                Intent fileshareintent = new Intent();
                getTxtEditData().edit_content = fileShare;
                getTxtEditData().edit_type = 2;
                fileshareintent.putExtra("ROOMTXTEDIT", getTxtEditData());
                ActivityRouter.getActivity("ROOMTXTEDITACTIVITY").start(this, fileshareintent);
                break;
            case R.id.biaoqianLL:
                showCateDialog();
                break;
            case R.id.roomtypeLL:
                // When the shown type equals the roomtype_txt_paidan text, only a hint toast
                // appears and the type dialog stays closed.
                if (roomTypeView.getText().equals(getResources().getString(R.string.roomtype_txt_paidan))) {
                    showToast(getResources().getString(R.string.roomtype_txt_paidan_hint));
                    return;
                }
                showRoomTypeDialog();
                break;
            case R.id.changebgLL:
                Intent intent = new Intent();
                // Passes the room number and the current user's token as query parameters to the
                // page opened in WEBACTIVITY.
                intent.putExtra("URL", ApiUrls.apiBaseUrl + "/iumobile/h5/templates/roombg.html?roomnumber=" + roomNumber + "&token=" + UserCache.getInstance().getCache().token);
                ActivityRouter.getActivity("WEBACTIVITY").start(this, intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the subscription is in place before anything the
        // base onCreate does. The unregister in onDestroy keeps EventBus from holding this
        // activity after it ends.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread so the TextViews can be updated. Edit types other than 0, 1 and 2
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTxtChange(RoomTxtEditData data) {
        if (data.edit_type == 0) {
            title = data.edit_content;
            titleView.setText(data.edit_content);
        } else if (1 == data.edit_type) {
            roomProfile = data.edit_content;
            profileView.setText(data.edit_content);
        } else if (2 == data.edit_type) {
            fileShare = data.edit_content;
            fileShareView.setText(data.edit_content);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Empty values leave the layout's own text in place rather than blanking it.
        if (!StringUtil.isEmptyOrNull(title)) {
            if (titleView != null) {
                titleView.setText(title);
            }
            if (titleEdit != null) {
                titleEdit.setText(title);
            }

        }
        if (!StringUtil.isEmptyOrNull(roomProfile)) {
            if (profileView != null) {
                profileView.setText(roomProfile);
            }
            if (profileEdit != null) {
                profileEdit.setText(roomProfile);
            }
        }
        if (roomTypeView != null) {
            // This runs even when roomType is null. Null handling is left to typeDisplayName.
            roomTypeView.setText(VoiceRoomTypeConfig.typeDisplayName(getResources(), roomType));
        }

        updateCateName();
    }

    private void submitSettings() {
        String newTitle = null;
        if (titleEdit != null) {
            // When both views exist, the TextView wins because it is read second, and it is the
            // label that onTxtChange keeps current.
            newTitle = titleEdit.getText().toString();
        }
        if (titleView != null) {
            newTitle = titleView.getText().toString();
        }
        // Only an empty non-null title blocks submission. When neither title view exists, newTitle
        // stays null and is sent as it is.
        if (StringUtil.isEmptyOrNull(newTitle) && newTitle != null) {
            showToast(getResources().getString(R.string.roomsetting_showtitle_notip));
            return;
        }

        String newProfile = null;
        if (profileEdit != null) {
            newProfile = profileEdit.getText().toString();
        }
        if (profileView != null) {
            newProfile = profileView.getText().toString();
        }

        // Unlike the title, the profile and file share are sent as "" rather than null when empty.
        if (StringUtil.isEmptyOrNull(newProfile)) {
            newProfile = "";
        }

        String fileShareText = null;
        if (fileShareView != null) {
            fileShareText = fileShareView.getText().toString();
        }
        if (StringUtil.isEmptyOrNull(fileShareText)) {
            fileShareText = "";
        }

        ChangeRoomSettingData settingChange = new ChangeRoomSettingData();
        settingChange.roomprofile = newProfile;
        settingChange.fileshare = fileShareText;
        settingChange.showtitle = newTitle;
        // The password setting is kept ("0") whether or not the room has one. The values "-1"
        // and "1" are never used here.
        if (!hasPwd) {
            settingChange.keepPwd();
        } else {
            settingChange.keepPwd();
        }
        // roomtypechanged is true only for a picked type that differs from the original. For
        // example, roomType "a" with newRoomType "a" gives false and leaves roomtype null, while
        // newRoomType "b" gives true with roomtype "b".
        if (StringUtil.isEmptyOrNull(newRoomType)) {
            settingChange.roomtypechanged = false;
        } else {
            if (newRoomType.equals(roomType)) {
                settingChange.roomtypechanged = false;
            } else {
                settingChange.roomtypechanged = true;
                settingChange.roomtype = newRoomType;
            }
        }

        // Sent as it is, even when null or unchanged from the intent.
        settingChange.cateid = cateId;
        EventBus.getDefault().post(settingChange);
        finish();
    }

    private void updateCateName() {
        // With no cateId, the tag label keeps whatever text the layout gave it.
        if (StringUtil.isEmptyOrNull(cateId)) {
            return;
        }
        if (tagView != null) {
            ArrayList<TagItem> cateCache = ShowCateCache.getCateCache(getApplication());
            // An empty or missing cache blanks the label. Otherwise the first item whose id
            // matches sets the label, and no match leaves it unchanged.
            if (ListUtil.isEmptyOrNull(cateCache)) {
                tagView.setText("");
                return;
            } else {
                for (TagItem tagItem : cateCache) {
                    if (tagItem.id.equals(cateId)) {
                        tagView.setText(tagItem.name);
                        return;
                    }
                }
            }
        }
    }

    private void showCateDialog() {
        // Built once and reused, so the same dialog object and listener serve every opening.
        if (cateDialog == null) {
            cateDialog = new TagSelectDialog(this);
            cateDialog.setListener(new CateSelectListener(this));
        }
        cateDialog.show();
    }

    private RoomTxtEditData getTxtEditData() {
        if (txtEditData == null) {
            txtEditData = new RoomTxtEditData();
        }
        return txtEditData;
    }


    private void showRoomTypeDialog() {
        // Follows the same lazy, single-instance pattern as showCateDialog.
        if (roomTypeDialog == null) {
            roomTypeDialog = new RoomTypeChangerDialog(this);
            roomTypeDialog.setListener(new RoomTypeSelectListener(this));
        }
        roomTypeDialog.show();
    }

    /**
     * Reuses the caller's intent, keeping extras such as SHOWTITLE and ROOMNUMBER for initIntent,
     * and overwrites its target class.
     */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, RoomSettingActivity.class);
        activity.startActivity(intent);
    }
}
