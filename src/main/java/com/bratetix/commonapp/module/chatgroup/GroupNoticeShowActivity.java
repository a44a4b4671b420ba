/*
 * Displays a group's announcement from the ChatGroupInfoData passed as the "data" extra. The edit
 * button is visible only when that data reports the viewer as master. Tapping it opens
 * GroupNoticeEditActivity with request code 104 and passes the group id and the current text. When
 * that screen returns RESULT_OK with non-empty "CONTENT", both the held data and the visible text
 * are updated.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoData;

import lib.util.StringUtil;

public class GroupNoticeShowActivity extends BaseRouterActivity {


    private ImageView backView;
    private TextView editView;
    private TextView contentView;
    private ChatGroupInfoData groupInfo;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        groupInfo = (ChatGroupInfoData) intent.getSerializableExtra("data");
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        editView = (TextView) findViewById(R.id.tv_edit);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Without the "data" extra the views stay unset and afterInitViews finishes the activity.
        if (groupInfo == null) {
            return;
        }
        // Non-masters keep the button's space but cannot see or tap it.
        if (groupInfo.isMaster()) {
            editView.setVisibility(View.VISIBLE);
        } else {
            editView.setVisibility(View.INVISIBLE);
        }
        // An empty announcement shows a placeholder string instead of a blank area.
        if (StringUtil.isEmptyOrNull(groupInfo.announcement)) {
            contentView.setText(getString(R.string.edit_group_notice_3));
        } else {
            contentView.setText(groupInfo.announcement);
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_notice_show);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        editView.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 104 is the request code used by openEditNotice, so results from other launches are
        // ignored.
        if (resultCode == RESULT_OK && requestCode==104) {
            String notice = data.getStringExtra("CONTENT");
            // An empty returned text leaves the current announcement unchanged.
            if(!StringUtil.isEmptyOrNull(notice)){
                // The held data is updated as well, so a second edit starts from the new text.
                groupInfo.announcement = notice;
                contentView.setText(notice);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                openEditNotice();
                break;
        }
    }

    private void openEditNotice() {
        Intent intent = new Intent(this, GroupNoticeEditActivity.class);
        // The edit screen reads these same "GROUPID" and "CONTENT" keys in its parseIntent.
        intent.putExtra("GROUPID", groupInfo.groupid);
        intent.putExtra("CONTENT", groupInfo.announcement);
        startActivityForResult(intent, 104);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void afterInitViews(Bundle savedInstanceState) {
        // Missing data closes the screen. initViews has already skipped filling the views in that
        // case.
        if(groupInfo==null){
            finish();
            return;
        }
    }

}
