package com.bratetix.commonapp.module.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bratetix.commonapp.router2.ActivityRouter;

/**
 * Takes an app link (scheme://host/path?url=...) that a web page or a scanned code opened the app
 * with, opens the page it names, and closes. Without such a link it just closes.
 */
public class JsCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        String url = data != null && data.isHierarchical() ? data.getQueryParameter("url") : null;
        if (url != null) {
            Intent intent = new Intent();
            intent.putExtra("URL", url);
            ActivityRouter.getActivity("WEBACTIVITY").navigate(this, intent);
        }
        finish();
    }
}
