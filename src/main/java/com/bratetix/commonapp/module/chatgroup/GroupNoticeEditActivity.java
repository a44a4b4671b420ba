/*
 * Edits a group's announcement. The text starts from the "CONTENT" extra, and a counter shows its
 * length against a 500 limit. OK posts a SetGroupNoticeEvent for another subscriber to send. The
 * screen then waits for a GroupInfoChangeEvent whose group id is the "G"-prefixed id and whose
 * announcement equals the submitted text. On that match it returns the text as a RESULT_OK result,
 * posts SetGroupNoticeResultEvent and finishes.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.chatgroup.event.GroupInfoChangeEvent;
import com.bratetix.commonapp.module.chatgroup.event.SetGroupNoticeEvent;
import com.bratetix.commonapp.module.chatgroup.event.SetGroupNoticeResultEvent;
import com.kyleduo.switchbutton.SwitchButton;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupNoticeEditActivity extends BaseRouterActivity {

    /**
     * Upper bound shown in the character counter. Here it only feeds the counter text.
     */
    private final static int MAX_LENGTH = 500;
    private ImageView backView;
    private TextView okView;
    EditText noticeEdit;
    TextView textCountView;
    private SwitchButton todoSwitch;
    private String groupId;
    /**
     * Holds the starting text from the intent, and after submitting it holds the submitted text.
     * onGroupInfoChangeEvent compares incoming announcements with it.
     */
    private String notice;

    private void submitNotice() {
        notice = noticeEdit.getText().toString();
        // Empty text shows a toast and posts nothing, so the screen stays open.
        if (StringUtil.isEmptyOrNull(notice)) {
            showToastRes(R.string.edit_group_notice_4);
            return;
        }
        SetGroupNoticeEvent event = new SetGroupNoticeEvent();
        event.groupid = groupId;
        event.notice = notice;
        // The switch state travels as the string "1" or "0".
        if (todoSwitch.isChecked()) {
            event.is_todo = "1";
        } else {
            event.is_todo = "0";
        }
        EventBus.getDefault().post(event);
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        groupId = intent.getStringExtra("GROUPID");
        notice = intent.getStringExtra("CONTENT");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        okView = (TextView) findViewById(R.id.tv_ok);
        noticeEdit = (EditText) findViewById(R.id.et_what);
        textCountView = (TextView) findViewById(R.id.tv_txt_num);
        todoSwitch = (SwitchButton) findViewById(R.id.sb_todo);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // The counter receives the current length and the limit. For example, a starting text
        // "hello" passes 5 and 500 to the et_txt_num format.
        if (!StringUtil.isEmptyOrNull(notice)) {
            noticeEdit.setText(notice);
            textCountView.setText(String.format(getString(R.string.et_txt_num), notice.length
                    (), MAX_LENGTH));
        } else {
            textCountView.setText(String.format(getString(R.string.et_txt_num), 0, MAX_LENGTH));
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_notice_edit);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        okView.setOnClickListener(this);
        // GroupNoticeTextWatcher handles edits to the text after the initial fill.
        noticeEdit.addTextChangedListener(new GroupNoticeTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                submitNotice();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the change event can be received once a submission
        // is made.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ASYNC delivery runs this handler on a background thread, not the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGroupInfoChangeEvent(GroupInfoChangeEvent event) {
        // The change event uses a "G"-prefixed id, so groupId "123" matches "G123". The text must
        // equal the submitted notice exactly.
        if (event.groupid.equals("G" + groupId) && event.announcement.equals(notice)) {
            Intent intent = new Intent();
            // The new text goes back under "CONTENT", which the caller reads in onActivityResult.
            intent.putExtra("CONTENT", notice);
            setResult(RESULT_OK, intent);
            EventBus.getDefault().post(new SetGroupNoticeResultEvent());
            finish();
        }
    }

    @Override
    protected void afterInitViews(Bundle savedInstanceState) {

    }

}
