/*
 * Lets the user edit the greeting text. The caller's current text arrives under OTO_WORDS and is
 * placed in the editor. Saving returns the trimmed text under the same key with RESULT_OK, while
 * empty text only shows a hint. Back finishes without setting a result, so the caller keeps its
 * previous value.
 */
package com.bratetix.commonapp.module.identy.oto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;

import lib.util.StringUtil;

public class OtoWordsActivity extends BaseRouterActivity {
    private String helloWords;
    private ImageView backImage;
    private EditText wordsEdit;
    private TextView saveText;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // May be null when the caller has no saved greeting; initData then leaves the editor
        // empty.
        helloWords = intent.getStringExtra("OTO_WORDS");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!StringUtil.isEmptyOrNull(helloWords)) {
            wordsEdit.setText(helloWords);
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backImage = (ImageView) findViewById(R.id.iv_back);
        wordsEdit = (EditText) findViewById(R.id.et_words);
        saveText = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_oto_words);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backImage.setOnClickListener(this);
        saveText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // Trimming first means whitespace-only input counts as empty and is rejected
                // below.
                String words = wordsEdit.getText().toString().trim();
                if (StringUtil.isEmptyOrNull(words)) {
                    showToastShort(getResources().getString(R.string.oto_words_empty_hint));
                    // return keeps the screen open so the user can fix the text.
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("OTO_WORDS", words);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
        }
    }

}
