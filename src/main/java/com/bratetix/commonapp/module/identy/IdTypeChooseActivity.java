/*
 * Offers a single id type, shown in one text view. Tapping either that text or the back icon
 * finishes the activity with RESULT_OK and "CODE" and "NAME" extras.
 */
package com.bratetix.commonapp.module.identy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;

public class IdTypeChooseActivity extends BaseTitleActivity {
    private ImageView backButton;
    private TextView typeText;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        typeText = (TextView) findViewById(R.id.tv_0);
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_idtypechoose);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        typeText.setOnClickListener(this);
    }

    /**
     * Both cases fall through to the same result. The back icon leaves typeId and typeName as
     * empty strings, while tv_0 puts its displayed text into both, so CODE and NAME are equal.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        String typeId = "";
        String typeName = "";
        switch (id) {
            case R.id.iv_back:
                break;
            case R.id.tv_0:
                typeId = typeText.getText().toString();
                typeName = typeText.getText().toString();
                break;

        }
        Intent intent = new Intent();
        intent.putExtra("CODE", typeId);
        intent.putExtra("NAME", typeName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * There is nothing to load here; the choice shown comes from the layout.
     */
    @Override
    protected void setupPage(Bundle savedInstanceState) {

    }
}
