/*
 * Hosts three tabs, each showing a TagDynamicFragment with a different filter. initData creates
 * the FrameSwitcher on R.id.framelayout and opens the first tab. A tab tap marks only that tab as
 * selected, creates its fragment on first use with its filter, and switches to it. Each fragment
 * is kept in its field, so returning to a tab reuses the same instance and whatever it already
 * loaded.
 */
package com.bratetix.commonapp.module.tagdynamic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.fragment.FrameSwitcher;
import com.bratetix.commonbase.ui.base.BaseClickActivity;

public class TagFilterFragment extends BaseClickActivity {

    private TextView allTab;
    private TextView unreviewedTab;
    private TextView reviewedTab;

    private FrameSwitcher frameSwitcher;
    private TagDynamicFragment allFragment;
    private TagDynamicFragment unreviewedFragment;
    private TagDynamicFragment reviewedFragment;

    private void showAllTab() {
        allTab.setSelected(true);
        unreviewedTab.setSelected(false);
        reviewedTab.setSelected(false);
        if (allFragment == null) {
            allFragment = new TagDynamicFragment();
            // The filter is set right after construction and before switchFragment, so it is in
            // place when the fragment runs its first load.
            allFragment.showAll();
        }
        frameSwitcher.switchFragment(allFragment);
    }

    private void showUnreviewedTab() {
        allTab.setSelected(false);
        unreviewedTab.setSelected(true);
        reviewedTab.setSelected(false);
        if (unreviewedFragment == null) {
            unreviewedFragment = new TagDynamicFragment();
            unreviewedFragment.showUnreviewed();
        }
        frameSwitcher.switchFragment(unreviewedFragment);
    }

    private void showReviewedTab() {
        allTab.setSelected(false);
        unreviewedTab.setSelected(false);
        reviewedTab.setSelected(true);
        if (reviewedFragment == null) {
            reviewedFragment = new TagDynamicFragment();
            reviewedFragment.showReviewed();
        }
        frameSwitcher.switchFragment(reviewedFragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The switcher must exist before showAllTab, which uses it.
        frameSwitcher = new FrameSwitcher(this, R.id.framelayout);
        showAllTab();
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        allTab = (TextView) findView(R.id.tv_all);
        unreviewedTab = (TextView) findView(R.id.tv_dianping_no);
        reviewedTab = (TextView) findView(R.id.tv_dianping_on);
    }

    @Override
    protected void setLayout(Bundle savedinstanceState) {
        setContentLayout(R.layout.fragment_mydianping);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        allTab.setOnClickListener(this);
        unreviewedTab.setOnClickListener(this);
        reviewedTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then the tapped tab is shown; any other id changes nothing
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_all:
                showAllTab();
                break;
            case R.id.tv_dianping_no://待审核
                showUnreviewedTab();
                break;
            case R.id.tv_dianping_on://已点评
                showReviewedTab();
                break;
        }
    }
}
