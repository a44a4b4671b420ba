/*
 * Lets the user edit an invite text and hand it back to the caller. The save button puts the text
 * under "invite_info_text" in a RESULT_OK intent and finishes, while back finishes without setting
 * a result. The base class drives setLayout, initViews, initData and initListeners in turn. An
 * InviteSettingKeyboardListener attached to the edit parent view moves the save button above the
 * soft keyboard through setSendButtonMargin.
 */
package com.bratetix.commonapp.module.identy.merge.assist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.widget.view.edit.EditParentView;

public class InviteSettingActivity extends BaseTitleActivity {

    private ImageView backView;
    private EditParentView editParentView;
    private EditText contentEdit;
    private TextView saveView;

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_setting);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        backView = findViewById(R.id.iv_back);
        editParentView = findViewById(R.id.editParentView);
        contentEdit = findViewById(R.id.et_content);
        saveView = findViewById(R.id.tv_save);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binds the edit field to its parent view so keyboard changes reach the listener attached
        // in initListeners.
        editParentView.setEditView(contentEdit);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        if (saveView != null) {
            saveView.setOnClickListener(this);
        }
        editParentView.setEditListener(new InviteSettingKeyboardListener(this));
    }

    /**
     * Called by the keyboard listener with a pixel margin; does nothing when the layout has no
     * save button.
     */
    void setSendButtonMargin(int margin) {
        if (saveView != null) {
            // The cast requires the save button's direct parent to be a LinearLayout; any other
            // parent type throws ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) saveView.getLayoutParams();
            lp.bottomMargin = margin;
            saveView.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_save) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("invite_info_text", contentEdit.getText().toString());
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
