/*
 * Gives every screen a fixed start-up sequence of overridable no-op hooks, lifecycle flags for
 * checking work that finishes late, and shared UI helpers. The application object is told of the
 * screen in onCreate, onStart, onStop and onDestroy. Most public helpers are aliases that forward
 * to showToast, showProgress, dismissProgress, showNetError or showParseError, so a change to one
 * of those reaches all of its aliases. onDestroy dismisses the progress dialog and drops runnables
 * posted through runDelayed, so neither outlives the screen.
 */
package com.bratetix.commonbase.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bratetix.commonbase.callback.JsBridgeCallback;
import com.bratetix.commonapp.R;
import com.bratetix.commonbase.application.abs.AbsApp;
import com.bratetix.commonbase.toast.ToastUtil;

/**
 * Base of every screen. onCreate runs the steps in this order, each an empty hook that a screen
 * fills in (screens name the same step differently, so each step has several names): read the
 * intent, set the layout, find the views, set them up, set the listeners, load the data, then the
 * after-create hooks. onResume runs the resume hooks. It also offers the toasts, the progress
 * dialog and soft input helpers the screens use, and registers the screen with the application.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, JsBridgeCallback {
    /** Screen state for late results: created and not yet destroyed (isAlive, isActive), started
     *  and not stopped (isShowing), resumed and not paused (isForeground). */
    protected boolean isAlive, isActive, isShowing, isForeground;
    /**
     * Created lazily by showProgress and reused for the life of the screen; it is only touched
     * inside runOnUiThread blocks.
     */
    private ProgressDialog progressDialog;
    /**
     * Main-looper handler behind runDelayed; onDestroy clears its queue, so anything posted here
     * and still pending does not run after the screen is destroyed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before any hook, so every hook runs with the screen already
        // registered with the application.
        AbsApp.getInstance().addActivity(this);
        // Raised before the hooks, so work a hook starts can check isAlive and see true.
        isAlive = isActive = true;
        Bundle b = savedInstanceState;
        beforeInit();
        Intent it = getIntent();
        // Every intent hook receives the same Intent from getIntent, and they all run before any
        // layout hook, so values read here are ready when the layout is chosen.
        readIntent(it); parseIntent(it); handleIntent(it); initIntent(it); readIntentExtras(it); readExtras(it);
        // This readIntentData takes an Intent; the overload taking a Bundle runs later, after the
        // views are found, so an override with the wrong parameter type runs at the other point.
        getIntentData(it); onHandleIntent(it); onGetIntent(it); readIntentData(it);
        onBeforeSetContent(b);
        // The view-finding hooks run only after all of these, so a content view set in any of them
        // is in place when findViews looks views up.
        setContentLayout(b); setLayout(b); initLayout(b); initContentView(b); onSetContentView(b); setContent(b);
        afterLayout(); onLayoutFinished();
        findViews(b); onFindView(b); initView(b); afterFindViews(b);
        initStatusBar(); initTitleBar(); readIntentData(b);
        // View setup hooks follow status bar and title bar setup, and all of them come before any
        // listener hook.
        initViews(b); onInitViews(b); initViewState(b); initBottomView(b); initTabs(b); initSearchHint(b);
        afterInitViews(b); afterViewInit(b); afterViewsInit(b); afterViewsCreated(b); onViewsReady(b); onViewReady(b);
        // Listener hooks run after every view setup hook, so the views they attach to have already
        // been set up.
        initListeners(b); setListeners(b); bindListeners(b); initListener(b); onSetListener(b); onSetListeners(b);
        onInitListeners(b); initViewListeners(b); initViewListener(b);
        // Data and logic hooks come after the listeners are bound.
        initData(b); onInitData(b); loadData(b); loadUserData(b); loadState(b); initLogic(b); initCustom(b); initOther(b);
        setupPage(b); setup(b); initAll(b); showContent(b); showShareIfNeeded(b);
        // Both afterOnCreate overloads run, the Bundle one first; onPageReady is the very last
        // step of onCreate.
        afterInit(b); afterCreate(b); onAfterCreate(b); afterOnCreate(b); afterOnCreate(); onInitialized(b);
        onInitFinished(); onReady(); onPageReady();
    }

    protected void beforeInit() {}
    protected void readIntent(Intent intent) {}
    protected void parseIntent(Intent intent) {}
    protected void handleIntent(Intent intent) {}
    protected void initIntent(Intent intent) {}
    protected void readIntentExtras(Intent intent) {}
    protected void readExtras(Intent intent) {}
    protected void getIntentData(Intent intent) {}
    protected void onHandleIntent(Intent intent) {}
    protected void onGetIntent(Intent intent) {}
    protected void readIntentData(Intent intent) {}
    protected void onBeforeSetContent(Bundle savedInstanceState) {}
    protected void setContentLayout(Bundle savedInstanceState) {}
    protected void setLayout(Bundle savedInstanceState) {}
    protected void initLayout(Bundle savedInstanceState) {}
    protected void initContentView(Bundle savedInstanceState) {}
    protected void onSetContentView(Bundle savedInstanceState) {}
    protected void setContent(Bundle savedInstanceState) {}
    protected void afterLayout() {}
    protected void onLayoutFinished() {}
    protected void findViews(Bundle savedInstanceState) {}
    protected void onFindView(Bundle savedInstanceState) {}
    protected void initView(Bundle savedInstanceState) {}
    protected void afterFindViews(Bundle savedInstanceState) {}
    protected void initStatusBar() {}
    protected void initTitleBar() {}
    /** Runs once the views are found, so it may read the intent straight into them. */
    protected void readIntentData(Bundle savedInstanceState) {}
    protected void initViews(Bundle savedInstanceState) {}
    protected void onInitViews(Bundle savedInstanceState) {}
    protected void initViewState(Bundle savedInstanceState) {}
    protected void initBottomView(Bundle savedInstanceState) {}
    protected void initTabs(Bundle savedInstanceState) {}
    protected void initSearchHint(Bundle savedInstanceState) {}
    protected void afterInitViews(Bundle savedInstanceState) {}
    protected void afterViewInit(Bundle savedInstanceState) {}
    protected void afterViewsInit(Bundle savedInstanceState) {}
    protected void afterViewsCreated(Bundle savedInstanceState) {}
    protected void onViewsReady(Bundle savedInstanceState) {}
    protected void onViewReady(Bundle savedInstanceState) {}
    protected void initListeners(Bundle savedInstanceState) {}
    protected void setListeners(Bundle savedInstanceState) {}
    protected void bindListeners(Bundle savedInstanceState) {}
    protected void initListener(Bundle savedInstanceState) {}
    protected void onSetListener(Bundle savedInstanceState) {}
    protected void onSetListeners(Bundle savedInstanceState) {}
    protected void onInitListeners(Bundle savedInstanceState) {}
    protected void initViewListeners(Bundle savedInstanceState) {}
    protected void initViewListener(Bundle savedInstanceState) {}
    protected void initData(Bundle savedInstanceState) {}
    protected void onInitData(Bundle savedInstanceState) {}
    protected void loadData(Bundle savedInstanceState) {}
    protected void loadUserData(Bundle savedInstanceState) {}
    protected void loadState(Bundle savedInstanceState) {}
    protected void initLogic(Bundle savedInstanceState) {}
    protected void initCustom(Bundle savedInstanceState) {}
    protected void initOther(Bundle savedInstanceState) {}
    protected void setupPage(Bundle savedInstanceState) {}
    protected void setup(Bundle savedInstanceState) {}
    protected void initAll(Bundle savedInstanceState) {}
    protected void showContent(Bundle savedInstanceState) {}
    protected void showShareIfNeeded(Bundle savedInstanceState) {}
    protected void afterInit(Bundle savedInstanceState) {}
    protected void afterCreate(Bundle savedInstanceState) {}
    protected void onAfterCreate(Bundle savedInstanceState) {}
    protected void afterOnCreate(Bundle savedInstanceState) {}
    protected void afterOnCreate() {}
    protected void onInitialized(Bundle savedInstanceState) {}
    protected void onInitFinished() {}
    protected void onReady() {}
    /**
     * Public, unlike most hooks, so other classes can call it as well.
     */
    public void onPageReady() {}

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the resume hooks, so they already see the screen as in the foreground.
        isForeground = true;
        onPageResume(); onActivityResume(); onResumed(); afterResume();
        // These run on every resume, including the first one right after onCreate, so work placed
        // in both a create hook and a resume hook runs twice on launch.
        refreshViews(); onRefreshData(); onRefresh();
    }

    protected void onPageResume() {}
    protected void onActivityResume() {}
    protected void onResumed() {}
    protected void afterResume() {}
    protected void refreshViews() {}
    protected void onRefreshData() {}
    public void onRefresh() {}

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so anything reacting to the pause already sees the screen
        // as in the background.
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isShowing = true;
        // The application is told after super.onStart, with isShowing already true.
        AbsApp.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isShowing = false;
        AbsApp.getInstance().onActivityStopped(this);
        // Runs after the application has been told of the stop.
        onScreenHidden();
    }

    protected void onScreenHidden() {}

    @Override
    protected void onDestroy() {
        // Flags drop first, so any check made during teardown already sees the screen as gone.
        isAlive = isActive = false;
        dismissProgress();
        // Drops every pending runnable posted through runDelayed; work handed to runOnUi does not
        // go through this handler and is not removed.
        handler.removeCallbacksAndMessages(null);
        // Removed from the application last, just before super.onDestroy.
        AbsApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Empty so a screen that passes itself as a click listener but does not override this ignores
     * clicks.
     */
    @Override
    public void onClick(View v) {
    }

    public void showToast(String text) {
        ToastUtil.getInstance(this).showShort(text);
    }

    public void showToastShort(String text) {
        ToastUtil.getInstance(this).showShort(text);
    }

    public void showToastLong(String text) {
        ToastUtil.getInstance(this).showLong(text);
    }

    public void showToastRes(int resId) {
        showToast(getString(resId));
    }

    public void showTip(String text) {
        showToast(text);
    }

    public void showTipRes(int resId) {
        showToast(getString(resId));
    }

    public void showMessage(String text) {
        showToast(text);
    }

    public void showErrorTip(String text) {
        showToast(text);
    }

    /** Shows the server's message, or a general success text when it sent none. */
    public void showApiSuccess(String msg) {
        // Null and empty messages both fall back to base_api_success, so a server reply without
        // text still shows a toast.
        showToast(msg == null || msg.isEmpty() ? getString(R.string.base_api_success) : msg);
    }

    public void showSuccess(String text) { showToast(text); }
    public void showSuccessToast(String text) { showToast(text); }
    public void showSuccessMessage(String text) { showToast(text); }
    public void showError(String text) { showToast(text); }
    public void showErrorToast(String text) { showToast(text); }
    public void showErrorMessage(String text) { showToast(text); }
    public void showFailMessage(String text) { showToast(text); }

    /** Shows the server's message, or a general failure text when it sent none. */
    public void showApiError(String msg) {
        // Null and empty messages both fall back to base_api_error.
        showToast(msg == null || msg.isEmpty() ? getString(R.string.base_api_error) : msg);
    }

    public void showNetError() {
        showToast(getString(R.string.base_net_error));
    }

    public void showParseError() {
        showToast(getString(R.string.base_parse_error));
    }

    public void showNetException() { showNetError(); }
    public void showNetworkError() { showNetError(); }
    public void showNetErrorTip() { showNetError(); }
    public void showJsonError() { showParseError(); }
    public void showParseException() { showParseError(); }
    public void showParseErrorTip() { showParseError(); }
    public void showResponseError() { showParseError(); }
    public void showApiException() { showParseError(); }

    public void showProgress() {
        showProgress(getString(R.string.base_loading));
    }

    /** One progress dialog per screen; showing it again only changes its text. Any thread. */
    public void showProgress(String text) {
        // Posted to the UI thread, so a background callback can call this directly.
        runOnUiThread(() -> {
            // Checked when the block runs, not when it was posted, since the screen may start
            // finishing in between.
            if (isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                // Built on first use only; touches outside it do not close it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setMessage(text);
            progressDialog.show();
        });
    }

    public void dismissProgress() {
        runOnUiThread(() -> {
            // Dismisses only a dialog that is showing; the instance is kept for the next
            // showProgress.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Text aliases reuse the single dialog, so a progress update just changes its message.
     */
    public void showProgressText(String text) { showProgress(text); }
    public void updateProgress(String text) { showProgress(text); }
    public void updateProgressText(String text) { showProgress(text); }
    public void dismissUploadProgress() { dismissProgress(); }
    public void dismissProgressDialog() { dismissProgress(); }
    public void dismissLoading() { dismissProgress(); }
    public void hideLoading() { dismissProgress(); }
    public void showLoading() { showProgress(); }

    /**
     * A null view does nothing; the keyboard is hidden through the window token of the given view.
     */
    public void hideSoftInput(View view) {
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public void runOnUi(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /**
     * Delay is in milliseconds on the main thread; anything still pending at onDestroy is dropped.
     */
    public void runDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /** Pads the view's top by the status bar height, for a view drawn under the status bar. */
    public void addStatusBarPadding(View view) {
        // Looks up the platform's status_bar_height dimension by name; if it is not found the id
        // is 0 and no padding is added.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // Adds to the existing top padding, so calling it twice on the same view doubles the
        // offset.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    public void fitStatusBar(View view) {
        addStatusBarPadding(view);
    }
}
