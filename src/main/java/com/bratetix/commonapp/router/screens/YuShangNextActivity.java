/*
 * Builds a ShangJiaInfoParam for a merchant application and submits it. Each of the three picture
 * views opens MultiImagePickActivity for one picture. pickingView remembers which view asked, so
 * that onActivityResult can show the picked path in that view and store it in the matching field;
 * the choice survives instance-state saving. submit reads the text fields, sets the role, and
 * hands everything to UserActionManager.applyShoper.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.personalfunc.shangjia.ShangJiaInfoParam;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.multipick.MultiImagePickActivity;

import java.util.ArrayList;

/**
 * The merchant application (YUSHANGNEXTACTIVITY, the "merchantscertification" function): the shop's place,
 * legal person, age, address, range and the applicant's role, with the licence and both sides of the identity
 * card picked from the album; sent as a ShangJiaInfoParam through UserActionManager.applyShoper.
 */
public class YuShangNextActivity extends BaseTitleActivity implements BaseActivity2 {
    /** The role a merchant applies for (UserCache.getUserRole: player 4). */
    private static final String PLAYER_MERCHANT = "4";
    /**
     * One object for the screen's whole life. Picture paths are written into it as they are picked
     * and text only at submit, so pictures picked earlier stay in place for a later submit.
     */
    private final ShangJiaInfoParam params = new ShangJiaInfoParam();
    /**
     * Created on the first submit and reused for later ones.
     */
    private UserActionManager applyHelper;
    /**
     * The view that started the latest pick. The picker's result carries only paths, so this says
     * where a path belongs.
     */
    private ImageView pickingView;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yushang_next);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_license).setOnClickListener(this);
        findViewById(R.id.iv_sfz_zm).setOnClickListener(this);
        findViewById(R.id.iv_sfz_fm).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // An optional TITLE extra replaces the title; without it, the layout's own title stays.
        String title = getIntent().getStringExtra("TITLE");
        if (title != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            submit();
        } else if (id == R.id.iv_license || id == R.id.iv_sfz_zm || id == R.id.iv_sfz_fm) {
            // v is one of the three picture views listed in this branch.
            pickingView = (ImageView) v;
            Intent intent = new Intent(this, MultiImagePickActivity.class);
            // The picker is given a COUNT of 1 and an empty PICS list; the result is read back
            // from PICS.
            intent.putExtra("COUNT", 1);
            intent.putExtra("PICS", new ArrayList<String>());
            // Request code 2 is the code that onActivityResult accepts.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data can be null, for example when the picker returns without a result; pics is then
        // null and the method returns.
        ArrayList<String> pics = data == null ? null : data.getStringArrayListExtra("PICS");
        if (requestCode != 2 || resultCode != RESULT_OK || pics == null || pics.isEmpty()) {
            return;
        }
        // Only the first path is used; for example, a result of [a.jpg] stores a.jpg.
        String path = pics.get(0);
        ImageLoader.loadImage(this, pickingView, path);
        if (pickingView.getId() == R.id.iv_license) {
            params.business_license = path;
        } else if (pickingView.getId() == R.id.iv_sfz_zm) {
            params.sfz_zm = path;
        } else {
            // Any other picking view is iv_sfz_fm, the only remaining one of the three.
            params.sfz_fm = path;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that, if the activity is recreated while the picker is open, the result still
        // lands on the right view.
        if (pickingView != null) {
            outState.putInt("PICKING_VIEW", pickingView.getId());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // NO_ID is the default when nothing was saved, and pickingView then stays unset.
        int pickingId = savedInstanceState.getInt("PICKING_VIEW", View.NO_ID);
        if (pickingId != View.NO_ID) {
            pickingView = (ImageView) findViewById(pickingId);
        }
    }

    /**
     * Trimmed text of the EditText with the given id; for example, "  Shop  " becomes "Shop".
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    /**
     * The text fields are read only here, at submit time, and are sent as typed with no checks in
     * this class.
     */
    private void submit() {
        params.place = text(R.id.et_place);
        params.player = PLAYER_MERCHANT;
        params.legal_person = text(R.id.et_legal_person);
        params.shop_age = text(R.id.et_shop_age);
        params.shenfen = text(R.id.et_shenfen);
        params.address = text(R.id.et_address);
        params.fanwei = text(R.id.et_fanwei);
        if (applyHelper == null) {
            applyHelper = new UserActionManager(getApplication());
        }
        // The request gets this activity and the submit text from the auth_submit string.
        applyHelper.applyShoper(this, getString(R.string.auth_submit), params);
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, YuShangNextActivity.class);
        activity.startActivity(intent);
    }
}
