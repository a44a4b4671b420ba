/*
 * Free-text editing screen whose title, hint and character limit come from the launching intent.
 * It returns the typed text as the "CONTENT" extra with RESULT_OK. A count label starts at zero of
 * maxNum, and an EditAuthContentWatcher that is given this activity is attached to the input.
 */
package com.bratetix.commonapp.module.editinfo.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;

public class EditAuthContentActivity extends BaseTitleActivity {
    /**
     * Taken from the "max_num" extra, and 20 when the extra is absent.
     */
    int maxNum;
    private ImageView backButton;
    private TextView titleView;
    private TextView submitButton;
    TextView introNumView;
    EditText inputEdit;
    private String title;
    private ImageView clearButton;

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        inputEdit = (EditText) findViewById(R.id.et_what);
        clearButton = findViewById(R.id.iv_et_clear);
        introNumView=findViewById(R.id.tv_intro_num);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Relies on readExtras having set maxNum already. With no extra this formats 0 and 20 into
        // the et_txt_num string.
        introNumView.setText(String.format(getString(R.string.et_txt_num),0,maxNum));
    }

    @Override
    protected void setContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_editsummary);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        // The watcher receives the activity itself.
        inputEdit.addTextChangedListener(new EditAuthContentWatcher(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_et_clear:
                // Clearing through setText fires the attached watcher like any other edit.
                inputEdit.setText("");
                break;
            case R.id.tv_submit:
                submitContent();
                break;
        }
    }

    /**
     * No check on the text here: an empty string is returned as "CONTENT" too.
     */
    private void submitContent() {
        hideSoftInput(inputEdit);
        String what = inputEdit.getText().toString();
        Intent data = new Intent();
        data.putExtra("CONTENT", what);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void readExtras(Intent intent) {
        super.readExtras(intent);
        title = intent.getStringExtra("TITLE");
        maxNum = intent.getIntExtra("max_num",20);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // An absent or empty "TITLE" leaves the layout's title and hint unchanged.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            inputEdit.setHint(title);
        }
    }
}
