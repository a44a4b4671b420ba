package com.bratetix.commonapp.module.dynamic.page;

import android.os.Bundle;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonbase.ui.base.BaseClickActivity;

import lib.pulllayout.PullLayout;

/**
 * A page under a user's profile. The profile hands it the user, the shared pull layout and its
 * bar, whether it is the page shown first, and a callback; onPageSelected runs when the page
 * comes to the front (a page then makes its list the one the pull layout drags), refresh when the
 * profile reloads.
 */
public class BaseListFragment extends BaseClickActivity {
    protected PullLayout pullLayout;
    protected AppBarLayout appBarLayout;
    protected String userId;
    protected User user;
    protected DynamicInputCallback countCallback;
    protected View contentView;
    /**
     * The page is (or was handed as) the one shown.
     */
    protected boolean pageSelected;
    /**
     * The page's views exist.
     */
    protected boolean initialized;
    /**
     * The profile has no live indicator, so the page's list includes the live entry.
     */
    protected boolean noShowView;

    public void setPullLayout(PullLayout pullLayout) {
        this.pullLayout = pullLayout;
    }

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setIsSelected(boolean selected) {
        this.pageSelected = selected;
    }

    public void setNoShowView(boolean noShowView) {
        this.noShowView = noShowView;
    }

    public void setCallback(DynamicInputCallback callback) {
        this.countCallback = callback;
    }

    public void setAutoLoad(boolean autoLoad) {
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void onPageSelected() {
        pageSelected = true;
    }

    public void refresh() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialized = true;
    }
}
