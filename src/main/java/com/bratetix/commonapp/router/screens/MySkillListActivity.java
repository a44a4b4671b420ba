/*
 * Shows the current user's skills in a SkillDynamicPage fragment and offers a form to apply for a
 * new one. initData attaches or reuses the fragment and asks SkillTypeLoader for the skill types.
 * The types come back over EventBus to onSkillTypes, which turns each into a radio button tagged
 * with its id. The add button reads the checked button's tag and the typed price into
 * UpSkillParams and passes them to UserActionManager.applySkill. The screen is registered with
 * EventBus from onCreate to onDestroy so that the type answer can reach it.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.dynamic.user.skill.SkillDynamicPage;
import com.bratetix.commonapp.module.skilluser.view.AllSkillTypeData;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.skill.SkillTypeLoader;
import com.bratetix.commonapp.module.user.skill.mineedit.up.UpSkillParams;
import com.bratetix.commonapp.pojo.user.skill.SkillEditItem;
import com.bratetix.commonapp.router.base.BaseActivity2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * My skills (the MYSKILLLISTACTIVITY key, the "skilledit" personal function): the user's own skills
 * (SkillDynamicPage with the user's id), and a skill of a chosen type at a price applied for
 * (UserActionManager.applySkill), after which the list reloads.
 */
public class MySkillListActivity extends BaseTitleActivity implements View.OnClickListener, BaseActivity2 {
    private RadioGroup typeGroup;
    private EditText priceEdit;
    private SkillDynamicPage skillPage;
    private UserActionManager userActionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering ahead of super.onCreate puts the subscriber in place before anything that
        // call starts.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown, so no event is delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_skill_list);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        typeGroup = (RadioGroup) findViewById(R.id.rg_types);
        priceEdit = (EditText) findViewById(R.id.et_price);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        if (getIntent().getStringExtra("TITLE") != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("TITLE"));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userActionManager = new UserActionManager(getApplication());
        // After recreation the fragment manager already holds the fragment, so it is found and
        // reused rather than added a second time.
        skillPage = (SkillDynamicPage) getSupportFragmentManager().findFragmentById(R.id.fl_skills);
        boolean restored = skillPage != null;
        if (!restored) {
            skillPage = new SkillDynamicPage();
        }
        // The user id and the selected flag are set on both new and restored fragments.
        skillPage.setUserId(UserCache.getInstance().getCache().userid);
        skillPage.setIsSelected(true);
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_skills, skillPage).commit();
        }
        // The answer does not come back here; it arrives later as an AllSkillTypeData event.
        new SkillTypeLoader(getApplication()).requestSkillTypes();
    }

    /**
     * The MAIN thread mode lets this method touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkillTypes(AllSkillTypeData data) {
        // Cleared first, so a repeated answer does not duplicate the buttons.
        typeGroup.removeAllViews();
        for (SkillEditItem type : data.list) {
            RadioButton button = new RadioButton(this);
            // RadioGroup tracks its checked button by id, so each button made here needs a unique
            // one.
            button.setId(View.generateViewId());
            button.setText(type.skill_name);
            // The type id rides on the tag and is read back in onClick as a String.
            button.setTag(type.id);
            typeGroup.addView(button);
        }
    }

    /** Reloads the user's skills (on resume, and when an application went in). */
    @Override
    public void onRefresh() {
        if (skillPage != null) {
            skillPage.refresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_add) {
            // With nothing checked, getCheckedRadioButtonId returns -1 and findViewById gives
            // null, so the type is sent as an empty string.
            View checked = typeGroup.findViewById(typeGroup.getCheckedRadioButtonId());
            UpSkillParams params = new UpSkillParams();
            params.skilltype = checked == null ? "" : (String) checked.getTag();
            // The price is passed on exactly as typed.
            params.skillprice = priceEdit.getText().toString();
            userActionManager.applySkill(this, params);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced with an empty one before this class is set as its target.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, MySkillListActivity.class);
        activity.startActivity(intent);
    }
}
