/*
 * Shows a searchable list of names sorted by first letter, built from the GroupMember list in the
 * "data" extra. onCreate sets the layout and binds the views itself, so the base hooks findViews
 * and setContentLayout stay empty. Each input member becomes a new GroupMember that holds only its
 * name and first letter. Search text filters that list by name or by pinyin, and the adapter
 * receives the result. showDialog displays an overlay view, and a handler hides it one second
 * later.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.chatgroup.adapter.GroupMemberAdapter;
import com.bratetix.commonapp.module.chatgroup.contact.ContactSorter;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonapp.module.chatgroup.view.SideBarView;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lib.recyclerview.LinearLayoutManager;

public class MainActivity extends BaseRouterActivity {
    private static final String DEBUG_TAG = "shz_debug";
    TextView dialogView;
    MyRecyclerView memberListView;
    SideBarView sideBar;
    private EditText searchEdit;
    boolean keyboardShown;
    GroupMemberAdapter memberAdapter;
    private ArrayList<GroupMember> members;
    private ContactSorter pinyinHelper;
    private MemberFirstLetterComparator comparator;
    private ArrayList<GroupMember> sortedMembers;



    /**
     * Message code the handler uses to hide the overlay view.
     */
    private static final int WHAT_HIDE_DIALOG = 0;
    private MainHandler handler = new MainHandler(this);

    /**
     * Static and holding only a weak reference, so a delayed message does not keep a finished
     * activity in memory.
     */
    private static class MainHandler extends Handler {

        WeakReference<MainActivity> activityRef;

        public MainHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_HIDE_DIALOG) {
                // A message that runs after the activity is collected is ignored.
                MainActivity activity = activityRef.get();
                if (activity != null) {
                    activity.hideDialog();
                }
            }
        }
    }

    private void hideDialog() {
        dialogView.setVisibility(View.GONE);
    }


    /**
     * A View keeps a single scroll-change listener, so MainScrollListener replaces
     * MainEmptyScrollListener. Both calls require API 23.
     */
    private void bindListeners() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            memberListView.setOnScrollChangeListener(new MainEmptyScrollListener(this));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            memberListView.setOnScrollChangeListener(new MainScrollListener(this));
        }
        memberListView.setOnTouchListener(new MainTouchListener(this));
        sideBar.setOnTouchingLetterChangedListener(new MainSideBarListener(this));
        searchEdit.addTextChangedListener(new MainSearchTextWatcher(this));
        searchEdit.setOnTouchListener(new MainInputFocusListener(this));
    }

    /**
     * buildSortedMembers reads members, which parseIntent fills from the "data" extra. The adapter
     * then receives the sorted copies.
     */
    private void setupList() {
        pinyinHelper = new ContactSorter();
        comparator = new MemberFirstLetterComparator();
        sortedMembers = buildSortedMembers(members);
        Collections.sort(sortedMembers, comparator);
        memberAdapter = new GroupMemberAdapter(this, sortedMembers);
        memberListView.setLayoutManager(new LinearLayoutManager(this));
        memberListView.setAdapter(memberAdapter);
    }

    public class MemberFirstLetterComparator implements Comparator<GroupMember> {

        @Override
        public int compare(GroupMember lhs, GroupMember rhs) {
            // Entries with "#" go first when they are on the left and the right is not "#".
            if (lhs.fistLetter.equals("#") && !rhs.fistLetter.equals("#")) {
                return -1;
            }
            // Otherwise plain String order applies. For example, "B" against "D" gives a negative
            // result, so B comes first.
            return lhs.fistLetter.compareTo(rhs.fistLetter);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void bindViews() {
        memberListView = (MyRecyclerView) findViewById(R.id.name_listview);
        sideBar = (SideBarView) findViewById(R.id.sidrbar);
        dialogView = (TextView) findViewById(R.id.tv_dialog);
        searchEdit = (EditText) findViewById(R.id.et_searchview);
    }


    /**
     * Earlier hide messages are removed first, so each call restarts the countdown. Calls at 0 ms
     * and 600 ms hide the view at 1600 ms.
     */
    final void showDialog() {
        dialogView.setVisibility(View.VISIBLE);
        handler.removeMessages(WHAT_HIDE_DIALOG);
        handler.sendEmptyMessageDelayed(WHAT_HIDE_DIALOG, 1000);
    }

    final void filterMembers(String filterStr) {
        ArrayList<GroupMember> filterDateList = new ArrayList<>();
        // An empty filter reuses sortedMembers itself, so the sort below reorders that shared list
        // in place.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sortedMembers;
        } else {
            filterDateList.clear();
            for (GroupMember sortModel : sortedMembers) {
                String name = sortModel.info;
                // Matching ignores case and checks the name and its getPinyin form. For example,
                // the filter "zh" matches any name whose pinyin contains "ZH".
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || pinyinHelper.getPinyin
                        (name).toUpperCase().contains(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // Filtered results are sorted again before being handed to the adapter.
        Collections.sort(filterDateList, comparator);
        memberAdapter.setMembers(filterDateList);
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void hideKeyboard() {
        // Nothing happens unless a view has focus and the flag says the keyboard is up. The flag
        // is cleared before hiding.
        if (getCurrentFocus() != null && keyboardShown) {
            keyboardShown = false;
            InputMethodManager ims = (InputMethodManager) (this.getSystemService(Context.INPUT_METHOD_SERVICE));
            ims.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_l);
        bindViews();
        setupList();
        bindListeners();
    }

    @Override
    protected void afterInitViews(Bundle savedInstanceState) {

    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // Unchecked cast. A missing extra leaves members null.
        members = (ArrayList<GroupMember>) intent.getSerializableExtra("data");
    }

    private ArrayList<GroupMember> buildSortedMembers(ArrayList<GroupMember> memberslist) {
        ArrayList<GroupMember> members = new ArrayList<>();
        for (int i = 0; i < memberslist.size(); i++) {
            // A fresh object is created for each entry. Only the name, stored in info, and the
            // first letter are carried over, and filterMembers matches on info.
            GroupMember member = new GroupMember();
            member.info = memberslist.get(i).getName();
            member.fistLetter = pinyinHelper.getFirstLetter(memberslist.get(i).getName());
            members.add(member);
        }
        return members;
    }

    /**
     * Empty because onCreate finds the views through bindViews.
     */
    @Override
    protected void findViews(Bundle savedInstanceState) {

    }

    /**
     * Empty because onCreate sets activity_main_l directly.
     */
    @Override
    protected void setContentLayout(Bundle savedInstanceState) {

    }


}
