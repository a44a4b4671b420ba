/*
 * Shows three "add friend" tabs in a header view above a swipeable banner, with one fragment page
 * per tab. `initData` calls `initTopItems`, which builds the tab list from string resources. It
 * then either asks for the contacts permission, handing the result to `AddFriendObserver`, or
 * builds the pages at once. The header and the pager stay in step in both directions. A page swipe
 * selects the matching tab, and an `ItemSelectData` event from the EventBus moves the pager. So
 * tab positions and page positions must match.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.chatgroup.fragment.RecommendUserFragment;
import com.bratetix.commonapp.module.chatgroup.pojo.AddFriendTopItem;
import com.bratetix.commonapp.module.chatgroup.view.AddFriendTopView;
import com.bratetix.commonapp.module.chatgroup.view.ItemSelectData;
import com.bratetix.commonapp.module.message.contacts.fragment.contacts.ContactsListFragment;
import com.bratetix.commonapp.module.message.contacts.fragment.tuijian.TuiJianListFragment;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonbase.adapter.pager.BaseFragmentPagerAdapter;
import com.bratetix.commonbase.ui.base.BaseClickFragment;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddFriendActivity extends BaseRouterActivity implements ViewPager.OnPageChangeListener {

    /**
     * Only fixes the adapter's element type to `BaseClickFragment`; the context, manager and page
     * list go to the base adapter unchanged.
     */
    private class AddFriendPagerAdapter extends BaseFragmentPagerAdapter<BaseClickFragment> {

        public AddFriendPagerAdapter(Context context, FragmentManager fm, ArrayList<BaseClickFragment> pages) {
            super(context, fm, pages);
        }
    }

    private AddFriendTopView topView;
    private ConvenientBanner bottomBanner;
    private ArrayList<AddFriendTopItem> topItems;
    private String groupId;
    /**
     * Position of the last item flagged `selected` in `setupPages`; for the list from
     * `createTopItems` this is 0.
     */
    private int selectedIndex;
    private RxPermissions permissionClient;

    /**
     * Created once and then appended to by every `setupPages` call; its order is the pager's page
     * order.
     */
    private ArrayList<BaseClickFragment> pageFragments;

    private AddFriendPagerAdapter pagerAdapter;
    private ImageView ivBack;


    /**
     * Builds the tabs and shows them first, then decides how pages get built. With the list from
     * `createTopItems`, the first item ("tuijian") already matches, so the loop stops there and
     * the permission path is taken.
     */
    private void initTopItems() {
        topItems = createTopItems(getResources());
        topView.setData(AddFriendActivity.this, topItems);

        boolean contacts = false;
        for (AddFriendTopItem item : topItems) {
            if (item.type.equals("contacts") || item.type.equals("tuijian")) {
                contacts = true;
                break;
            }
        }
        // Pages are not built on this branch; the permission result is passed to
        // `AddFriendObserver`.
        if (contacts) {
            requestContactsPermission();
        } else {
            setupPages(topItems);
        }

    }

    /**
     * Maps each tab type to one fragment in tab order, so page i belongs to tab i. A type other
     * than the three listed adds no page, and every later page would then sit one position off its
     * tab.
     */
    private void setupPages(ArrayList<AddFriendTopItem> topItems) {
        if (pageFragments == null) {
            pageFragments = new ArrayList<>();
        }
        for (int i =0;i<topItems.size();i++) {
            AddFriendTopItem item = topItems.get(i);
            if (item.selected){
                selectedIndex = i;
            }
            if ("tuijian".equals(item.type)) {
                pageFragments.add(new TuiJianListFragment());
            } else if ("contacts".equals(item.type)) {
                pageFragments.add(new ContactsListFragment());
            } else if ("my_group".equals(item.type)) {
                pageFragments.add(new RecommendUserFragment());
            }
        }
        pagerAdapter = new AddFriendPagerAdapter(this, getSupportFragmentManager(), pageFragments);
        bottomBanner.setAdapter(pagerAdapter);
        bottomBanner.getViewPager().setOffscreenPageLimit(1);
        // This call overrides the one above, so the limit is the tab count (3 here) and every page
        // stays alive while swiping.
        bottomBanner.getViewPager().setOffscreenPageLimit(topItems.size());
        // Runs after `setAdapter` so the index refers to the new pages; with the default list it
        // opens on the recommend tab.
        bottomBanner.setCurrentItem(selectedIndex);
    }

    private void requestContactsPermission() {
        if (permissionClient == null) {
            permissionClient = new RxPermissions(this);
        }
        permissionClient.request(Manifest.permission.READ_CONTACTS).subscribe(new AddFriendObserver(this));
    }

    /**
     * Rebuilds the pages from the `topItems` stored by `initTopItems`, so it is only meaningful
     * after `initData` has run.
     */
    public void refreshTopItems() {
        setupPages(topItems);
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        groupId = intent.getStringExtra("GROUPID");
    }

    public void clickSearch(View view) {
        // Opens the search screen through the router key with no extras.
        ActivityRouter.getActivity("HOMETOPRIGHTACTIVITY").navigate(this, null);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        ivBack = findViewById(R.id.iv_back);
        topView = findViewById(R.id.top_view);
        bottomBanner = findViewById(R.id.cb_bottom);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_friend);
    }

    @Override
    protected void initCustom(Bundle savedInstanceState) {
        super.initCustom(savedInstanceState);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        // Back clicks reach `onClick` below through the activity itself.
        ivBack.setOnClickListener(this);
        bottomBanner.setOnPageChangeListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTopItems();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the base `onCreate` runs and unregistered in `onDestroy`, so
        // `onTopItemClick` can receive events for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPageSelected(int position) {
        topView.selectItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Delivered on the main thread because it drives the pager; `event.position` is used directly
     * as the page index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData event) {
        bottomBanner.setCurrentItem(event.position);
    }


    /**
     * Always returns the same three items in the order recommend, contacts, my group. Only the
     * first is marked default ("1") and selected, so `setupPages` opens on page 0.
     */
    public static ArrayList<AddFriendTopItem> createTopItems(Resources resources) {
        ArrayList<AddFriendTopItem> items = new ArrayList<>();
        AddFriendTopItem recommendItem = new AddFriendTopItem();
        recommendItem.name = resources.getString(R.string.add_friend_txt_2);
        recommendItem.type = "tuijian";

        AddFriendTopItem contactsItem = new AddFriendTopItem();
        contactsItem.name = resources.getString(R.string.add_friend_txt_3);
        contactsItem.type = "contacts";

        AddFriendTopItem myGroupItem = new AddFriendTopItem();
        myGroupItem.name = resources.getString(R.string.add_friend_txt_4);
        myGroupItem.type = "my_group";

        recommendItem.defaulton = "1";
        recommendItem.selected = true;

        items.add(recommendItem);
        items.add(contactsItem);
        items.add(myGroupItem);
        return items;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

}
