package com.bratetix.commonapp.module.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bratetix.commonapp.module.chatgroup.ChatGroupHomePageActivity;
import com.bratetix.commonapp.router2.ActivityRouter;

/**
 * Takes an app link (scheme://host/path?url=... or ?action=userpage|grouppage) that a web page or a scanned
 * code opened the app with, opens the page it names, and closes. Without such a link it just closes.
 */
public class JsCallActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        String url = data != null && data.isHierarchical() ? data.getQueryParameter("url") : null;
        String action = data != null && data.isHierarchical() ? data.getQueryParameter("action") : null;
        if (url != null) {
            Intent intent = new Intent();
            intent.putExtra("URL", url);
            ActivityRouter.getActivity("WEBACTIVITY").navigate(this, intent);
        } else if ("userpage".equals(action)) {
            // A user's code (MyQRCodeActivity): the user page.
            Intent intent = new Intent();
            intent.putExtra("USERID", data.getQueryParameter("userid"));
            ActivityRouter.getActivity(ActivityRouter.USER_INFO_ACTIVITY).navigate(this, intent);
        } else if ("grouppage".equals(action)) {
            // A group's code: the group home.
            Intent intent = new Intent(this, ChatGroupHomePageActivity.class);
            intent.putExtra("GROUPID", data.getQueryParameter("groupid"));
            startActivity(intent);
        }
        finish();
    }
}
