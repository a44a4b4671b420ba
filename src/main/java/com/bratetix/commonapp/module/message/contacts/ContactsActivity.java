/*
 * Screen that shows contact-related lists as swipeable pages under a tab strip. initData starts
 * ContactsTopPresenter loading, and onGetTopList receives the tab list as a ContactsTopData event.
 * If any tab needs device contacts, READ_CONTACTS is requested first and PermissionObserver calls
 * reloadPages once it is granted; otherwise the pages are built at once. setupPages maps tab types
 * to fragments and hands them to the banner's pager. Pager and tab strip are kept in step both
 * ways: a page swipe selects a tab, and the ItemSelectData event from a tab click moves the pager.
 * EventBus registration spans onCreate to onDestroy.
 */
package com.bratetix.commonapp.module.message.contacts;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseTitleActivity;
import com.bratetix.commonapp.module.chatgroup.fragment.MemberListFragment;
import com.bratetix.commonapp.module.main.bottom.MainBottomView;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.message.contacts.fragment.contacts.ContactsListFragment;
import com.bratetix.commonapp.module.message.contacts.fragment.tuijian.TuiJianListFragment;
import com.bratetix.commonapp.module.message.contacts.topview.ContactsTopData;
import com.bratetix.commonapp.module.message.contacts.topview.ContactsTopPresenter;
import com.bratetix.commonapp.module.message.contacts.topview.ContactsTopView;
import com.bratetix.commonapp.module.message.contacts.topview.ItemSelectData;
import com.bratetix.commonapp.module.message.friendlist.FriendListFragment;
import com.bratetix.commonapp.pojo.contacts.ContactsTopItem;
import com.bratetix.commonapp.router.base.BaseActivity2;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.fragment.base.BaseFragment;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactsActivity extends BaseTitleActivity implements BaseActivity2, ViewPager.OnPageChangeListener {

    private RxPermissions permissions;
    private ConvenientBanner pageBanner;
    private ArrayList<BaseFragment> pageFragments;
    private ArrayList<ContactsTopItem> topItems;
    /**
     * Page index of the last tab marked selected, counted among shown tabs only. When no tab is
     * selected it keeps its previous value, which is 0 at first.
     */
    private int selectedIndex;
    private ContactsPagerAdapter pagerAdapter;
    private MainBottomView mainBottom;
    private ImageView ivBack;
    private ContactsTopView contactsTopView;
    private ContactsTopPresenter topPresenter;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contacts);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        mainBottom = (MainBottomView) findViewById(R.id.mainBottom);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        contactsTopView = (ContactsTopView) findViewById(R.id.contactsTopView);
        pageBanner = (ConvenientBanner) findViewById(R.id.cb_banner);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // findViewById can return null here, so every use of mainBottom is null-checked. When the
        // bar is present, tab 0 is selected.
        if (mainBottom != null) {
            mainBottom.loadResources(getApplication(), this);
            mainBottom.selectTab(0);
        }
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
        super.setListeners(savedInstanceState);
        if (mainBottom != null) {
            mainBottom.reset();
        }
        // The back button uses this activity as its listener, and onClick below handles it after
        // the base class's handling.
        ivBack.setOnClickListener(this);
        pageBanner.setOnPageChangeListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTopPresenter();
    }

    private void initTopPresenter() {
        if (topPresenter == null) {
            topPresenter = new ContactsTopPresenter(getApplication(), this);
        }

        topPresenter.load();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means this subscriber already receives any event
        // posted while the base class's onCreate runs.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Each item's type must be non-null, since equals is called on it. The full list is shown
     * first. For example, tabs friend and contacts trigger the permission request, while friend
     * and my_group build the pages immediately.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetTopList(ContactsTopData responseData) {
        contactsTopView.setData(this, responseData.items);
        topItems = responseData.items;
        boolean needContectPermission = false;
        for (ContactsTopItem item : topItems) {
            if (item.type.equals("contacts") || item.type.equals("tuijian")) {
                needContectPermission = true;
                break;
            }
        }

        if (needContectPermission) {
            requestContactsPermission();
        } else {
            setupPages(topItems);
        }
    }

    private void requestContactsPermission() {
        // RxPermissions is created once and reused. The Boolean result goes to PermissionObserver,
        // which either rebuilds the pages or finishes this activity.
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        permissions.request(Manifest.permission.READ_CONTACTS).subscribe(new PermissionObserver(this));
    }

    /**
     * Only the four known types get a fragment; other types are skipped, and their tabs are
     * dropped from the top view so page and tab indexes stay aligned.
     */
    private void setupPages(ArrayList<ContactsTopItem> topItems) {
        if (pageFragments == null) {
            pageFragments = new ArrayList<>();
        }
        ArrayList<ContactsTopItem> shownItems = new ArrayList<>();
        for (int i = 0; i < topItems.size(); i++) {
            ContactsTopItem item = topItems.get(i);
            BaseFragment fragment;
            if ("tuijian".equals(item.type)) {
                fragment = new TuiJianListFragment();
                pageFragments.add(fragment);
            } else if ("contacts".equals(item.type)) {
                fragment = new ContactsListFragment();
                pageFragments.add(fragment);
            } else if ("friend".equals(item.type)) {
                fragment = new FriendListFragment();
                pageFragments.add(fragment);
            } else if ("my_group".equals(item.type)) {
                fragment = new MemberListFragment();
                pageFragments.add(fragment);
            } else {
                continue;
            }
            // Example: types contacts, other and friend, with friend selected, give two pages and
            // selectedIndex 1, because the skipped type adds no entry to shownItems.
            if (item.selected) {
                selectedIndex = shownItems.size();
            }
            shownItems.add(item);
        }
        // Replaces the full list set in onGetTopList with only the tabs that got a page.
        contactsTopView.setData(this, shownItems);
        pagerAdapter = new ContactsPagerAdapter(this, getSupportFragmentManager(), pageFragments);
        pageBanner.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive in the pager.
        pageBanner.getViewPager().setOffscreenPageLimit(1);
        pageBanner.setCurrentItem(selectedIndex);


    }

    /**
     * Uses the tab list stored by onGetTopList, so it must run after that event.
     * PermissionObserver calls it after a grant.
     */
    public void reloadPages() {
        setupPages(topItems);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Page and tab positions match because setupPages passes the top view only the tabs that got
     * fragments.
     */
    @Override
    public void onPageSelected(int position) {
        contactsTopView.selectItem(position);
    }

    /**
     * The position of a clicked tab is used directly as a page index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData selectData) {
        pageBanner.setCurrentItem(selectData.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData data) {
        if (mainBottom != null) {
            mainBottom.setMsgUnRead(data.unread);
        }
    }

    @Override
    protected void onActivityResume() {
        super.onActivityResume();
        // Unread counts are queried only when the bottom bar exists, the same condition
        // onTotalUnReadChanged checks before showing one.
        if (mainBottom != null) {
            MessageManager.postQueryUnRead();
        }
    }


    /**
     * Adds nothing to BaseFragmentPagerAdapter beyond fixing the item type to BaseFragment.
     */
    private class ContactsPagerAdapter extends BaseFragmentPagerAdapter<BaseFragment> {

        public ContactsPagerAdapter(Context context, FragmentManager fm, ArrayList<BaseFragment> data) {
            super(context, fm, data);
        }
    }

    @Override
    public void navigate(Activity activity, Intent intent) {
        // A null intent is replaced. A given one keeps its extras; only its target class is set to
        // this activity, and then the caller starts it.
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(activity, ContactsActivity.class);
        activity.startActivity(intent);
    }
}
