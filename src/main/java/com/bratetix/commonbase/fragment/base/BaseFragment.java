/*
 * Runs a fixed order of hooks from onCreateView and returns the view that setContentView inflated.
 * It also turns resume, pause and hide or show changes into one pair of shown and hidden hook
 * groups. Either a pause with its screen or a hide in a fragment transaction then reaches a page
 * the same way. If no hook calls setContentView, onCreateView returns null and findViewById fails.
 */
package com.bratetix.commonbase.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bratetix.commonbase.toast.ToastUtil;

/**
 * Base of every page fragment. onCreateView runs the steps in order, each an empty hook that a page
 * fills in under one of its names: set the layout (setContentView), find the views, set them up,
 * set the listeners, load the data. The page is shown when it resumes or is unhidden, and hidden
 * when it pauses or is hidden; showing it again after the first time also reloads it.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Kept so setContentView, called from inside the hooks, can inflate against the real parent.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Null until setContentView runs.
     */
    private View rootView;
    /**
     * False until the first showing, so the first showing never calls onReload.
     */
    private boolean shownOnce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be stored before the hooks run, because setContentView uses both.
        this.inflater = inflater;
        this.container = container;
        Bundle b = savedInstanceState;
        initBundle(b);
        setLayout(b); setContentLayout(b); initLayout(b); onInitLayout(b); initContentView(b); onSetContentView(b);
        findViews(b); bindViews(b); onFindView(b); initView(b);
        initViews(b); onInitViews(b); initWidgets(b); setupPullLayout(b); afterViewInit(b); afterViews(b); onViewsReady(b);
        initListeners(b); bindListeners(b); initListener(b); onInitListeners(b); onSetListeners(b);
        initData(b); onInitData(b); loadData(b); onLoadData(b); initLogic(b);
        afterInit(b); afterOnCreate(b);
        return rootView;
    }

    protected void initBundle(Bundle savedInstanceState) {}
    protected void setLayout(Bundle savedInstanceState) {}
    protected void setContentLayout(Bundle savedInstanceState) {}
    protected void initLayout(Bundle savedInstanceState) {}
    protected void onInitLayout(Bundle savedInstanceState) {}
    protected void initContentView(Bundle savedInstanceState) {}
    protected void onSetContentView(Bundle savedInstanceState) {}
    protected void findViews(Bundle savedInstanceState) {}
    protected void bindViews(Bundle savedInstanceState) {}
    protected void onFindView(Bundle savedInstanceState) {}
    protected void initView(Bundle savedInstanceState) {}
    protected void initViews(Bundle savedInstanceState) {}
    protected void onInitViews(Bundle savedInstanceState) {}
    protected void initWidgets(Bundle savedInstanceState) {}
    protected void setupPullLayout(Bundle savedInstanceState) {}
    protected void afterViewInit(Bundle savedInstanceState) {}
    protected void afterViews(Bundle savedInstanceState) {}
    protected void onViewsReady(Bundle savedInstanceState) {}
    protected void initListeners(Bundle savedInstanceState) {}
    protected void bindListeners(Bundle savedInstanceState) {}
    protected void initListener(Bundle savedInstanceState) {}
    protected void onInitListeners(Bundle savedInstanceState) {}
    protected void onSetListeners(Bundle savedInstanceState) {}
    protected void initData(Bundle savedInstanceState) {}
    protected void onInitData(Bundle savedInstanceState) {}
    protected void loadData(Bundle savedInstanceState) {}
    protected void onLoadData(Bundle savedInstanceState) {}
    protected void initLogic(Bundle savedInstanceState) {}
    protected void afterInit(Bundle savedInstanceState) {}
    protected void afterOnCreate(Bundle savedInstanceState) {}

    /** Inflates the page's layout; the layout hooks call it (also as setContentLayout or setLayout). */
    protected void setContentView(int layoutId) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(layoutId, container, false);
    }

    protected void setContentLayout(int layoutId) {
        setContentView(layoutId);
    }

    protected void setLayout(int layoutId) {
        setContentView(layoutId);
    }

    /**
     * T is inferred from the assignment; a wrong type fails with ClassCastException at the call
     * site.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    public <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page resumed while hidden gets no shown hooks now; it gets them later from
        // onHiddenChanged(false).
        if (!isHidden()) {
            pageShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden page already had its hidden hooks, so pausing does not repeat them.
        if (!isHidden()) {
            pageHidden();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pageHidden();
        } else {
            pageShown();
        }
    }

    /**
     * Trace: the first resume runs onFragmentResume, onShow and onVisible, skips onReload and sets
     * shownOnce. A later unhide or resume runs the same three hooks and then onReload.
     */
    private void pageShown() {
        onFragmentResume(); onShow(); onVisible();
        if (shownOnce) {
            onReload();
        }
        shownOnce = true;
    }

    /**
     * No flag here: a page is treated as hidden each time it pauses or is hidden.
     */
    private void pageHidden() {
        onFragmentPause(); onHide(); onHidden();
    }

    protected void onFragmentResume() {}
    protected void onShow() {}
    protected void onVisible() {}
    protected void onReload() {}
    protected void onFragmentPause() {}
    protected void onHide() {}
    protected void onHidden() {}

    public void showToast(String text) {
        // Uses the shared ToastUtil, so a new text replaces the toast on screen.
        ToastUtil.getInstance(getContext()).showShort(text);
    }

    public void showToastShort(String text) {
        showToast(text);
    }

    public void showTip(String text) {
        showToast(text);
    }
}
