/*
 * Shows a chat group's members, with admins at the top and the rest ordered by sort letter.
 * parseIntent reads the group id and the viewer's role codes, and afterInitViews closes the screen
 * when there is no group id. Otherwise it builds the adapter over sortedMembers and asks
 * ChatGroupRequester for the list. Responses arrive as EventBus events, and a response is accepted
 * only when it carries this activity's hash code. Successful invites, role changes and kicks each
 * trigger a fresh fetch. The "more" button opens the invite screen and passes along the ids of the
 * members already shown.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.module.chatgroup.adapter.GroupListAdapter;
import com.bratetix.commonapp.module.chatgroup.adapter.GroupMemberAdapter;
import com.bratetix.commonapp.module.chatgroup.contact.ContactSorter;
import com.bratetix.commonapp.module.chatgroup.event.ChangeMemberOptEvent;
import com.bratetix.commonapp.module.chatgroup.event.ChangeMemberOptResultEvent;
import com.bratetix.commonapp.module.chatgroup.event.GroupMemberListEvent;
import com.bratetix.commonapp.module.chatgroup.event.InviteMemberResultEvent;
import com.bratetix.commonapp.module.chatgroup.event.KickMemberSuccessEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonapp.module.chatgroup.view.SideBarView;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import lib.recyclerview.LinearLayoutManager;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMemberListActivity extends BaseRouterActivity {

    /**
     * Role code from the "group_player" extra. Only "1" lets the adapter manage members, while "1"
     * or "2" shows the more button.
     */
    private String groupPlayer;
    private boolean hasRequire;
    private ImageView backView;
    private ImageView moreView;
    MyRecyclerView memberListView;
    SideBarView sideBar;
    ArrayList<GroupMember> members;
    GroupMemberAdapter memberAdapter;
    /**
     * hideKeyboard does nothing unless this is true.
     */
    private boolean keyboardShown;
    private GroupListAdapter inviteAdapter;
    private String groupId;
    /**
     * Admins from the latest response. It is replaced in place and later inserted at the head of
     * sortedMembers.
     */
    private ArrayList<GroupMember> adminList;
    /**
     * Created on first use, and shared by the list request and the role-change request.
     */
    private ChatGroupRequester memberRequest;
    private ContactSorter pinyinHelper;
    private AdminFirstComparator comparator;
    /**
     * Backing list handed to GroupMemberAdapter in setupList. Responses clear and refill this same
     * list instead of assigning a new one.
     */
    private ArrayList<GroupMember> sortedMembers;

    /**
     * Admins get the "管" sort letter and the top-admin flag. AdminFirstComparator ranks that
     * letter first.
     */
    private void markTopAdmins() {
        for (GroupMember admin : adminList) {
            admin.isTopAdmin = true;
            admin.fistLetter = "管";
        }
    }

    /**
     * Admin ids come first, followed by every id in sortedMembers. After a list response,
     * sortedMembers already begins with the admins, so their ids appear twice in the result.
     */
    private ArrayList<String> collectUserIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (GroupMember admin : adminList) {
            ids.add(admin.userid);
        }
        for (GroupMember member : sortedMembers) {
            ids.add(member.userid);
        }
        return ids;
    }

    private void requestMemberList() {
        if (memberRequest == null) {
            memberRequest = new ChatGroupRequester(getApplication());
        }
        // The response event echoes this hash code, and onGroupMemberListEvent uses it to ignore
        // responses meant for other screens.
        memberRequest.setRequestHashCode(hashCode());
        memberRequest.requestGroupMemberList(this, groupId);
    }

    private void openInviteFriend() {
        Intent intent = new Intent(this, GroupInviteFriendActivity.class);
        // The invite screen receives the group id and the current member ids under the "data" key.
        intent.putExtra("GROUPID", groupId);
        intent.putExtra("data", collectUserIds());
        startActivity(intent);
    }

    /**
     * A null or empty list is replaced, so onGroupMemberListEvent can always call clear and addAll
     * on it.
     */
    private void ensureAdminList() {
        if (ListUtil.isEmptyOrNull(adminList)) {
            adminList = new ArrayList<>();
        }
    }

    private void setupList() {
        // A null list becomes empty, so the first build yields an empty adapter until the first
        // response arrives.
        if (ListUtil.isEmptyOrNull(members)) {
            members = new ArrayList<>();
        }
        pinyinHelper = new ContactSorter();
        comparator = new AdminFirstComparator();
        sortedMembers = buildSortedMembers(members);
        Collections.sort(sortedMembers, comparator);
        memberAdapter = new GroupMemberAdapter(this, sortedMembers);
        memberAdapter.setActivity(this);
        // Only role "1" may manage members. The hasRequire flag separately controls whether member
        // options can be set.
        memberAdapter.setCanManage(groupPlayer.equals("1"));
        memberAdapter.setGroupId(groupId);
        memberAdapter.setCanSetOptions(hasRequire);
        memberListView.setLayoutManager(new LinearLayoutManager(this));
        memberListView.setAdapter(memberAdapter);
    }

    private void refreshMemberList() {
        requestMemberList();
    }

    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void hideKeyboard() {
        // The keyboard is hidden only when a view has focus and the flag says it is showing. The
        // flag is reset first.
        if (getCurrentFocus() != null && keyboardShown) {
            keyboardShown = false;
            InputMethodManager ims = (InputMethodManager) (this.getSystemService(Context.INPUT_METHOD_SERVICE));
            ims.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backView = (ImageView) findViewById(R.id.iv_back);
        moreView = (ImageView) findViewById(R.id.iv_more);
        memberListView = (MyRecyclerView) findViewById(R.id.rv_list_member);
        sideBar = (SideBarView) findViewById(R.id.sidrbar);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Role "1" or "2" shows the more button. INVISIBLE keeps the button's space in the layout.
        if (groupPlayer.equals("1") || groupPlayer.equals("2")) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_member_list);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);

        // View.setOnScrollChangeListener exists only from API 23, so older devices get no scroll
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            memberListView.setOnScrollChangeListener(new GroupMemberScrollListener(this));
        }
        memberListView.setOnTouchListener(new GroupMemberTouchListener(this));
        sideBar.setOnTouchingLetterChangedListener(new GroupMemberSideBarListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                openInviteFriend();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the subscriber in place before anything the base
        // class runs while the activity is created.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops later events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupMemberListEvent(GroupMemberListEvent event) {
        // Only responses tagged with this activity's hash code are handled. A response with
        // neither list leaves the current rows untouched.
        if (event.hashCode == hashCode()) {
            if (event.adminList == null && event.memberList == null) {
                return;
            }
            // Admins are replaced first and marked, so they carry the "管" letter before they are
            // prepended.
            adminList.clear();
            if (event.adminList != null) {
                adminList.addAll(event.adminList);
            }
            ArrayList<GroupMember> memberList = event.memberList != null ? event.memberList
                    : new ArrayList<GroupMember>();
            sortedMembers.clear();
            markTopAdmins();
            ArrayList<GroupMember> builds = new ArrayList<>();
            builds.addAll(adminList);
            builds.addAll(memberList);

            // Regular members get sort letters and are sorted, then the admins are inserted at
            // index 0. For example, admins [A] and members with letters "Z" and "L" give [A,
            // L-member, Z-member].
            sortedMembers.addAll(buildSortedMembers(memberList));
            Collections.sort(sortedMembers, comparator);
            sortedMembers.addAll(0, adminList);
            // The adapter is told to redraw because its list was changed in place.
            memberAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        // The group id arrives under "GROUPID". The role code and the options flag come from their
        // own extras, and the flag defaults to false.
        groupId = intent.getStringExtra("GROUPID");
        groupPlayer = intent.getStringExtra("group_player");
        hasRequire = intent.getBooleanExtra("group_has_require", false);
    }

    @Override
    protected void afterInitViews(Bundle savedInstanceState) {
        // Without a group id there is nothing to request, so the screen closes before any list is
        // built.
        if (StringUtil.isEmptyOrNull(groupId)) {
            finish();
            return;
        }
        // The admin list must exist before setupList and before any response tries to clear it.
        ensureAdminList();
        setupList();
        refreshMemberList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteFriendResultEvent(InviteMemberResultEvent event) {
        // The list is fetched again only when the invite succeeded.
        if (event.isInviteOk) {
            refreshMemberList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeMemberOptEvent(ChangeMemberOptEvent event) {
        if (event == null) {
            return;
        }
        // Forwards the role change for the named user to the server through the shared requester.
        requestChangeMemberOpt(event.groupid, event.touserid, event.player);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeMemberOptResultEvent(ChangeMemberOptResultEvent event) {
        // This handler does not check the hash code, so any role-change result shows the toast and
        // triggers a new fetch.
        showToast(getString(R.string.group_member_list_13));
        refreshMemberList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickMemberSuccessEvent(KickMemberSuccessEvent event) {
        showToast(getString(R.string.group_member_list_14));
        refreshMemberList();
    }

    public class AdminFirstComparator implements Comparator<GroupMember> {

        @Override
        public int compare(GroupMember lhs, GroupMember rhs) {
            // When the left entry has the "管" letter, it sorts first. Otherwise plain String order
            // applies, so "B" against "D" is negative.
            if (lhs.fistLetter.equals("管")) {
                return -1;
            }
            return lhs.fistLetter.compareTo(rhs.fistLetter);
        }
    }


    /**
     * Returns a new list that holds the same member objects in their original order. Each object
     * is given its display name and a sort letter from getSortLetter, which also receives its
     * top-admin flag. Sorting is left to the caller.
     */
    private ArrayList<GroupMember> buildSortedMembers(ArrayList<GroupMember> memberslist) {
        ArrayList<GroupMember> members = new ArrayList<>();
        for (int i = 0; i < memberslist.size(); i++) {
            GroupMember member = memberslist.get(i);
            member.name = memberslist.get(i).getName();
            member.fistLetter = pinyinHelper.getSortLetter(memberslist.get(i).getName(), member
                    .isTopAdmin);
            members.add(member);
        }
        return members;
    }

    private void requestChangeMemberOpt(String groupId, String touserid, String player) {
        if (memberRequest == null) {
            memberRequest = new ChatGroupRequester(getApplication());
        }
        // Tagged with this activity's hash code, the same way as the list request.
        memberRequest.setRequestHashCode(hashCode());
        memberRequest.changeMemberOpt(this, groupId, touserid, player);
    }

}
