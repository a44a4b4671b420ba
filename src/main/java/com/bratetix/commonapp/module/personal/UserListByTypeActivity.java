/*
 * Shows one kind of user list, chosen by the "TYPE" intent extra, under a matching title.
 * parseIntent reads the type, and initData then sets the title and places a
 * PlatformUserListFragment in main_container. After recreation it picks up the fragment the
 * manager restored instead of adding another.
 */
package com.bratetix.commonapp.module.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.personal.fragment.PlatformUserListData;
import com.bratetix.commonapp.module.personal.fragment.PlatformUserListFragment;

public class UserListByTypeActivity extends BaseTitleActivity {


    private int listType;
    private TextView titleText;

    private PlatformUserListFragment listFragment;

    private void addListFragment() {
        // The list type is passed to the fragment's constructor. This runs only on first creation.
        listFragment = new PlatformUserListFragment(listType);
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, listFragment).commit();
    }

    private void updateTitle() {
        // A missing extra gives 0, and any type not listed here leaves the title text unchanged.
        switch (listType) {
            case PlatformUserListData.TYPE_TEACHER:
                titleText.setText(getString(R.string.user_list_title_1));
                break;
            case PlatformUserListData.TYPE_COMPANY:
                titleText.setText(getString(R.string.user_list_title_2));
                break;
            case PlatformUserListData.TYPE_MY_INVITE:
                titleText.setText(getString(R.string.user_list_title_3));
                break;
        }
    }


    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        listType = intent.getIntExtra("TYPE", 0);
    }

    /**
     * Public and taking a View, matching the form android:onClick expects.
     */
    public void finishPage(View view) {
        finish();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        titleText = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    protected void onSetContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        updateTitle();

        // A non-null state means the fragment manager has already restored the fragment. Adding
        // again would stack two lists in the container.
        if (savedInstanceState == null) {
            addListFragment();
        } else {
            listFragment = (PlatformUserListFragment) getSupportFragmentManager().findFragmentById(R.id.main_container);
        }
    }

}
