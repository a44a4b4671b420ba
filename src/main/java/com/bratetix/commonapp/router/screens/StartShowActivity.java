/*
 * Gathers a show's title, password, tag and cover, starts the show on the server, and opens the
 * anchor room. Taps on start copy the form and the chosen tag or game into a RoomManager and call
 * startShow. The answer comes back through EventBus as a StartShowResult. On success, a RoomInfo
 * is built from the cached user and the form, and LiveAnchorActivity is launched; a
 * FinishStartShowEvent then closes this screen. Subclasses change only roomType and what the tag
 * row opens.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.room.RoomManager;
import com.bratetix.commonapp.module.room.anchor.LiveAnchorActivity;
import com.bratetix.commonapp.module.room.anchor.start.BaseStartShowActivity;
import com.bratetix.commonapp.module.room.anchor.start.FinishStartShowEvent;
import com.bratetix.commonapp.module.room.taglist.CateSelectCallback;
import com.bratetix.commonapp.module.room.taglist.TagListDialog;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.pojo.room.StartShowResult;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lib.util.StringUtil;

/**
 * Start a video show (from a chat group too: GROUPID): the title, an optional room password, the live tag (TagListDialog, the
 * server's live tags) and the cover (the live cover screen uploads it), then the show starts on the server
 * (RoomManager.startShow) and the anchor room opens with its result. Closes once the anchor room is up
 * (FinishStartShowEvent).
 */
public class StartShowActivity extends BaseStartShowActivity implements BaseActivity2 {
    private EditText titleEdit;
    private EditText pwdEdit;
    private RoomManager roomManager;
    private String groupId;//从群聊开播时的群
    private ImageView coverView;
    private TextView tagText;
    private TagListDialog tagDialog;
    /**
     * Set only by the tag dialog. It stays null until a tag is picked and is sent as it is, both
     * as the cate id and as TAGID.
     */
    private String tagId;
    /**
     * Protected so that the game subclass can set it from its game list; it stays null for other
     * show types.
     */
    protected String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate and unregistering in onDestroy means result events
        // reach only this live screen.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The room_type sent when the show starts: "" for video. */
    protected String roomType() {
        return "";
    }

    @Override
    protected void onGetIntent(Intent intent) {
        groupId = intent.getStringExtra("GROUPID");
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_startshow);
    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        titleEdit = (EditText) findViewById(R.id.et_title);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        tagText = (TextView) findViewById(R.id.tv_tag);
    }

    @Override
    protected void onResume() {
        // The cover is reloaded on every resume, so a cover uploaded on the cover screen opened
        // from iv_cover shows when the user returns. Nothing is loaded while live_banner is empty.
        super.onResume();
        String cover = UserCache.getInstance().getCache().live_banner;
        if (!StringUtil.isEmptyOrNull(cover)) {
            ImageLoader.loadImage(this, coverView, ApiUrls.imageUrl(cover));
        }
    }

    @Override
    protected void onSetListener(Bundle savedInstanceState) {
        findViewById(R.id.tv_start).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        coverView.setOnClickListener(this);
        tagText.setOnClickListener(this);
    }

    /** The tag row: the live tags (a game show picks its game there instead). */
    protected void showTagDialog() {
        // The dialog is built once and reused, so its listener is set only once.
        if (tagDialog == null) {
            tagDialog = new TagListDialog(this);
            tagDialog.setSelectListener(new CateSelectCallback() {
                @Override
                public void onCateSelected(String name, String cateid) {
                    tagId = cateid;
                    setTagName(name);
                }
            });
        }
        tagDialog.show();
    }

    protected void setTagName(String name) {
        tagText.setText(name);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the ids below are handled after it.
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            finish();
        } else if (v.getId() == R.id.iv_cover) {
            ActivityRouter.getActivity("EDITRECOVERACTIVITY").navigate(this, new Intent());
        } else if (v.getId() == R.id.tv_tag) {
            showTagDialog();
        } else if (v.getId() == R.id.tv_start && checkCanStart(true)) {
            if (roomManager == null) {
                roomManager = new RoomManager(this);
            }
            roomManager.setTitle(titleEdit.getText().toString().trim());
            roomManager.setPassword(pwdEdit.getText().toString().trim());
            roomManager.setRoomType(roomType());
            roomManager.setGroupId(groupId);
            roomManager.setCateId(tagId);
            roomManager.setGameId(gameId);
            roomManager.startShow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartShowResult(StartShowResult result) {
        // On error, the message is shown and the screen stays open, so the user can change the
        // form and press start again.
        if (result.isStartError()) {
            showToastShort(result.getErrorMsg(getResources()));
            return;
        }
        UserCache user = UserCache.getInstance().getCache();
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.userid = user.userid;
        roomInfo.roomnumber = user.usernumber;
        roomInfo.nickname = user.nickname;
        roomInfo.update_avatar_time = user.update_avatar_time;
        // Room type, tag and title come from the same sources as the request, so the anchor room
        // gets what was sent.
        roomInfo.room_type = roomType();
        roomInfo.showercateid = tagId;
        roomInfo.upload_cover = user.live_banner;
        roomInfo.showtitle = titleEdit.getText().toString().trim();
        Intent intent = new Intent(this, LiveAnchorActivity.class);
        intent.putExtra("ROOMINFO", roomInfo);
        intent.putExtra("ROOMNUMBER", user.usernumber);
        intent.putExtra("TITLE", roomInfo.showtitle);
        // The room password passed on is the one in the server's result, not the text of the
        // password field.
        intent.putExtra("ROOMPWD", result.roompwd);
        intent.putExtra("TAGID", tagId);
        intent.putExtra("GAMEID", gameId);
        intent.putExtra("start_show_result", result);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnchorRoomOpened(FinishStartShowEvent event) {
        // The screen closes only when the anchor room reports it is up, not when the room is
        // launched.
        finish();
    }

    /** Opens this start screen (the router keys create one to navigate with, creating an empty intent when given null). */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // getClass() makes each subclass instance open its own class; for example, a
        // StartVoiceShowActivity opens StartVoiceShowActivity.
        intent.setClass(activity, getClass());
        activity.startActivity(intent);
    }
}
