/*
 * Shows the terms page with two links and two buttons, all routed through one onClick. The link
 * rows open the web screen with a URL built from apiBaseUrl and a path string resource. Agree
 * writes checked=true into the TiaoKuanCheck cache before finishing, and disagree calls
 * exitApp(false). The back key is swallowed, so back cannot close the page.
 */
package com.bratetix.commonapp.module.login.tiaokuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.userlaunch.TiaoKuanCheck;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.config.UrlBuilder;

/**
 * The terms (tiaokuan) the user must accept before using the app. Agreeing is stored in
 * TiaoKuanCheck, so the page is not shown again; disagreeing leaves the app.
 */
public class ForceTiaoKuanActivity extends BaseTitleActivity {
    private TextView userTermsView;
    private TextView privacyView;
    private TextView agreeView;
    private TextView disagreeView;

    /**
     * A null intent is replaced by an empty one; a given intent keeps its extras and only has its
     * target class set.
     */
    public static void launch(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, ForceTiaoKuanActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_force_tiaokuan);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        userTermsView = findViewById(R.id.tv_terms_user);
        privacyView = findViewById(R.id.tv_terms_privacy);
        agreeView = findViewById(R.id.tv_agree);
        disagreeView = findViewById(R.id.tv_disagree);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        userTermsView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        agreeView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_terms_user) {
            openTerms(R.string.flav_tiaokuan_1, R.string.Login_txt_agree_3);
        } else if (id == R.id.tv_terms_privacy) {
            openTerms(R.string.flav_tiaokuan_2, R.string.Login_txt_agree_4);
        } else if (id == R.id.tv_agree) {
            // The cache is read, changed and saved again, so other fields in TiaoKuanCheck keep
            // their stored values.
            TiaoKuanCheck check = TiaoKuanCheck.getCache(getApplication());
            check.checked = true;
            TiaoKuanCheck.saveCache(getApplication(), check);
            finish();
        } else if (id == R.id.tv_disagree) {
            App.getApp().exitApp(false);
        }
    }

    /**
     * Back does not skip the terms.
     */
    @Override
    public void onBackPressed() {
    }

    private void openTerms(int pathRes, int titleRes) {
        Intent intent = new Intent();
        // The page address and title go as URL and TITLE extras to the screen the router knows as
        // WEBACTIVITY; e.g. the user link pairs flav_tiaokuan_1 with the title Login_txt_agree_3.
        intent.putExtra("URL", UrlBuilder.build(ApiUrls.apiBaseUrl, getString(pathRes)));
        intent.putExtra("TITLE", getString(titleRes));
        ActivityRouter.getActivity("WEBACTIVITY").navigate(this, intent);
    }
}
