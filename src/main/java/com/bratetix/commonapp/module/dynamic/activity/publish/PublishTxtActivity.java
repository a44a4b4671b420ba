/*
 * Text-only publish screen. On start it asks TagListController for publish tags; the EventBus
 * reply fills the tag list and preselects its first entry. The comment setting begins as "all"
 * (type 0) and can be replaced by the result of CommentSettingActivity. On submit the typed text
 * must be non-empty. DynamicPublisher.publishText then receives the text, the chosen tag id or an
 * empty string, and the comment type as a string. EventBus registration lasts from onCreate to
 * onDestroy.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.module.taglist.dynamictag.PublishTagStatus;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.router.base.BaseActivity2;

import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishTxtActivity extends BaseTitleActivity implements BaseActivity2 {

    private ImageView backView;
    TextView tagView;
    private TextView submitView;
    private EditText contentEdit;
    /**
     * Created on the first submit and reused for later ones.
     */
    private DynamicPublisher publishRequest;
    private String content;
    private TagListController tagListRequest;
    private ArrayList<TagItem> tags;
    private LinearLayout commentSettingLayout;

    /**
     * A caller's intent keeps its extras and only has its target class replaced; a null intent is
     * replaced by a fresh one.
     */
    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, PublishTxtActivity.class);
        } else {
            intent.setClass(context, PublishTxtActivity.class);
        }
        context.startActivity(intent);
    }

    private TextView commentSettingText;
    private CommentSettingData commentSetting;

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadTags();
    }

    private void loadTags() {
        // The list is created once and afterwards only cleared and refilled, so the same instance
        // stays in place.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        if (tagListRequest == null) {
            tagListRequest = new TagListController(getApplication());
        }
        tagListRequest.loadPublishTags();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        tagView = (TextView) findViewById(R.id.tv_tag);
        submitView = (TextView) findViewById(R.id.tv_submit);
        contentEdit = (EditText) findViewById(R.id.et_text);
        commentSettingLayout = (LinearLayout) findViewById(R.id.publishcommentLL);
        commentSettingText = (TextView) findViewById(R.id.tv_publish_comment);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // A default setting exists only when the layout has the comment-setting text; without it
        // commentSetting stays null and submit sends a null comment type.
        if (commentSettingText != null) {
            commentSetting = new CommentSettingData();
            commentSetting.typename = getResources().getString(R.string.publish_comment_all);
            commentSetting.type = 0;
            commentSettingText.setText(commentSetting.typename);
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_txt);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        tagView.setOnClickListener(this);
        if (commentSettingLayout != null) {
            commentSettingLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tag:
                showTagDialog();
                break;
            case R.id.publishcommentLL:
                Intent intent = new Intent(this, CommentSettingActivity.class);
                // Request code 20 is matched again in onActivityResult.
                startActivityForResult(intent, 20);
                break;
            case R.id.tv_submit:
                submitPublish();
                break;
        }
    }

    private void submitPublish() {
        hideSoftInput(contentEdit);
        content = contentEdit.getText().toString();
        if (StringUtil.isEmptyOrNull(content)) {
            showToastShort(getResources().getString(R.string.publish_edit_hint));
            return;
        }
        if (publishRequest == null) {
            publishRequest = new DynamicPublisher(getApplication());
        }
        // Stays an empty string, not null, when no tag is selected, for example when the tag reply
        // held no tags.
        String tagId = "";
        if (selectedTag != null) {
            tagId = selectedTag.id;
        }
        // For example, the default "all" setting gives type 0 and sends "0"; the friend choice
        // sends "1" and none sends "2".
        String comment_type = null;
        if (commentSetting != null) {
            comment_type = String.valueOf(commentSetting.type);
        }
        publishRequest.publishText(this, content, tagId, comment_type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 20: the comment setting chosen in CommentSettingActivity is what is sent.
        if (requestCode == 20 && resultCode == RESULT_OK && data != null && commentSettingText != null) {
            commentSetting = (CommentSettingData) data.getSerializableExtra("COMMENTSETTING");
            commentSettingText.setText(commentSetting.typename);
        }
    }

    private TagSelectDialog tagDialog;
    TagItem selectedTag;

    private void showTagDialog() {
        // An empty tag list, before the reply arrives or after an empty reply, shows a toast
        // instead of the dialog.
        if (ListUtil.isEmptyOrNull(tags)) {
            showToastShort(getResources().getString(R.string.publish_tip_no_tag));
            return;
        }
        // The dialog and its TxtTagListener are built once; later taps only show it again.
        if (tagDialog == null) {
            tagDialog = new TagSelectDialog(this);
            tagDialog.setTags(tags);
            tagDialog.setListener(new TxtTagListener(this));
        }
        tagDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so tag replies are
        // received for the whole life of the activity.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread. It mutates tags and selectedTag, which the main thread also
     * reads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagsResult(PublishTagStatus status) {
        // Clearing first means an empty reply leaves no tags and keeps the previous selectedTag,
        // while a non-empty reply replaces the list and selects its first tag.
        tags.clear();
        if (!ListUtil.isEmptyOrNull(status.tags)) {
            tags.addAll(status.tags);
            selectedTag = tags.get(0);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // Same target-class rule as start, but launched from the given activity.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, PublishTxtActivity.class);
        activity.startActivity(intent);
    }
}
