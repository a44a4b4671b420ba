/*
 * Flutter screen that closes when asked to refresh. onRefreshNeeded runs the base refresh first
 * and then acts as a back press, so page_back from Flutter leaves this screen.
 */
package com.bratetix.commonapp.module.home;

import android.os.Bundle;

public class ReviewPublishFlutterActivity extends BaseFlutterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRefreshNeeded() {
        super.onRefreshNeeded();
        onBackPressed();
    }
}
