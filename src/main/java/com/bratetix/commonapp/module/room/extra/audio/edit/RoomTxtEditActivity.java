/*
 * Edits one room text field (title, profile or file-share) on its own screen. The data object
 * arrives as a serializable intent extra, and initData sets the heading, length limit and line
 * count from its edit_type, while afterTextChanged keeps a live character count. On submit the
 * typed text is written back into that same object, which is posted on the default EventBus for a
 * subscriber to pick up, and the activity closes. navigate starts the screen with the caller's own
 * intent extras.
 */
package com.bratetix.commonapp.module.room.extra.audio.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.router.base.BaseActivity2;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class RoomTxtEditActivity extends BaseRouterActivity implements BaseActivity2, TextWatcher {

    private ImageView backView;
    private TextView submitView;
    private TextView maxLenView;
    private TextView nowLenView;
    private TextView titleView;

    private EditText contentEdit;
    private RoomTxtEditData editData;
    /**
     * Character limit chosen by edit type in initData; it stays 0 if the type matches none of the
     * three constants.
     */
    private int maxLength;

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // May be null if the extra is missing; initData and submit then return early.
        editData = (RoomTxtEditData) intent.getSerializableExtra("ROOMTXTEDIT");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.iv_back);
        submitView = (TextView) findViewById(R.id.tv_submit);
        contentEdit = (EditText) findViewById(R.id.et_content);
        maxLenView = (TextView) findViewById(R.id.tv_maxlen);
        nowLenView = (TextView) findViewById(R.id.tv_nowlen);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_txt_edit);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        contentEdit.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            submit();
        }
    }

    /**
     * Title edits must not be empty, but profile and file-share text may be cleared to an empty
     * string. The received object is changed and posted as is, so the subscriber gets its own
     * edit_type back along with the new content.
     */
    private void submit() {
        if (editData == null) {
            return;
        }
        String content = contentEdit.getText().toString();
        if (editData.edit_type == RoomTxtEditData.EDIT_ROOM_TITLE && StringUtil.isEmptyOrNull(content)) {
            showToast(getResources().getString(R.string.roomsetting_showtitle_notip));
            return;
        }
        editData.edit_content = content;

        EventBus.getDefault().post(editData);

        finish();
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        if (editData == null) {
            return;
        }
        if (editData.edit_type == RoomTxtEditData.EDIT_ROOM_TITLE) {
            titleView.setText(getResources().getString(R.string.roomsetting_et_title));
            maxLength = getResources().getInteger(R.integer.flav_room_title_maxlength);
        } else if (RoomTxtEditData.EDIT_ROOM_PROFILE == editData.edit_type) {
            titleView.setText(getResources().getString(R.string.roomsetting_et_profile));
            maxLength = getResources().getInteger(R.integer.flav_room_profile_maxlength);
        } else if (RoomTxtEditData.EDIT_ROOM_FILESHARE == editData.edit_type) {
            titleView.setText(getResources().getString(R.string.roomsetting_et_fileshare));
            // File-share text uses the profile length resource rather than a limit of its own.
            maxLength = getResources().getInteger(R.integer.flav_room_profile_maxlength);
        }

        if (!StringUtil.isEmptyOrNull(editData.edit_content)) {
            contentEdit.setText(editData.edit_content);
        } else {
            // With no existing content, the heading set just above becomes the hint, so this must
            // run after the title branches.
            contentEdit.setHint(titleView.getText().toString());
        }
        // LengthFilter caps input in chars, the same unit that afterTextChanged counts with
        // String.length().
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        contentEdit.setFilters(filters);
        // One visible line per 20 allowed chars, clamped to 1..6 and used as both min and max so
        // the box keeps a fixed height: a limit of 30 gives 1 line, 100 gives 5, and 300 gives 15,
        // then 6.
        int maxLines = maxLength / 20;
        if (maxLines <= 0) {
            maxLines = 1;
        }
        if (maxLines > 6) {
            maxLines = 6;
        }
        contentEdit.setMinLines(maxLines);
        contentEdit.setMaxLines(maxLines);
        maxLenView.setText(String.valueOf(maxLength));

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts UTF-16 chars of the full text, so some emoji count as 2.
        nowLenView.setText(String.valueOf(contentEdit.getText().toString().length()));
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // Any extras the caller put on the intent, such as the ROOMTXTEDIT data, are kept; only
        // the target class is set.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, RoomTxtEditActivity.class);
        activity.startActivity(intent);
    }
}
