/*
 * Screen that asks for a protection code and cannot be left with the back key. A submitted code
 * goes to UserActionManager.validateProtectCode, and a ProtectValiResult event makes the screen
 * query the user again and close. The background image is decoded by BgBitmapLoader on a
 * background executor into the shared bgData, then posted back as a BitmapData event and set on
 * bgView. onDestroy stops the executor, recycles that bitmap and unregisters from EventBus.
 */
package com.bratetix.commonapp.module.login.protect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountProtectActivity extends BaseTitleActivity implements BaseActivity2 {

    private TextView submitView;
    private EditText codeEdit;
    private TextView helpView;
    private ImageView bgView;

    private UserActionManager accountProtector;

    private ExecutorService executor;

    /**
     * Package-private so BgBitmapLoader can create and fill it from its thread; releaseBitmap
     * recycles it and sets it to null.
     */
    BitmapData bgData;

    /**
     * Not calling super keeps the back key from closing the screen.
     */
    @Override
    public void onBackPressed() {
        //禁止返回
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        submitView = findViewById(R.id.tv_submit);
        codeEdit = findViewById(R.id.et_code);
        helpView = findViewById(R.id.tv_help);
        bgView = findViewById(R.id.iv_bg);

    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_denger_account);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        helpView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_help) {
            Intent intent = new Intent();
            intent.putExtra("URL", "");
            ActivityRouter.getActivity("WEBACTIVITY").startActivity(this, intent);
        } else if (id == R.id.tv_submit) {
            submitVerify();
        }
    }

    /**
     * An empty code is ignored without any message; the manager is created on first submit and
     * reused afterwards.
     */
    public void submitVerify() {
        String code = codeEdit.getText().toString();
        if (StringUtil.isEmptyOrNull(code)) {
            return;
        }
        if (accountProtector == null) {
            accountProtector = new UserActionManager(getApplication());
        }
        accountProtector.validateProtectCode(this, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts a loader that is still running, and the field is cleared so a
        // later loadBitmap would build a new executor.
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
            executor = null;
        }
        releaseBitmap();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any ProtectValiResult event means the code was accepted: the user is queried again and the
     * screen closes; its fields are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onValiResult(ProtectValiResult result) {
        UserActionManager.requestUserQuery();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadBitmap(BitmapData bitmapData) {
        // Each check skips the event rather than failing: there may be no bitmap, or a recycled
        // one, which cannot be drawn.
        if (bitmapData == null) {
            return;
        }
        if (bitmapData.bitmap == null) {
            return;
        }
        if (bitmapData.bitmap.isRecycled()) {
            return;
        }
        bgView.setImageBitmap(bitmapData.bitmap);
    }

    /**
     * The bitmap is recycled at most once, and bgData is cleared so a later loader run starts with
     * a new BitmapData.
     */
    private void releaseBitmap() {
        if (bgData != null) {
            if (bgData.bitmap != null) {
                if (!bgData.bitmap.isRecycled()) {
                    bgData.bitmap.recycle();
                }
            }
            bgData = null;
        }
    }

    /**
     * Nothing is loaded if the layout has no iv_bg; the executor is made on first use and reused
     * for later loads.
     */
    private void loadBitmap() {
        if (bgView == null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new BgBitmapLoader(this));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadBitmap();
    }

    /**
     * Same routing as the other screens: a null intent is replaced, and any given one is pointed
     * at this class.
     */
    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, AccountProtectActivity.class);
        activity.startActivity(intent);
    }
}
