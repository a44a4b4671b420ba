/*
 * Screen for picking one of three comment permission choices and returning it to the caller.
 * Tapping a row builds a new CommentSettingData with a type code (0 for the all row, 1 for the
 * friend row, 2 for the none row) and its display string, and marks only that row's icon as
 * selected. Submit returns the last choice under the extra key COMMENTSETTING with RESULT_OK and
 * then closes; back only closes.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;

public class CommentSettingActivity extends BaseTitleActivity {

    private LinearLayout allLayout;
    private LinearLayout friendLayout;
    private LinearLayout noneLayout;
    private ImageView backIcon;
    private ImageView noneIcon;
    private ImageView friendIcon;
    private ImageView allIcon;
    private TextView submitView;
    /**
     * Null until a row is tapped; each tap replaces it with a new object rather than editing the
     * old one.
     */
    private CommentSettingData setting;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        noneIcon = (ImageView) findViewById(R.id.iv_status_none);
        friendIcon = (ImageView) findViewById(R.id.iv_status_friend);
        allIcon = (ImageView) findViewById(R.id.iv_status_all);
        noneLayout = (LinearLayout) findViewById(R.id.noneLL);
        friendLayout = (LinearLayout) findViewById(R.id.friendLL);
        allLayout = (LinearLayout) findViewById(R.id.allLL);
        submitView = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment_setting);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backIcon.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        noneLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.allLL:
                setting = new CommentSettingData();
                setting.type = 0;
                setting.typename = getResources().getString(R.string.publish_comment_all);
                // After any row tap exactly one of the three icons is selected, so the icons match
                // the stored type.
                noneIcon.setSelected(false);
                friendIcon.setSelected(false);
                allIcon.setSelected(true);
                break;
            case R.id.friendLL:
                setting = new CommentSettingData();
                setting.type = 1;
                setting.typename = getResources().getString(R.string.publish_comment_friend);
                noneIcon.setSelected(false);
                friendIcon.setSelected(true);
                allIcon.setSelected(false);
                break;
            case R.id.noneLL:
                setting = new CommentSettingData();
                setting.type = 2;
                setting.typename = getResources().getString(R.string.publish_comment_no);
                noneIcon.setSelected(true);
                friendIcon.setSelected(false);
                allIcon.setSelected(false);
                break;
            case R.id.tv_submit:
                // If no row was tapped, submit sets no result, so the caller gets the default
                // RESULT_CANCELED with no data.
                if(setting!=null){
                    Intent intent = new Intent();
                    // PublishTxtActivity reads the object back under this same key.
                    intent.putExtra("COMMENTSETTING", setting);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
        }
    }
}
