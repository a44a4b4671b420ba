/*
 * Gives every dialog one fixed order of hooks run from onCreate, helpers that size and place its
 * window relative to the screen, a lookup of the activity behind its context and short toasts
 * through the shared ToastUtil. The constructors do no work, so all setup waits for onCreate. A
 * subclass must set its content in a layout hook, because those run before the hooks that find
 * views.
 */
package com.bratetix.commonbase.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bratetix.commonbase.toast.ToastUtil;

/**
 * Base of the app's dialogs. onCreate runs the steps in order, each an empty hook that a dialog
 * fills in under one of its names: extras, layout (setContentView), views, window size, view setup,
 * listeners, data, after-create. setWindowParams (and its other names) sizes the window as parts
 * of the screen: 0 leaves that side wrapping its content. Clicks come to onClick, empty here.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the dialog is created fresh, so every hook must accept a null bundle.
        Bundle b = savedInstanceState;
        initExtra(b);
        // Layout hooks come first: a findViewById in a later hook finds nothing until one of these
        // has set the content.
        setContentLayout(b); initLayout(b); setLayout(b); initContentLayout(b); onSetContentView(b); setContent(b);
        initContentView(b); applyLayout(b);
        findViews(b); bindViews(b); onFindView(b); initView(b); afterFindViews(b); initViews(b);
        // Window hooks run after the views exist; setWindowParams or any of its other names can be
        // called from one of them.
        initWindow(b); onInitWindow(b); setupWindow(b); startEnterAnimation(b); adjustSize(b);
        setupWheel(b); setupAlignment(b); afterViewInit(b); afterViews(b);
        initListeners(b); initViewListeners(b); bindListeners(b); initViewListener(b); setListeners(b);
        onInitListeners(b); initListener(b); bindShowListener(b);
        initData(b); onPrepare(b); initOther(b);
        // onShow here is just the last hook of onCreate, not the dialog's show listener.
        afterInit(b); afterOnCreate(b); afterCreate(b); onShow(b);
    }

    protected void initExtra(Bundle savedInstanceState) {}
    protected void setContentLayout(Bundle savedInstanceState) {}
    protected void initLayout(Bundle savedInstanceState) {}
    protected void setLayout(Bundle savedInstanceState) {}
    protected void initContentLayout(Bundle savedInstanceState) {}
    protected void onSetContentView(Bundle savedInstanceState) {}
    protected void setContent(Bundle savedInstanceState) {}
    protected void initContentView(Bundle savedInstanceState) {}
    protected void applyLayout(Bundle savedInstanceState) {}
    protected void findViews(Bundle savedInstanceState) {}
    protected void bindViews(Bundle savedInstanceState) {}
    protected void onFindView(Bundle savedInstanceState) {}
    protected void initView(Bundle savedInstanceState) {}
    protected void afterFindViews(Bundle savedInstanceState) {}
    /**
     * This initWindow(Bundle) hook is a different overload from initWindow(float, float, int)
     * further down; overriding one does not change the other.
     */
    protected void initWindow(Bundle savedInstanceState) {}
    protected void onInitWindow(Bundle savedInstanceState) {}
    protected void setupWindow(Bundle savedInstanceState) {}
    protected void startEnterAnimation(Bundle savedInstanceState) {}
    protected void adjustSize(Bundle savedInstanceState) {}
    /**
     * Declared out of run order: onCreate calls initViews after afterFindViews, just before the
     * window hooks.
     */
    protected void initViews(Bundle savedInstanceState) {}
    protected void setupWheel(Bundle savedInstanceState) {}
    protected void setupAlignment(Bundle savedInstanceState) {}
    protected void afterViewInit(Bundle savedInstanceState) {}
    protected void afterViews(Bundle savedInstanceState) {}
    protected void initListeners(Bundle savedInstanceState) {}
    protected void initViewListeners(Bundle savedInstanceState) {}
    protected void bindListeners(Bundle savedInstanceState) {}
    protected void initViewListener(Bundle savedInstanceState) {}
    protected void setListeners(Bundle savedInstanceState) {}
    protected void onInitListeners(Bundle savedInstanceState) {}
    protected void initListener(Bundle savedInstanceState) {}
    protected void bindShowListener(Bundle savedInstanceState) {}
    protected void initData(Bundle savedInstanceState) {}
    protected void onPrepare(Bundle savedInstanceState) {}
    protected void initOther(Bundle savedInstanceState) {}
    protected void afterInit(Bundle savedInstanceState) {}
    protected void afterOnCreate(Bundle savedInstanceState) {}
    protected void afterCreate(Bundle savedInstanceState) {}
    protected void onShow(Bundle savedInstanceState) {}

    /** Width and height as parts of the screen (0: wrap content), and where the window sits. */
    protected void setWindowParams(float widthRatio, float heightRatio, int gravity) {
        Window window = getWindow();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The attributes are changed on the window's own LayoutParams and only take effect once
        // setAttributes applies them.
        WindowManager.LayoutParams lp = window.getAttributes();
        // Any ratio of 0 or below means wrap content. Otherwise the cast drops the fraction: 0.8
        // on a 1080-pixel width gives 864, and 0.333 gives 359.64, which becomes 359.
        lp.width = widthRatio > 0 ? (int) (dm.widthPixels * widthRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = heightRatio > 0 ? (int) (dm.heightPixels * heightRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
        // Gravity is set even when both sides wrap, so it alone decides where the window sits.
        lp.gravity = gravity;
        window.setAttributes(lp);
    }

    protected void setWindowSize(float widthRatio, float heightRatio, int gravity) { setWindowParams(widthRatio, heightRatio, gravity); }
    /**
     * The two-argument forms always centre the window.
     */
    protected void setWindowSize(float widthRatio, float heightRatio) { setWindowParams(widthRatio, heightRatio, Gravity.CENTER); }
    protected void setWindowRatio(float widthRatio, float heightRatio) { setWindowParams(widthRatio, heightRatio, Gravity.CENTER); }
    protected void setWindowLayout(float widthRatio, float heightRatio, int gravity) { setWindowParams(widthRatio, heightRatio, gravity); }
    protected void initWindowParams(float widthRatio, float heightRatio, int gravity) { setWindowParams(widthRatio, heightRatio, gravity); }
    protected void initWindowSize(float widthRatio, float heightRatio, int gravity) { setWindowParams(widthRatio, heightRatio, gravity); }
    protected void initWindow(float widthRatio, float heightRatio, int gravity) { setWindowParams(widthRatio, heightRatio, gravity); }
    protected void setDialogSize(float widthRatio, float heightRatio, int gravity) { setWindowParams(widthRatio, heightRatio, gravity); }
    protected void placeWindow(float widthRatio, float heightRatio, int gravity) { setWindowParams(widthRatio, heightRatio, gravity); }

    /** The window's enter and exit animations. */
    protected void setWindowStyle(int animationStyle) {
        // Takes a style resource holding the window's enter and exit animations.
        getWindow().setWindowAnimations(animationStyle);
    }

    /** The activity the dialog was opened from, or null if it was opened from another context. */
    public Activity getActivity() {
        Context context = getContext();
        // The dialog's context may be a wrapper, such as a theme wrapper, around the activity, so
        // the loop unwraps until it meets an Activity. It returns null when it reaches a context
        // that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * All three return getContext() itself, which may be such a wrapper rather than the activity;
     * use getActivity for that.
     */
    public Context getDialogContext() { return getContext(); }
    public Context getHostContext() { return getContext(); }
    public Context getOwnerContext() { return getContext(); }

    /**
     * Called only for views on which a subclass has set this dialog as the click listener.
     */
    @Override
    public void onClick(View v) {
    }

    public void showToast(String text) {
        // Goes through the shared ToastUtil, so a new text replaces the toast already on screen.
        ToastUtil.getInstance(getContext()).showShort(text);
    }

    public void showToastShort(String text) {
        showToast(text);
    }
}
