/*
 * Shows a user's profile fields and their post count as text. The user and the count may arrive
 * before or after the views exist: the setters store them and redraw only once the page is
 * initialized, and initData draws whatever is stored.
 */
package com.bratetix.commonapp.module.dynamic.page;

import android.os.Bundle;
import android.widget.TextView;

import com.bratetix.commonapp.R;

/**
 * The profile of the user in words: number, age, constellation, height, weight, job, home town,
 * introduction, and the count of posts.
 */
public class ProfileDynamicPage extends BaseListFragment {
    private TextView haomaText;
    private TextView ageText;
    private TextView constellationText;
    private TextView heightText;
    private TextView weightText;
    private TextView jobText;
    private TextView cityText;
    private TextView summaryText;
    private TextView dynamicCountText;
    /**
     * Text of the count; null shows as 0.
     */
    private String dynamicCount;

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_user_profile);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        haomaText = (TextView) findView(R.id.tv_haoma);
        ageText = (TextView) findView(R.id.tv_age);
        constellationText = (TextView) findView(R.id.tv_constellation);
        heightText = (TextView) findView(R.id.tv_height);
        weightText = (TextView) findView(R.id.tv_weight);
        jobText = (TextView) findView(R.id.tv_job);
        cityText = (TextView) findView(R.id.tv_city);
        summaryText = (TextView) findView(R.id.tv_summary);
        dynamicCountText = (TextView) findView(R.id.tv_dynamic_count);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showUser();
    }

    @Override
    public void setUser(com.bratetix.commonapp.pojo.user.User user) {
        super.setUser(user);
        // Before the views exist the user is only stored, and initData shows it later.
        if (initialized) {
            showUser();
        }
    }

    public void setDynamicCount(String dynamicCount) {
        this.dynamicCount = dynamicCount;
        if (initialized) {
            showUser();
        }
    }

    private void showUser() {
        // The count is drawn first, so it shows even when there is no user yet.
        dynamicCountText.setText(getString(R.string.user_profile_dynamic_count, dynamicCount == null ? "0" : dynamicCount));
        // With no user, the other fields keep whatever text they already had.
        if (user == null) {
            return;
        }
        haomaText.setText(getString(R.string.user_profile_haoma, user.haoma));
        // Each value is taken from the user's getter or field as it is, with no formatting here.
        ageText.setText(user.getAge());
        constellationText.setText(user.getConstellation());
        heightText.setText(user.getShenGao());
        weightText.setText(user.getTiZhong());
        jobText.setText(user.job);
        cityText.setText(user.getHometown_city());
        summaryText.setText(user.summary);
    }
}
