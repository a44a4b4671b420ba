/*
 * Edits and submits the user search filters. initViews loads the cached SearchParams and copies
 * its switches, role selection and text values into the views. Dialogs opened from onClick let the
 * user pick the trait, appearance, emotion, age, height and weight values. submitSearch reads the
 * role labels and text views back into the same SearchParams object, saves it to SearchParamCache,
 * posts it wrapped in SearchSubmitData on the default EventBus and closes the screen.
 * setFilterVisible shows or hides every filter row together according to the on/off switch.
 */
package com.bratetix.commonapp.module.search.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.search.SearchParamCache;
import com.bratetix.commonapp.module.search.SearchParams;
import com.bratetix.commonapp.module.search.SearchSubmitData;
import com.bratetix.commonapp.module.search.dialog.AgeRangeDialog;
import com.bratetix.commonapp.module.search.dialog.AppearanceDialog;
import com.bratetix.commonapp.module.search.dialog.EmotionDialog;
import com.bratetix.commonapp.module.search.dialog.HeightPickerDialog;
import com.bratetix.commonapp.module.search.dialog.TraitDialog;
import com.bratetix.commonapp.module.search.dialog.WeightPickerDialog;
import com.kyleduo.switchbutton.SwitchButton;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class AmiSearchUserActivity extends BaseTitleActivity {
    private ImageView backView;
    private TextView saveView;
    private TextView onOffLabel;
    private SwitchButton onOffSwitch;
    private SwitchButton onlineSwitch;
    private SwitchButton avatarSwitch;
    private TextView roleZeroView;
    private TextView roleHalfView;
    private TextView roleOneView;
    private TextView roleOtherView;

    /**
     * These views show the current choice for each filter. The texts of heisView, helookView and
     * emotionView are what submitSearch writes back into searchParams, so whatever they show at
     * save time is what gets stored.
     */
    TextView heisView;
    TextView helookView;
    TextView emotionView;
    TextView ageView;
    TextView heightView;
    TextView weightView;


    private LinearLayout filterRow2;
    private LinearLayout filterRow3;

    private LinearLayout roleRow;//关系角色

    private LinearLayout filterRow5;
    private LinearLayout helookRow;//看上他

    private LinearLayout filterRow7;
    private LinearLayout filterRow8;

    private LinearLayout filterRow9;
    private LinearLayout filterRow10;

    private View shadowView1;
    private View shadowView2;
    private View shadowView3;
    private View shadowView4;// 只有标签时 的阴影

    private View lineView1;
    private View lineView2;
    private View lineView3;
    private View lineView4;
    private View lineView5;
    private View lineView6;
    private View lineView7;

    /**
     * Created on the first save and then reused; it only carries searchParams to EventBus
     * subscribers.
     */
    private SearchSubmitData submitData;
    /**
     * Shared state for the whole screen. It is loaded from the cache in initViews, changed by
     * initData and submitSearch, and saved as one object, so every method below assumes initViews
     * has already set it.
     */
    SearchParams searchParams;


    @Override
    protected void findViews(Bundle bundle) {
        backView = findViewById(R.id.iv_back);
        saveView = findViewById(R.id.tv_save);
        onOffLabel = findViewById(R.id.tv_sb_on_off);
        onOffSwitch = findViewById(R.id.sb_on_off);
        onlineSwitch = findViewById(R.id.sb_online);
        avatarSwitch = findViewById(R.id.sb_avatar);
        roleZeroView = findViewById(R.id.tv_role_0);
        roleHalfView = findViewById(R.id.tv_role_0_5);
        roleOneView = findViewById(R.id.tv_role_1);
        roleOtherView = findViewById(R.id.tv_role_other);
        heisView = findViewById(R.id.tv_heis);
        helookView = findViewById(R.id.tv_helook);
        emotionView = findViewById(R.id.tv_emotion);
        ageView = findViewById(R.id.tv_age);
        heightView = findViewById(R.id.tv_shengao);
        weightView = findViewById(R.id.tv_tizhong);

        filterRow2 = findViewById(R.id.ll_ami_search_2);
        filterRow3 = findViewById(R.id.ll_ami_search_3);
        roleRow = findViewById(R.id.ll_ami_search_4);
        filterRow5 = findViewById(R.id.ll_ami_search_5);
        helookRow = findViewById(R.id.ll_ami_search_6);
        filterRow7 = findViewById(R.id.ll_ami_search_7);
        filterRow8 = findViewById(R.id.ll_ami_search_8);
        filterRow9 = findViewById(R.id.ll_ami_search_9);
        filterRow10 = findViewById(R.id.ll_ami_search_10);

        shadowView1 = findViewById(R.id.view_shadow1);
        shadowView2 = findViewById(R.id.view_shadow2);
        shadowView3 = findViewById(R.id.view_shadow3);
        shadowView4 = findViewById(R.id.view_shadow4);

        lineView1 = findViewById(R.id.view_line_1);
        lineView2 = findViewById(R.id.view_line_2);
        lineView3 = findViewById(R.id.view_line_3);
        lineView4 = findViewById(R.id.view_line_4);
        lineView5 = findViewById(R.id.view_line_5);
        lineView6 = findViewById(R.id.view_line_6);
        lineView7 = findViewById(R.id.view_line_7);

    }

    @Override
    protected void initViews(Bundle bundle) {
        super.initViews(bundle);
        searchParams = SearchParamCache.getCache(App.getApp());
        onOffSwitch.setCheckedNoEvent(searchParams.isFilterOn);
        onlineSwitch.setCheckedNoEvent(searchParams.isonline);
        avatarSwitch.setCheckedNoEvent(searchParams.hasavatar);
        // An empty or null role clears all four labels. Otherwise each label is selected when its
        // own text occurs anywhere in the stored comma-joined role string, which submitSearch
        // builds from the same label texts.
        if (StringUtil.isEmptyOrNull(searchParams.role)) {
            if (roleRow != null) {
                roleZeroView.setSelected(false);
                roleHalfView.setSelected(false);
                roleOneView.setSelected(false);
                roleOtherView.setSelected(false);
            }
        } else {
            if (roleRow != null) {
                // "0.5" is removed first so that it does not count as "0"
                roleZeroView.setSelected(searchParams.role.replace("0.5", "").contains(roleZeroView.getText().toString()));
                roleHalfView.setSelected(searchParams.role.contains(roleHalfView.getText().toString()));
                roleOneView.setSelected(searchParams.role.contains(roleOneView.getText().toString()));
                roleOtherView.setSelected(searchParams.role.contains(roleOtherView.getText().toString()));
            }
        }

        // Text fields are only overwritten when the cache holds a value, so an empty cached value
        // leaves the text the layout starts with.
        if (!StringUtil.isEmptyOrNull(searchParams.heis)) {
            if (heisView != null) {
                heisView.setText(searchParams.heis);
            }
        }
        if (!StringUtil.isEmptyOrNull(searchParams.helook)) {
            if (helookRow != null) {
                helookView.setText(searchParams.helook);
            }
        }
        if (!StringUtil.isEmptyOrNull(searchParams.emotion)) {
            emotionView.setText(searchParams.emotion);
        }

        // A missing bound is shown as the placeholder literal. For example, age_min "18" with an
        // empty age_max displays "18-不限", and both empty displays "不限-不限". Height and weight below
        // follow the same rule.
        String age_min = StringUtil.isEmptyOrNull(searchParams.age_min) ? "不限" : searchParams.age_min;
        String age_max = StringUtil.isEmptyOrNull(searchParams.age_max) ? "不限" : searchParams.age_max;


        ageView.setText(age_min + "-" + (age_max));


        String shengao_min = StringUtil.isEmptyOrNull(searchParams.shengao_min) ? "不限" : searchParams.shengao_min;
        String shengao_max = StringUtil.isEmptyOrNull(searchParams.shengao_max) ? "不限" : searchParams.shengao_max;


        heightView.setText(shengao_min + "-" + (shengao_max));

        String tizhong_min = StringUtil.isEmptyOrNull(searchParams.tizhong_min) ? "不限" : searchParams.tizhong_min;
        String tizhong_max = StringUtil.isEmptyOrNull(searchParams.tizhong_max) ? "不限" : searchParams.tizhong_max;

        weightView.setText(tizhong_min + "-" + (tizhong_max));

    }

    @Override
    protected void setContentLayout(Bundle bundle) {
        setContentView(R.layout.activity_amisearch);
    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        if (roleRow != null) {
            roleZeroView.setOnClickListener(this);
            roleHalfView.setOnClickListener(this);
            roleOneView.setOnClickListener(this);
            roleOtherView.setOnClickListener(this);
        }
        if (heisView != null) {
            heisView.setOnClickListener(this);
        }
        if (helookRow != null) {
            helookView.setOnClickListener(this);
        }
        emotionView.setOnClickListener(this);
        ageView.setOnClickListener(this);
        weightView.setOnClickListener(this);
        heightView.setOnClickListener(this);

        // Each switch gets its own listener object holding a reference to this activity.
        onOffSwitch.setOnCheckedChangeListener(new FilterSwitchListener(this));
        onlineSwitch.setOnCheckedChangeListener(new OnlineSwitchListener(this));
        avatarSwitch.setOnCheckedChangeListener(new AvatarSwitchListener(this));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.tv_age: {
                showAgeDialog();
                break;
            }
            case R.id.tv_emotion: {
                showEmotionDialog();
                break;
            }
            case R.id.tv_heis: {
                showHeisDialog();
                break;
            }
            case R.id.tv_helook: {
                showHelookDialog();
                break;
            }

            // Role labels toggle their selected state independently, so any combination can be
            // chosen, including none.
            case R.id.tv_role_0: {
                roleZeroView.setSelected(!roleZeroView.isSelected());
                break;
            }
            case R.id.tv_role_0_5: {
                roleHalfView.setSelected(!roleHalfView.isSelected());
                break;
            }
            case R.id.tv_role_1: {
                roleOneView.setSelected(!roleOneView.isSelected());
                break;
            }
            case R.id.tv_role_other: {
                roleOtherView.setSelected(!roleOtherView.isSelected());
                break;
            }
            case R.id.tv_save: {
                submitSearch();
                break;
            }
            case R.id.tv_shengao: {
                showHeightDialog();
                break;
            }
            case R.id.tv_tizhong: {
                showWeightDialog();
                break;
            }


        }
    }

    /**
     * Each dialog below is created on first use and kept in a field. Later taps show the same
     * instance with the listener it got at creation.
     */
    private AgeRangeDialog ageDialog;

    private void showAgeDialog() {
        if (ageDialog == null) {
            ageDialog = new AgeRangeDialog(this);
            ageDialog.setListener(new AgeRangeSelectListener(this));
        }

        ageDialog.show();
    }

    private EmotionDialog emotionDialog;

    private void showEmotionDialog() {
        if (emotionDialog == null) {
            emotionDialog = new EmotionDialog(this);
            emotionDialog.setListener(new EmotionSelectListener(this));
        }

        emotionDialog.show();
    }

    private TraitDialog heisDialog;

    private void showHeisDialog() {
        if (heisDialog == null) {
            heisDialog = new TraitDialog(this);
            heisDialog.setListener(new HeightSelectListener(this));
        }

        heisDialog.show();
    }


    private AppearanceDialog helookDialog;

    private void showHelookDialog() {
        if (helookDialog == null) {
            helookDialog = new AppearanceDialog(this);
            helookDialog.setListener(new LookingForSelectListener(this));
        }

        helookDialog.show();
    }

    private HeightPickerDialog heightDialog;

    private void showHeightDialog() {
        if (heightDialog == null) {
            heightDialog = new HeightPickerDialog(this);
            heightDialog.setListener(new HeightRangeSelectListener(this));
        }

        heightDialog.show();
    }


    private WeightPickerDialog weightDialog;

    private void showWeightDialog() {
        if (weightDialog == null) {
            weightDialog = new WeightPickerDialog(this);
            weightDialog.setListener(new WeightRangeSelectListener(this));
        }

        weightDialog.show();
    }

    /**
     * Rebuilds searchParams from the views, persists it and hands it to subscribers. role is reset
     * first so deselected labels drop out; when the layout has no role row, the saved role stays
     * empty.
     */
    private void submitSearch() {
        searchParams.role = "";
        // Each selected label's text is appended with a comma only when role already has content,
        // so the first append adds no leading comma. With only the first and third labels
        // selected, the result is their two texts separated by one comma.
        if (roleRow != null) {
            if (roleZeroView.isSelected()) {
                searchParams.role += (StringUtil.isEmptyOrNull(searchParams.role) ? "" : ",") + roleZeroView.getText().toString();
            }
            if (roleHalfView.isSelected()) {
                searchParams.role += (StringUtil.isEmptyOrNull(searchParams.role) ? "" : ",") + roleHalfView.getText().toString();
            }
            if (roleOneView.isSelected()) {
                searchParams.role += (StringUtil.isEmptyOrNull(searchParams.role) ? "" : ",") + roleOneView.getText().toString();
            }
            if (roleOtherView.isSelected()) {
                searchParams.role += (StringUtil.isEmptyOrNull(searchParams.role) ? "" : ",") + roleOtherView.getText().toString();
            }
        }

        // Unlike role and the text fields, the age, height and weight ranges are not read back
        // from their views here; their searchParams fields are saved as they already stand.
        if (heisView != null) {
            searchParams.heis =heisView.getText().toString();
        }
        if (helookRow != null) {
            searchParams.helook = helookView.getText().toString();
        }
        searchParams.emotion = emotionView.getText().toString();

        // The cache is written before the event is posted, and finish is called last.
        if (submitData == null) {
            submitData = new SearchSubmitData();
        }
        SearchParamCache.saveCache(getApplication(), searchParams);
        submitData.searchParams = searchParams;
        EventBus.getDefault().post(submitData);
        finish();
    }

    @Override
    protected void initData(Bundle bundle) {
        searchParams.search_mode = 1;
    }

    @Override
    protected void afterInitViews(Bundle bundle) {
        super.afterInitViews(bundle);
        setFilterVisible(onOffSwitch.isChecked());
    }

    /**
     * Shows or hides all filter rows, shadows and divider lines as one group. shadowView4 always
     * takes the opposite state, so it is visible only while the filters are off. GONE is used so
     * hidden rows take no space.
     */
    public void setFilterVisible(boolean isVisible) {
        if (isVisible) {
            onOffLabel.setText(R.string.filter_on);
            filterRow2.setVisibility(View.VISIBLE);
            filterRow3.setVisibility(View.VISIBLE);
            if (roleRow != null) {
                roleRow.setVisibility(View.VISIBLE);
            }
            if (filterRow5 != null) {
                filterRow5.setVisibility(View.VISIBLE);
            }
            if (helookRow != null) {
                helookRow.setVisibility(View.VISIBLE);
            }
            filterRow7.setVisibility(View.VISIBLE);
            filterRow8.setVisibility(View.VISIBLE);
            filterRow9.setVisibility(View.VISIBLE);
            filterRow10.setVisibility(View.VISIBLE);

            shadowView1.setVisibility(View.VISIBLE);
            if (shadowView2 != null) {
                shadowView2.setVisibility(View.VISIBLE);
            }
            shadowView3.setVisibility(View.VISIBLE);
            shadowView4.setVisibility(View.GONE);

            lineView1.setVisibility(View.VISIBLE);
            if (lineView2 != null) {
                lineView2.setVisibility(View.VISIBLE);
            }
            if (lineView3 != null) {
                lineView3.setVisibility(View.VISIBLE);
            }
            lineView4.setVisibility(View.VISIBLE);
            lineView5.setVisibility(View.VISIBLE);
            lineView6.setVisibility(View.VISIBLE);
            lineView7.setVisibility(View.VISIBLE);

        } else {
            onOffLabel.setText(R.string.filter_off);
            filterRow2.setVisibility(View.GONE);
            filterRow3.setVisibility(View.GONE);
            if (roleRow != null) {
                roleRow.setVisibility(View.GONE);
            }
            if (filterRow5 != null) {
                filterRow5.setVisibility(View.GONE);
            }
            if (helookRow != null) {
                helookRow.setVisibility(View.GONE);
            }
            filterRow7.setVisibility(View.GONE);
            filterRow8.setVisibility(View.GONE);
            filterRow9.setVisibility(View.GONE);
            filterRow10.setVisibility(View.GONE);

            shadowView1.setVisibility(View.GONE);
            if (shadowView2 != null) {
                shadowView2.setVisibility(View.GONE);
            }
            shadowView3.setVisibility(View.GONE);
            shadowView4.setVisibility(View.VISIBLE);

            lineView1.setVisibility(View.GONE);
            if (lineView2 != null) {
                lineView2.setVisibility(View.GONE);
            }
            if (lineView3 != null) {
                lineView3.setVisibility(View.GONE);
            }

            lineView4.setVisibility(View.GONE);
            lineView5.setVisibility(View.GONE);
            lineView6.setVisibility(View.GONE);
            lineView7.setVisibility(View.GONE);

        }
    }

}
