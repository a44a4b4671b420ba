/*
 * Shows the app's version and a list of pages supplied by the server, each opening in the web
 * screen when tapped; the class also serves as its own route. findViews sets up the back button
 * and the title, then fills in the version. initData requests the page list, and onOk rebuilds the
 * pages layout with one TextView per page, each tagged with its Page. onClick tells the back
 * button apart by its id and page rows by their Page tag. For a page row, it forwards the url and
 * title to the WEBACTIVITY route as URL and TITLE extras.
 */
package com.bratetix.commonapp.router.screens;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.ResponseResult;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.HttpHelper;

import java.util.ArrayList;

import lib.util.PackageUtil;
import lib.util.StringUtil;

/**
 * About (the ABOUTACTIVITY key, from the settings' about row and the "about" function): the app's version
 * and the pages the server lists (about_page_list), each opening in the web screen.
 */
public class AboutActivity extends BaseTitleActivity implements View.OnClickListener, BaseActivity2 {
    private LinearLayout pagesLayout;

    /** The server's answer: the pages, each with its title and address. */
    static class AboutPages extends ResponseResult {
        ArrayList<Page> data;
    }

    static class Page {
        String title;
        String url;
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        pagesLayout = (LinearLayout) findViewById(R.id.ll_pages);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // TITLE is optional; when it is empty or missing, the layout's own title text stays.
        String title = getIntent().getStringExtra("TITLE");
        if (!StringUtil.isEmptyOrNull(title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, PackageUtil.getVersionName(this)));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Asks apiBaseUrl plus the v6 prefix plus aboutPageList, with no parameters; onOk receives
        // the reply as an AboutPages.
        HttpHelper.getInstance(getApplication()).request(ApiUrls.apiBaseUrl + "v6/" + ApiUrls.aboutPageList, null, new ServerAnswer<AboutPages>(this, AboutPages.class) {
            @Override
            void onOk(AboutPages pages) {
                // Clearing first means a repeated answer replaces the rows instead of adding a
                // second copy.
                pagesLayout.removeAllViews();
                for (Page page : pages.data) {
                    TextView row = new TextView(AboutActivity.this);
                    row.setText(page.title);
                    // The Page tag is how onClick recognises a page row and finds its url and
                    // title.
                    row.setTag(page);
                    row.setOnClickListener(AboutActivity.this);
                    pagesLayout.addView(row);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getTag() instanceof Page) {
            Page page = (Page) v.getTag();
            Intent intent = new Intent();
            intent.putExtra("URL", page.url);
            intent.putExtra("TITLE", page.title);
            // Opens by router key, not by class, so the screen shown is whatever WEBACTIVITY maps
            // to.
            ActivityRouter.getActivity("WEBACTIVITY").start(this, intent);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // The started screen is a new AboutActivity instance, so this object's fields never reach
        // it; only the intent's extras, such as TITLE, carry over.
        intent.setClass(activity, AboutActivity.class);
        activity.startActivity(intent);
    }
}
