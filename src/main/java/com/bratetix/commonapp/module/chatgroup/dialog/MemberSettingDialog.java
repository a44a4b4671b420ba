/*
 * Bottom-anchored action sheet with four text options for a group member. The caller sets the
 * member's id and name, an optional listener and whether to hide the first option, then shows it.
 * Option one opens the member qualification screen through FlutterNavigator, options two and three
 * go to the listener, and every tap dismisses the sheet.
 */
package com.bratetix.commonapp.module.chatgroup.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.helper.FlutterNavigator;
import com.bratetix.commonbase.dialog.base.BaseDialog;

public class MemberSettingDialog extends BaseDialog {
    private TextView firstOption;
    private TextView secondOption;
    private TextView thirdOption;
    private TextView fourthOption;
    private View divider;
    /**
     * When true, show() hides the first option and the divider beside it.
     */
    private boolean hideFirstItem;
    /**
     * Passed with userName to FlutterNavigator when the first option is tapped, so both must be
     * set before that tap.
     */
    private String userId;
    private String userName;
    private MemberSettingListener listener;

    public MemberSettingDialog(@NonNull Context context) {
        super(context);
    }

    public void setHideFirstItem(boolean hideFirstItem) {
        this.hideFirstItem = hideFirstItem;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    protected void afterViewInit(Bundle savedInstanceState) {

    }

    @Override
    protected void onFindView(Bundle savedInstanceState) {
        firstOption = (TextView) findViewById(R.id.tv_1);
        secondOption = (TextView) findViewById(R.id.tv_2);
        thirdOption = (TextView) findViewById(R.id.tv_3);
        fourthOption = (TextView) findViewById(R.id.tv_4);
        divider = findViewById(R.id.v_line_1);

    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowParams(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_member_list_setting);

    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        super.onInitListeners(savedInstanceState);
        firstOption.setOnClickListener(this);
        secondOption.setOnClickListener(this);
        thirdOption.setOnClickListener(this);
        fourthOption.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_1) {
            // Needs no listener; it uses only the stored id and name.
            FlutterNavigator.openMemberQualification(getContext(), userId, userName);
        } else if (id == R.id.tv_2) {
            if (listener != null) {
                listener.onOptionOne();
            }

        } else if (id == R.id.tv_3) {
            if (listener != null) {
                listener.onOptionTwo();
            }
        }
        // Every tap dismisses the sheet, including the fourth option, which has no branch of its
        // own.
        cancel();
    }

    @Override
    public void show() {
        super.show();
        // Visibility is set again on every show, after super.show(), so changing the flag between
        // shows takes effect.
        if (hideFirstItem) {
            firstOption.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            firstOption.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(MemberSettingListener listener) {
        this.listener = listener;
    }

    /**
     * onOptionOne is fired by the second text option and onOptionTwo by the third.
     */
    public interface MemberSettingListener {
        void onOptionOne();

        void onOptionTwo();
    }
}
