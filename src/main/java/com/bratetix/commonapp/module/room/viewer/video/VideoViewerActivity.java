/*
 * Shows one post's recorded video: initIntent reads the room info and post id from the launching
 * intent, initViews fills the poster's avatar and nickname from that room info and mounts the
 * comment list for the post, and initListeners wires the report, close and publish buttons and the
 * follow button. initViews reads roomInfo, so it relies on initIntent having run first. The screen
 * is registered on EventBus from initViews until onDestroy, and while registered it refreshes the
 * comment list whenever a comment lands on this same post.
 */
package com.bratetix.commonapp.module.room.viewer.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.comments.AddCommentOK;
import com.bratetix.commonapp.module.dynamic.comments.CommentRequest;
import com.bratetix.commonapp.module.room.viewer.video.dialog.ReportDialog;
import com.bratetix.commonapp.module.room.viewer.videodianping.DianPingCommentsFragment;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The recorded video of a post (WatchLiveActivity, MODE2 2): the poster with the follow button, the
 * video, the post's comments under it (DianPingCommentsFragment) with an input, and the report of
 * the post. The player is a renderer: a plain surface stands in for it.
 */
public class VideoViewerActivity extends BaseActivity {

    /**
     * The intent is used directly, so it must not be null; it should carry the ROOMINFO and
     * DYNAMICID extras read by initIntent.
     */
    public static void launch(Context context, Intent intent) {
        intent.setClass(context, VideoViewerActivity.class);
        context.startActivity(intent);
    }

    private RoomInfo roomInfo;
    private String dynamicId;
    private VideoAnchorAvatar anchorAvatar;
    private ReportDialog reportDialog;
    private DianPingCommentsFragment commentsFragment;
    private EditText commentEdit;
    private CommentRequest commentRequest;

    @Override
    protected void initIntent(Intent intent) {
        // roomInfo must be present: initViews reads its nickname and the follow listener its
        // userid. dynamicId may be absent; onAddCommentOK then never refreshes.
        roomInfo = (RoomInfo) intent.getSerializableExtra("ROOMINFO");
        dynamicId = intent.getStringExtra("DYNAMICID");
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_viewer);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        anchorAvatar = (VideoAnchorAvatar) findViewById(R.id.videoAnchorAvatar);
        anchorAvatar.setUserInfo(roomInfo);
        ((TextView) findViewById(R.id.tv_nickname)).setText(roomInfo.nickname);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        // The fragment lists the comments whose target is this post's id, and its refresh is
        // driven by onAddCommentOK.
        commentsFragment = new DianPingCommentsFragment();
        commentsFragment.setType(""); // the post's own comments, not the masters' (type_ming_shi)
        commentsFragment.setTargetId(dynamicId);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_comments, commentsFragment).commit();
        // Paired with the unregister in onDestroy; without it this screen would keep receiving
        // AddCommentOK after closing.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCommentOK(AddCommentOK event) {
        // Only a comment on this post refreshes the list: an event for post "42" while showing
        // "42" reloads it, one for "43" is ignored.
        if (dynamicId != null && dynamicId.equals(event.dynamicid)) {
            commentsFragment.refresh();
        }
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        findViewById(R.id.tv_report).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        anchorAvatar.setListener(new VideoAnchorAvatar.Listener() {
            @Override
            public void onFollowClick() {
                // Follows the poster by the user id taken from roomInfo.
                new UserActionManager(getApplication()).followByUserId(VideoViewerActivity.this, roomInfo.userid, null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then this screen's own buttons.
        super.onClick(v);
        if (v.getId() == R.id.tv_report) {
            // The dialog and its listener are built on the first report tap and reused afterwards,
            // so the listener is set only once.
            if (reportDialog == null) {
                reportDialog = new ReportDialog(this);
                reportDialog.setListener(new ReportDialog.ReportListener() {
                    @Override
                    public void onReportSubmit(String reason) {
                        // Reports this post with the reason chosen in the dialog.
                        new DynamicManager(getApplication()).reportPost(VideoViewerActivity.this, dynamicId, reason);
                    }
                });
            }
            reportDialog.show();
        } else if (v.getId() == R.id.tv_publish) {
            if (commentRequest == null) {
                commentRequest = new CommentRequest(getApplication());
            }
            // The typed text is sent as is, and the input is cleared at once without waiting for
            // the result; the list itself updates later through onAddCommentOK.
            commentRequest.addComment(this, dynamicId, commentEdit.getText().toString(), null);
            commentEdit.setText("");
        } else if (v.getId() == R.id.iv_close) {
            finish();
        }
    }
}
