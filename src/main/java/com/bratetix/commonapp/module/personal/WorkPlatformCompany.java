/*
 * Work platform screen for a company account, laid out from activity_work_platform_company, with
 * no view or data setup. Item taps are routed by view id: the first opens the user list with the
 * company type, and the second opens the routed "PRODUCTFBACTIVITY" page. The third and fourth
 * open YuShang seller pages in YXTH5Activity, with URLs built from the cached user token.
 * finishPage closes the screen.
 */
package com.bratetix.commonapp.module.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.personal.fragment.PlatformUserListData;
import com.bratetix.commonapp.module.yushang.YuShangApi;
import com.bratetix.commonapp.module.yushang.activity.YXTH5Activity;
import com.bratetix.commonapp.router2.ActivityRouter;

public class WorkPlatformCompany extends BaseTitleActivity {


    public void finishPage(View view) {
        finish();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_work_platform_company);
    }

    /**
     * Public with a single View parameter, the form Android needs for a handler named in a
     * layout's onClick attribute. Ids not listed do nothing.
     */
    public void onItemClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_item_1://用户列表
                intent = new Intent();
                intent.putExtra("TYPE", PlatformUserListData.TYPE_COMPANY);
                intent.setClass(this, UserListByTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_item_2:
                intent = new Intent();
                intent.setClass(this, WorkPlatformTeacher.class);
                // Opened through ActivityRouter by its registered key, with null passed as extras.
                ActivityRouter.getActivity("PRODUCTFBACTIVITY").open(this, null);
                break;
            case R.id.ll_item_3:
                openYuShangGuide();
                break;
            case R.id.ll_item_4:
                openYuShangHome();
                break;
            default:
                break;
        }
    }

    public void openYuShangGuide(){
        Intent intent=new Intent();
        // The token is read from UserCache at tap time, so the URL follows whichever user is
        // cached then, and it reaches the page as the "URL" extra.
        String url = YuShangApi.getSellerProductsManageUrl(UserCache.getInstance().getCache().token);
        intent.putExtra("URL",url);
        YXTH5Activity.start(this,intent);
    }


    /**
     * Same flow as openYuShangGuide, but built with the seller orders URL.
     */
    public void openYuShangHome(){
        Intent intent=new Intent();
        String url = YuShangApi.getSellerOrdersUrl(UserCache.getInstance().getCache().token);
        intent.putExtra("URL",url);
        YXTH5Activity.start(this,intent);
    }
}
