/*
 * Acts as a gate with no screen of its own before video recording. It copies four launch extras in
 * handleIntent and asks for camera and audio permissions in afterOnCreate. The result arrives
 * through CameraAudioPermissionObserver, which either calls gotoRecord or finishes the activity.
 * On success, the same extras go to the activity the router registers under RECORDVIDEOACTIVITY,
 * and then this activity finishes.
 */
package com.bratetix.commonapp.module.record;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratetix.commonapp.application.activity.BaseTransActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.tbruyelle.rxpermissions3.RxPermissions;

public class RecordVideoPreActivity extends BaseTransActivity {


    private RxPermissions permissions;
    private String from;
    private String projectId;
    private String groupId;
    private boolean isProjectDynamic = false;

    /**
     * 去录制
     */
    void gotoRecord() {
        // The new Intent carries only the four values read in handleIntent, under the same keys,
        // so the recording screen gets the launch parameters unchanged; any other extras are
        // dropped.
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.putExtra("project_id", projectId);
        intent.putExtra("GROUPID", groupId);
        intent.putExtra("IS_PROJECT_DYNAMIC", isProjectDynamic);
        ActivityRouter.getActivity("RECORDVIDEOACTIVITY").navigate(this, intent);
        finish();
    }

    private void requestPermissions() {

        String[] needPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        permissions.request(needPermissions)
                .subscribe(new CameraAudioPermissionObserver(this));
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            from = intent.getStringExtra("from");
            projectId = intent.getStringExtra("project_id");
            groupId = intent.getStringExtra("GROUPID");
            isProjectDynamic = intent.getBooleanExtra("IS_PROJECT_DYNAMIC", false);
        }
    }

    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, RecordVideoPreActivity.class);
        } else {
            // A passed-in Intent keeps its extras and only has its target class replaced, so
            // callers can preload from, project_id, GROUPID and IS_PROJECT_DYNAMIC.
            intent.setClass(context, RecordVideoPreActivity.class);
        }
        context.startActivity(intent);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        permissions = new RxPermissions(this);
        requestPermissions();

    }

    @Override
    protected void findViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {

    }
}
