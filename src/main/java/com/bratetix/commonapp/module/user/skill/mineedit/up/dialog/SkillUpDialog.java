package com.bratetix.commonapp.module.user.skill.mineedit.up.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import lib.util.MediaPlayerUtil;
import lib.util.StringUtil;

/**
 * Confirms a skill application: names the skill, lets the recorded voice be heard, and offers to
 * go on or to record again.
 */
public class SkillUpDialog extends BaseDialog {
    private TextView skillText;
    private TextView playText;
    private SkillUpCallback callback;
    private String skill;
    private String voicePath;

    public SkillUpDialog(Context context) {
        super(context);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_skill_up);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        skillText = (TextView) findViewById(R.id.tv_skill);
        playText = (TextView) findViewById(R.id.tv_play);
        playText.setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_again).setOnClickListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initWindow(0.8f, 0, Gravity.CENTER);
    }

    @Override
    protected void onStart() {
        super.onStart();
        skillText.setText(StringUtil.isEmptyOrNull(skill) ? "" : getContext().getString(R.string.skill_up_name, skill));
        playText.setVisibility(StringUtil.isEmptyOrNull(voicePath) ? View.GONE : View.VISIBLE);
    }

    public void setCallback(SkillUpCallback callback) {
        this.callback = callback;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_play) {
            MediaPlayerUtil.getInstance().play(voicePath);
            return;
        }
        MediaPlayerUtil.getInstance().stop();
        if (callback != null) {
            if (id == R.id.tv_confirm) {
                callback.onConfirm();
            } else if (id == R.id.tv_again) {
                callback.onRecordAgain();
            }
        }
        dismiss();
    }

    public static class SkillUpCallback {
        public void onConfirm() {
        }

        public void onRecordAgain() {
        }
    }
}
