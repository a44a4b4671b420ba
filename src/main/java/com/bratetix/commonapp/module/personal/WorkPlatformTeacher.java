/*
 * Work platform screen for a teacher account that shows the company name and offers a user list,
 * the routed "MYSHOUYIACTIVITY" page and QR-code sharing. initView finds the name view and
 * initData fills it from the cached user's company_name. readExtras can take CODE and NAME from an
 * intent, and a non-empty NAME replaces the cached name.
 */
package com.bratetix.commonapp.module.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.helper.ShareHelper;
import com.bratetix.commonapp.module.personal.fragment.PlatformUserListData;
import com.bratetix.commonapp.router2.ActivityRouter;

import lib.util.StringUtil;

public class WorkPlatformTeacher extends BaseTitleActivity {

    private String companyCode;
    private TextView companyNameView;

    public void finishPage(View view) {
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        companyNameView = (TextView) findViewById(R.id.tv_company);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        companyNameView.setText(UserCache.getInstance().getCache().company_name);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_platform_teacher);
    }

    /**
     * The name is updated only after initView has found the view, since a null view skips that
     * step. CODE is stored either way.
     */
    protected void readExtras(Intent intent) {
        companyCode = intent.getStringExtra("CODE");
        if (companyNameView != null) {
            String companyName = intent.getStringExtra("NAME");
            // An empty or null NAME leaves the name that came from the cache.
            if (!StringUtil.isEmptyOrNull(companyName)) {
                companyNameView.setText(companyName);
            }
        }
    }

    /**
     * Only forwards to the superclass; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * One fresh Intent serves every branch. For the user list it carries TYPE set to the teacher
     * type, and the router branch passes it without extras. Ids not listed, such as ll_item_3, do
     * nothing.
     */
    public void onItemClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_item_1://用户列表
                intent.putExtra("TYPE", PlatformUserListData.TYPE_TEACHER);
                intent.setClass(this, UserListByTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_item_2:
                ActivityRouter.getActivity("MYSHOUYIACTIVITY").open(this, intent);
                break;
            case R.id.ll_item_4:
                // A new ShareHelper is made on each tap and shares a QR code with this activity as
                // its context.
                ShareHelper shareHelper = new ShareHelper();
                shareHelper.shareQrCode(this);
                break;
            default:
                break;
        }
    }
}
