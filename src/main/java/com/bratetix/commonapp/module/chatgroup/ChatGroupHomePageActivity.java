/*
 * Shows a chat group's home page: a header with the group avatar and name, horizontal member and
 * sub-group strips, the intro text, a tag strip and the group's post feed, plus a bottom bar that
 * offers either joining or posting. Data arrives asynchronously over EventBus. onRefreshData asks
 * for the group details; the matching ChatGroupInfoEvent binds the page and, the first time,
 * requests the tag list; the tag result then starts the post-list request, whose result
 * DynamicListHelper merges into the feed. Replies that carry a hash code are used only when it
 * equals this activity's hashCode(). Other events patch the local post list in place, or fetch the
 * group again after edits, invites or kicks.
 */
package com.bratetix.commonapp.module.chatgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseRouterActivity;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.FlutterNavigator;
import com.bratetix.commonapp.module.chatgroup.adapter.GroupListAdapter;
import com.bratetix.commonapp.module.chatgroup.event.ApplyIntoGroupEvent;
import com.bratetix.commonapp.module.chatgroup.event.ChatGroupInfoEvent;
import com.bratetix.commonapp.module.chatgroup.event.EditGroupDataEvent;
import com.bratetix.commonapp.module.chatgroup.event.InviteMemberResultEvent;
import com.bratetix.commonapp.module.chatgroup.event.KickMemberSuccessEvent;
import com.bratetix.commonapp.module.chatgroup.event.ReportGroupEvent;
import com.bratetix.commonapp.module.chatgroup.pojo.ChatGroupInfoData;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupMember;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.AllDyanmicListStatus;
import com.bratetix.commonapp.module.dynamic.DynamicListHelper;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.dialog.SettingDialog;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.module.dynamic.event.DeleteDynamicData;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.module.sign.RankSignActivity;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.module.taglist.dynamictag.DynamicTagStatus;
import com.bratetix.commonapp.module.user.activity.userbottomtag.ItemSelectData;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.dialog.IconTipDialog;
import com.bratetix.commonapp.widget.view.dynamic.dynamictagview.TagView;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.recyclerview.LinearLayoutManager;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人/群 主页
 */
public class ChatGroupHomePageActivity extends BaseRouterActivity implements AppBarLayout.OnOffsetChangedListener, ViewPager.OnPageChangeListener {
    /**
     * Created lazily by whichever request runs first and then reused, so the details request and
     * the apply request share one instance and the request hash code set in fetchGroupDetail.
     */
    ChatGroupRequester groupInfoLoader;

    /**
     * Optional user passed in the intent; initData keeps the page open when either this or groupId
     * is present.
     */
    private User user;
    /**
     * Set only from a ChatGroupInfoEvent, so it stays null until the first details reply; the many
     * null checks make clicks before then do nothing.
     */
    private ChatGroupInfoData groupInfo;
    private String groupId;
    private boolean isFromChat;
    /**
     * Stays true until the first tag list arrives, so later detail refreshes rebind the page
     * without asking for the tags again.
     */
    private boolean needLoadTags = true;

    private ImageView backButton;
    private ImageView backgroundImage;
    private String avatarUrl;
    private PullLayout pullLayout;
    private AppBarLayout appBar;
    private View topView;
    private AvatarView avatarView;
    private TextView nameText;
    private ImageView topSignIcon;
    private ImageView topMsgIcon;
    private ImageView topShareIcon;
    private ImageView topMoreIcon;
    private LinearLayout titleLayout;
    private TextView checkAllGroupText;
    private TextView checkMemberText;
    private MyRecyclerView subGroupList;
    private MyRecyclerView memberList;
    /**
     * Both strips use GroupListAdapter with the same list type; they differ only in their backing
     * list and anchor view.
     */
    private GroupListAdapter memberAdapter;
    private GroupListAdapter subGroupAdapter;
    private float lastOffset;

    private ArrayList<GroupMember> members;
    private ArrayList<GroupMember> subGroups;
    private AvatarView topAvatarView;
    private TextView topNameText;
    TextView introText;
    TextView checkMoreText;
    TagView tagView;

    private TagListController tagListLoader;
    private RelativeLayout bottomApplyLayout;
    private LinearLayout applyMoneyLayout;
    private TextView applyMoneyText;
    private ImageView applyIntoIcon;
    private ImageView plusIcon;

    private BaseListAdapter dynamicAdapter;
    private DynamicListHelper dynamicController;

    /**
     * Backing list shared by reference with dynamicController, so changes made here are shown
     * after notifyDataSetChanged on the controller.
     */
    private ArrayList<DynamicItem> dynamics;
    private DynamicManager dynamicLoader;

    /**
     * Passed to DynamicListHelper.onListResult together with dynamicCount and pageSize when a page
     * of posts comes back.
     */
    private final int startIndex = 0;
    /**
     * Upper limit on the posts asked for in each request, and the page size that countDynamicPages
     * uses to work out dynamicCount.
     */
    private final int pageSize = 100;
    /**
     * Paging value sent as the first argument of loadGroupList; it starts at 0, so the first
     * request asks for the first page, and loadDynamics recomputes it from the loaded list.
     */
    private int dynamicCount = 0;
    private String myUserId;

    private TextView memberNumText;
    private TextView dynamicNumText;
    private LinearLayout subGroupNumLayout;
    private TextView subGroupNumText;
    /**
     * Collapse threshold in pixels, computed on the first app bar callback; 0 means it has not
     * been computed yet.
     */
    private float statusBarOffset = 0;
    private MyRecyclerView dynamicRecycler;
    private LinearLayout plusLayout;
    /**
     * One dialog serves both the pay and the recharge prompts; each show call resets its mode and
     * listener, so the instance matches the latest action.
     */
    private IconTipDialog actionDialog;
    private SettingDialog settingDialog;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateUserInfo() {
        if (user == null) {
            return;
        }
        avatarUrl = ApiUrls.avatarUrl(user.id, user.update_avatar_time);
        ImageLoader.load(this, backgroundImage, ApiUrls.imageUrl(avatarUrl));
        if (avatarView != null) {
            avatarView.setAvatarUrl(ApiUrls.avatarUrl(user.id, user.update_avatar_time));
        }

        if (topAvatarView != null) {
            topAvatarView.setAvatarUrl(ApiUrls.avatarUrl(user.id, user.update_avatar_time));
        }
        nameText.setText(user.nickname);
        if (topNameText != null) {
            topNameText.setText(user.nickname);
        }
    }


    private void addMainGroupEntry() {
        GroupMember member = new GroupMember();
        if (groupInfo.noParentGroup()) {
            //没有父圈
            member.avatar = groupInfo.avatar;
            member.groupid = groupInfo.groupid;
        } else {
            //有父圈
            member.avatar = groupInfo.parent_avatar;
            member.groupid = groupInfo.parent_groupid;
        }
        member.name = "总群";
        subGroups.add(0, member);
    }

    /**
     * Sends the apply-into-group request again, the same call joinGroup makes, not a details
     * fetch.
     */
    final void reloadGroupInfo() {
        requestGroupInfo();
    }

    private void joinGroup() {
        requestGroupInfo();
    }

    /**
     * Nothing is sent before the details have loaded. The loader used here is the one
     * fetchGroupDetail already tagged with this activity's hash code, because groupInfo is only
     * assigned from the reply to that request.
     */
    private void requestGroupInfo() {
        if (groupInfo == null) {
            return;
        }
        if (groupInfoLoader == null) {
            groupInfoLoader = new ChatGroupRequester(getApplication());
        }
        groupInfoLoader.requestApplyIntoGroup(this, groupInfo.groupid);
    }

    private void openGroupSettings() {
        if (groupInfo == null) {
            return;
        }
        FlutterNavigator.openGroupReviewPage(this, "group_settings", groupInfo.groupid);
    }

    private ArrayList<TagItem> buildTagItems() {
        ArrayList<TagItem> items = new ArrayList<>();

        TagItem allItem = new TagItem();
        allItem.name = "全部";
        allItem.type = "type_normal";

        TagItem lolItem = new TagItem();
        lolItem.name = "lol";
        lolItem.type = "type_normal";

        TagItem identityVItem = new TagItem();
        identityVItem.name = "第5人格";
        identityVItem.type = "type_normal";

        TagItem smallTalkItem = new TagItem();
        smallTalkItem.name = "杂谈";
        smallTalkItem.type = "type_normal";

        items.add(allItem);
        items.add(lolItem);
        items.add(identityVItem);
        items.add(smallTalkItem);
        return items;
    }

    /**
     * When the page was opened from a chat, finishing returns to that chat instead of stacking a
     * second chat screen on top.
     */
    private void openChat() {
        if (isFromChat) {
            finish();
            return;
        }
        if (groupInfo == null) {
            return;
        }
        Intent intent = new Intent();
        // Group chats are addressed by the group id with a "G" prefix, e.g. group "123" becomes
        // "G123".
        intent.putExtra("USERID", "G" + groupInfo.groupid);
        intent.putExtra("NICKNAME", groupInfo.name);
        intent.putExtra("group_avatar", groupInfo.avatar);
        intent.putExtra("CHATGROUPTYPE", 1);
        ActivityRouter.getActivity("CHATACTIVITY").start(this, intent);
    }

    /**
     * Passes the sub-group array, whether sub-groups may be applied for, the player value and
     * whether this is a top-level group, so the list page needs no fetch of its own for these.
     */
    private void openSubGroupList() {
        if (groupInfo == null) {
            return;
        }
        Intent intent = new Intent(this, SubGroupListActivity.class);
        intent.putExtra("data", groupInfo.son_group_arr);
        intent.putExtra("GROUPID", groupInfo.groupid);
        intent.putExtra("son_group_option", groupInfo.isCanApplySonGroup());
        intent.putExtra("group_player", groupInfo.player);
        intent.putExtra("is_parent_group", groupInfo.noParentGroup());
        startActivity(intent);
    }

    private void openMemberList() {
        if (groupInfo == null) {
            return;
        }
        Intent intent = new Intent(this, GroupMemberListActivity.class);
        intent.putExtra("GROUPID", groupInfo.groupid);
        intent.putExtra("group_player", groupInfo.player);
        // Only a flag is passed: true when the group has join requirements, false when require_str
        // is null or empty.
        intent.putExtra("group_has_require", !ListUtil.isEmptyOrNull(groupInfo.require_str));
        startActivity(intent);
    }

    private void openNotice() {
        if (groupInfo == null) {
            return;
        }
        Intent intent = new Intent(this, GroupNoticeShowActivity.class);
        intent.putExtra("data", groupInfo);
        startActivity(intent);
    }

    private void openPlusFunction() {
        if (groupInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("GROUPID", groupInfo.groupid);
        ActivityRouter.getActivity("PLUSFUNCTIONACTIVITY").start(this, intent);
    }

    private void shareGroup() {
        if (groupInfo == null) {
            return;
        }
        // The current user's nickname fills both the share screen and the format slots of two of
        // the three descriptions.
        String nickName = UserCache.getInstance().nickname;
        String[] desArray = new String[]{String.format(getString(R.string.default_share_des_project_1), nickName),
                getString(R.string.default_share_des_project_2),
                String.format(getString(R.string.default_share_des_project_3), nickName)};
        // Math.random() is in [0,1), so the index is 0 to 2; e.g. 0.7 * 3 = 2.1 becomes index 2.
        int index = (int) (Math.random() * desArray.length);
        String des = desArray[index];//随机选择一个推荐语
        Intent intent = new Intent();
        intent.putExtra("MODE", 9);
        intent.putExtra("NICKNAME", nickName);
        intent.putExtra("SHAREDES", des);
        intent.putExtra("report_id", groupInfo.groupid);
        ActivityRouter.getActivity("SHARECHOOSEACTIVITY").start(this, intent);
    }

    private void openRankSign() {
        if (groupInfo == null) {
            return;
        }
        Intent intent = new Intent(this, RankSignActivity.class);
        intent.putExtra("GROUPID", groupInfo.groupid);
        intent.putExtra("group_sign", groupInfo.isSign());
        startActivity(intent);
    }

    /**
     * Each object is created only once, so repeated calls keep the existing list and controller.
     * The tag view becomes a header of the feed so it scrolls with the posts, and the feed is
     * wired to the shared dynamics list and DynamicManager before initList runs.
     */
    private void initDynamicList() {
        if (dynamics == null) {
            dynamics = new ArrayList<DynamicItem>();
        }
        if (dynamicLoader == null) {
            dynamicLoader = new DynamicManager(getApplication());
        }
        if (dynamicController == null) {
            dynamicController = new DynamicListHelper(this);
            dynamicController.setListMode(104);
            dynamicController.setList(dynamics);
            dynamicController.setRecyclerView(dynamicRecycler);
            if (tagView != null) {
                dynamicController.addHeaderView(tagView);
            }
            dynamicController.setAdapterListener(getDynamicAdapter());
            dynamicController.setDynamicManager(dynamicLoader);
            dynamicController.initList();
        }
    }

    /**
     * Resets members to a new empty list bound to a horizontal adapter; bindGroupInfo later clears
     * and refills this same list, so the adapter reference stays valid.
     */
    private void initMemberList() {
        members = new ArrayList<GroupMember>();
        memberAdapter = new GroupListAdapter(this, members);
        memberAdapter.setActivity(this);
        memberAdapter.setListType(93);
        memberAdapter.setAnchorView(memberList);
        memberList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        memberList.setAdapter(memberAdapter);
    }

    /**
     * Same setup as the member strip but for sub-groups; bindGroupInfo refills subGroups in place.
     */
    private void initSubGroupList() {
        subGroups = new ArrayList<GroupMember>();
        subGroupAdapter = new GroupListAdapter(this, subGroups);
        subGroupAdapter.setActivity(this);
        subGroupAdapter.setListType(93);
        subGroupAdapter.setAnchorView(subGroupList);
        subGroupList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        subGroupList.setAdapter(subGroupAdapter);
    }

    /**
     * Compares the cached balance and the fee as whole numbers parsed from strings, e.g. balance
     * "50" and fee "30" give true, so the pay dialog is shown. Input that does not parse as a long
     * throws NumberFormatException here, since nothing catches it.
     */
    private boolean hasEnoughBalance(String need) {
        return Long.valueOf(UserCache.getInstance().balance) >= Long.valueOf(need);
    }

    /**
     * Recomputes the paging value from the posts already loaded before requesting, so the request
     * continues from where the list stands; it does nothing until initDynamicList has created the
     * loader.
     */
    final void loadDynamics() {
        if (dynamicLoader == null) {
            return;
        }
        dynamicCount = DynamicManager.countDynamicPages(dynamics, pageSize);
        requestDynamicList();
    }

    private void showSettingDialog(String groupId) {
        if (settingDialog == null) {
            settingDialog = new SettingDialog(this);
            settingDialog.setTitleText(getString(R.string.chat_setting_3));
            settingDialog.setListener(new ChatGroupHomeLazyInit(this));
        }
        settingDialog.show();
    }

    /**
     * Lazily creates the feed's adapter callback, so initDynamicList always gets the same
     * instance.
     */
    private BaseListAdapter getDynamicAdapter() {
        if (dynamicAdapter == null) {
            dynamicAdapter = new ChatGroupHomeAdapterCallback(this);
        }
        return dynamicAdapter;
    }

    /**
     * The fee is set as the dialog unit only on this path; mode and listener are set on every call
     * because the same dialog is also used by showRechargeDialog.
     */
    private void showPayDialog(String money) {
        if (actionDialog == null) {
            actionDialog = new IconTipDialog(this);
        }
        actionDialog.setUnit(money);
        actionDialog.setMode(3);
        actionDialog.setListener(new RefreshDialogListener(this));
        actionDialog.show();
    }

    /**
     * bindGroupInfo calls this after refilling both backing lists; the sub-group adapter gets the
     * group's own id only when it is a top-level group.
     */
    private void refreshGroupLists() {
        memberAdapter.notifyDataSetChanged();
        if (groupInfo.noParentGroup()) {
            subGroupAdapter.setExcludeGroupId(groupInfo.groupid);//标识一下是总群哦
        }
        subGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Tags the loader with this activity's hash code before sending, which lets
     * onChatGroupInfoEvent ignore replies meant for other pages.
     */
    private void fetchGroupDetail() {
        if (groupInfoLoader == null) {
            groupInfoLoader = new ChatGroupRequester(getApplication());
        }
        groupInfoLoader.setRequestHashCode(hashCode());
        groupInfoLoader.requestChatGroupInfo(this, groupId);
    }

    /**
     * Sends the current dynamicCount unchanged, so callers that want a different page must update
     * it first, as loadDynamics does.
     */
    final void requestDynamicList() {
        if (dynamicLoader == null) {
            dynamicLoader = new DynamicManager(getApplication());
        }
        TagItem tagItem = null;
        if (tagView != null) {
            tagItem = tagView.getSelectedTag();
        }

        // With no selected tag an empty tag id is sent; nothing is sent before groupInfo is set.
        if (groupInfo == null) {
            return;
        }
        if (tagItem == null) {
            dynamicLoader.loadGroupList(dynamicCount, pageSize, "", groupInfo.groupid);
        } else {
            dynamicLoader.loadGroupList(dynamicCount, pageSize, tagItem.id, groupInfo.groupid);
        }
    }

    /**
     * Reads groupInfo.groupid without a check, so it is only called after groupInfo has been set
     * from a details reply; the status hash lets onTagListResult pick out its own reply.
     */
    private void requestTags() {
        if (tagListLoader == null) {
            tagListLoader = new TagListController(getApplication());
        }
        tagListLoader.setStatusHash(this.hashCode());
        tagListLoader.loadPhotoCatesByGroup(groupInfo.groupid);
    }

    private void setupDynamics() {
        initDynamicList();
    }

    /**
     * stopScroll halts any fling still running, which would otherwise carry the list away from
     * position 0 after the jump; an empty list is left alone.
     */
    private void scrollDynamicToTop() {
        if (!ListUtil.isEmptyOrNull(dynamics)) {
            if (dynamicRecycler != null) {
                dynamicRecycler.stopScroll();
                dynamicRecycler.scrollToPosition(0);
            }
        }
    }

    private void showRechargeDialog() {
        if (actionDialog == null) {
            actionDialog = new IconTipDialog(this);
        }
        actionDialog.setMode(2);
        actionDialog.setListener(new RechargeDialogListener(this));
        actionDialog.show();
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden bar's space, so the layout does not shift when
     * the page switches between join and member modes.
     */
    private void showApplyState() {
        plusLayout.setVisibility(View.INVISIBLE);
        bottomApplyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The post button is removed with GONE when the group does not allow posting, while the bar
     * around it stays visible.
     */
    private void showMemberState() {
        bottomApplyLayout.setVisibility(View.INVISIBLE);
        plusLayout.setVisibility(View.VISIBLE);
        if (groupInfo.isCanPublishDynamic()) {
            plusIcon.setVisibility(View.VISIBLE);
        } else {
            plusIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the details into the page: backing lists, avatar and name in both the large header
     * and the compact bar, fee, counters, and the bottom bar and top icons, which depend on
     * whether the user has joined; it ends by refreshing both strips.
     */
    private void bindGroupInfo() {
        if (groupInfo == null) {
            return;
        }
        avatarUrl = groupInfo.avatar;
        members.clear();
        members.addAll(groupInfo.member_arr);
        subGroups.clear();
        subGroups.addAll(groupInfo.son_group_arr);
        groupInfo.noParentGroup();

        ImageLoader.load(this, backgroundImage, ApiUrls.imageUrl(avatarUrl));
        if (avatarView != null) {
            avatarView.setAvatarUrl(avatarUrl);
        }

        if (topAvatarView != null) {
            topAvatarView.setAvatarUrl(avatarUrl);
        }

        nameText.setText(groupInfo.name);
        if (topNameText != null) {
            topNameText.setText(groupInfo.name);
        }

        if (groupInfo.isNeedMoney()) {
            applyMoneyLayout.setVisibility(View.VISIBLE);
            applyMoneyText.setText(groupInfo.money);
        } else {
            applyMoneyLayout.setVisibility(View.INVISIBLE);
        }
        // The member count shows "0" when the member array is empty, whatever member_num says;
        // otherwise member_num is shown as sent.
        if (ListUtil.isEmptyOrNull(members)) {
            memberNumText.setText("0");
        } else {
            memberNumText.setText(groupInfo.member_num);
        }
        if (StringUtil.isEmptyOrNull(groupInfo.photo_num)) {
            dynamicNumText.setText("0");
        } else {
            dynamicNumText.setText(groupInfo.photo_num);
        }
        if (ListUtil.isEmptyOrNull(groupInfo.son_group_arr)) {
            subGroupNumText.setText("0");
        } else {
            // The sub-group count comes from the array size, not from a count field; e.g. three
            // entries show "3".
            subGroupNumText.setText(groupInfo.son_group_arr.size() + "");
        }

        if (groupInfo.isNotJoined()) {
            showApplyState();
            topSignIcon.setVisibility(View.INVISIBLE);
            if (topShareIcon != null) {
                topShareIcon.setVisibility(View.INVISIBLE);
            }
            topMoreIcon.setVisibility(View.INVISIBLE);
        } else {
            showMemberState();
            topSignIcon.setVisibility(View.VISIBLE);
            if (topShareIcon != null) {
                topShareIcon.setVisibility(View.VISIBLE);
            }
            topMoreIcon.setVisibility(View.VISIBLE);
        }

        introText.setText(groupInfo.announcement);//简介
        // The listener runs before the next draw, once the intro text has been laid out.
        introText.getViewTreeObserver().addOnPreDrawListener(new ChatGroupDescPreDrawListener(this));

        refreshGroupLists();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Every refresh fetches the group details again; the details reply rebinds the whole page.
        fetchGroupDetail();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        appBar = (AppBarLayout) findViewById(R.id.appbar);
        topView = findViewById(R.id.view_top);
        avatarView = (AvatarView) findViewById(R.id.avatarView);
        topAvatarView = (AvatarView) findViewById(R.id.avatarView_top);
        nameText = (TextView) findViewById(R.id.tv_name);
        topNameText = (TextView) findViewById(R.id.tv_name_top);
        topSignIcon = (ImageView) findViewById(R.id.iv_top_sign);
        topMsgIcon = (ImageView) findViewById(R.id.iv_top_msg);
        // Every later use checks topShareIcon for null, so the layout may leave out this view.
        topShareIcon = findViewById(R.id.iv_top_share);
        topMoreIcon = (ImageView) findViewById(R.id.iv_top_more);
        titleLayout = (LinearLayout) findViewById(R.id.ll_title_1);
        checkAllGroupText = (TextView) findViewById(R.id.tv_check_all_group);
        checkMemberText = (TextView) findViewById(R.id.tv_check_group_member);
        subGroupList = (MyRecyclerView) findViewById(R.id.rv_chat_group);
        memberList = (MyRecyclerView) findViewById(R.id.rv_group_member);
        introText = (TextView) findViewById(R.id.tv_intro);
        checkMoreText = (TextView) findViewById(R.id.tv_check_more);
        tagView = (TagView) findViewById(R.id.tagView);
        bottomApplyLayout = (RelativeLayout) findViewById(R.id.rl_bottom_apply);
        applyMoneyLayout = (LinearLayout) findViewById(R.id.ll_apply_money);
        applyMoneyText = (TextView) findViewById(R.id.tv_apply_money);
        applyIntoIcon = (ImageView) findViewById(R.id.iv_apply_into);
        plusIcon = (ImageView) findViewById(R.id.iv_plus);
        memberNumText = (TextView) findViewById(R.id.tv_member_num);
        dynamicNumText = (TextView) findViewById(R.id.tv_dynamic_num);
        subGroupNumLayout = (LinearLayout) findViewById(R.id.ll_subgroup_num);
        subGroupNumText = (TextView) findViewById(R.id.tv_subgroup_num);
        dynamicRecycler = (MyRecyclerView) findViewById(R.id.rv_list_dy);
        plusLayout = (LinearLayout) findViewById(R.id.ll_plus);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Pulling is turned off at both ends, and loading more is not done by a pull gesture on
        // this page.
        pullLayout.setNeedHeader(false);
        pullLayout.setCanPullHead(false);
        pullLayout.setCanPullFoot(false);
        pullLayout.setDelayDist(150);//最多能拉到这么远
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_group_home_page);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        backButton.setOnClickListener(this);
        // Makes the app bar call onOffsetChanged on every collapse step, which swaps the top bar's
        // look.
        appBar.addOnOffsetChangedListener(this);

        topSignIcon.setOnClickListener(this);
        topMsgIcon.setOnClickListener(this);
        if (topShareIcon != null) {
            topShareIcon.setOnClickListener(this);
        }
        topMoreIcon.setOnClickListener(this);
        checkAllGroupText.setOnClickListener(this);
        checkMemberText.setOnClickListener(this);

        checkMoreText.setOnClickListener(this);

        // The tag strip is optional in the layout; when present, the tag listener handles tag
        // selection.
        if (tagView != null) {
            tagView.setTagClickListener(new ChatGroupTagListener(this));
        }
        bottomApplyLayout.setOnClickListener(this);
        applyIntoIcon.setOnClickListener(this);
        plusIcon.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDynamic(AddDynamicData data) {
        // A new post moves the list to the top first, then requests the list with the current
        // paging value and selected tag.
        scrollDynamicToTop();
        requestDynamicList();
    }

    /**
     * After a successful apply from this page, the chat opens and the group is fetched again so
     * the page switches to the member layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyIntoGroupEvent(ApplyIntoGroupEvent event) {
        // The hash check limits this to apply requests sent from this page.
        if (event.hashCode == hashCode()) {
            openChat();
            fetchGroupDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatGroupInfoEvent(ChatGroupInfoEvent event) {
        // Replies for other pages fail the hash check, and an empty reply leaves the current
        // details and views as they are.
        if (event.hashCode == hashCode()) {
            if (event.data != null) {
                groupInfo = event.data;
                bindGroupInfo();
                // Tags are requested only for the first reply; their result then starts the first
                // post-list request.
                if (needLoadTags) {
                    requestTags();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_top_sign:
                openRankSign();
                break;
            case R.id.iv_top_msg:
                openChat();
                break;
            case R.id.iv_top_share:
                shareGroup();
                break;
            case R.id.iv_top_more:
                openGroupSettings();
                break;
            case R.id.tv_check_all_group:
                openSubGroupList();
                break;
            case R.id.tv_check_group_member:
                openMemberList();
                break;
            case R.id.tv_check_more:
                openNotice();
                break;
            case R.id.iv_apply_into:
                // Paid groups go through the balance check: the pay dialog when the balance covers
                // the fee, otherwise the recharge dialog; free groups send the apply request at
                // once.
                if (groupInfo.isNeedMoney()) {
                    if (hasEnoughBalance(groupInfo.money)) {
                        showPayDialog(groupInfo.money);
                    } else {
                        showRechargeDialog();
                    }
                } else {
                    joinGroup();
                }
                break;
            case R.id.iv_plus:
                openPlusFunction();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate lets the subscribers receive events posted while the
        // base class sets up the page.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDynamic(DeleteDynamicData event) {

        // Only the first post with a matching id is removed. Returning right after the removal
        // ends the for-each loop, which would otherwise throw ConcurrentModificationException on
        // its next step; an item whose id throws is skipped and the loop goes on.
        if (!ListUtil.isEmptyOrNull(dynamics)) {
            for (DynamicItem item : dynamics) {
                try {
                    if (item.id.equals(event.id)) {
                        dynamics.remove(item);
                        dynamicController.notifyDataSetChanged();
                        pullLayout.setCanPullFoot(false);
                        return;
                    }
                } catch (Exception e) {

                }
            }

        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the bus stops delivering
        // events to a destroyed page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicListResult(AllDyanmicListStatus status) {
        // Only results with query mode 0 are used; unlike the group and tag replies, no hash code
        // is checked here.
        if (status.queryMode != 0) {
            return;
        }
        dynamicController.onListResult(pullLayout, dynamics, dynamicCount, pageSize, startIndex, status.list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicNotify(NotifyDynamicData event) {
        if (!ListUtil.isEmptyOrNull(dynamics)) {
            for (DynamicItem item : dynamics) {
                try {
                    if (item.id.equals(event.dynamicId)) {
                        // Counters are strings that are parsed, raised by the event's deltas and
                        // written back, e.g. like_num "5" with delta 1 becomes "6". If either
                        // counter does not parse, the exception is caught before anything is
                        // written and the item is left unchanged.
                        int like_num = Integer.valueOf(item.like_num);
                        int comment_num = Integer.valueOf(item.comment_num);
                        item.like_num = String.valueOf(like_num + event.like_num);
                        item.comment_num = String.valueOf(comment_num + event.comment_num);
                        // Each flag is overwritten only when the event carries a non-empty value,
                        // so an event can change the counters without touching the flags.
                        if (!StringUtil.isEmptyOrNull(event.islike)) {
                            item.iszan = event.islike;
                        }
                        if (!StringUtil.isEmptyOrNull(event.iscollect)) {
                            item.is_collect = event.iscollect;
                        }
                        if (!StringUtil.isEmptyOrNull(event.isbuy)) {
                            item.is_buy = event.isbuy;
                        }
                        dynamicController.notifyDataSetChanged();
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditGroupDataEvent(EditGroupDataEvent event) {
        // Any edit of the group's data fetches the details again, and the reply rebinds the page.
        fetchGroupDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInviteFriendResultEvent(InviteMemberResultEvent event) {
        // A failed invite changes nothing, so no fetch is needed.
        if (event.isInviteOk) {
            fetchGroupDetail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickMemberSuccessEvent(KickMemberSuccessEvent event) {
        // Fetching the details again refills the member strip and the member count without the
        // removed member.
        fetchGroupDetail();
    }

    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // offset at which the header image has scrolled up under the title bar
        if (statusBarOffset == 0) {
            statusBarOffset = DisplayUtil.getStatusBarHeight(this) + getResources().getDimensionPixelOffset(R.dimen.common_title_height) - getResources().getDimensionPixelOffset(R.dimen.chat_group_homepage_img_h);

        }
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses. E.g. with a 24 px status bar, a 48 px title and a 200 px header image the
        // threshold is -128, so from -128 downward the compact avatar and name show with the dark
        // icon set, and above it the light icons return.
        if (verticalOffset <= statusBarOffset) {
            topView.setVisibility(View.VISIBLE);
            backButton.setImageResource(R.drawable.shape_top_back);

            topAvatarView.setVisibility(View.VISIBLE);
            topNameText.setVisibility(View.VISIBLE);

            topSignIcon.setImageResource(R.drawable.icon_top_sign_1);
            if (topShareIcon != null) {
                topShareIcon.setImageResource(R.drawable.icon_share_black);
            }
            topMoreIcon.setImageResource(R.drawable.icon_top_setting_1);
        } else {
            topView.setVisibility(View.INVISIBLE);
            backButton.setImageResource(R.drawable.shape_top_back_1);

            topAvatarView.setVisibility(View.INVISIBLE);
            topNameText.setVisibility(View.INVISIBLE);

            topSignIcon.setImageResource(R.drawable.icon_top_sign);
            if (topShareIcon != null) {
                topShareIcon.setImageResource(R.drawable.icon_share_white);
            }
            topMoreIcon.setImageResource(R.drawable.icon_top_setting);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportGroupEvent(ReportGroupEvent event) {
        // Shows the report hint for any ReportGroupEvent; no hash code is checked.
        showToastRes(R.string.report_result_hint);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagListResult(DynamicTagStatus status) {
        // Ignores tag results meant for other pages, matched by the hash code that requestTags
        // set.
        if (status.hashCode != hashCode()) {
            return;
        }
        needLoadTags = false;
        if (tagView != null) {
            // The tag view is given the full screen width to lay out its tags.
            tagView.setTags(DisplayUtil.getDisplayMetrics(this).widthPixels, status.tags);
        }

        // Loads the posts once the tags are known, so the first request can use the selected tag,
        // if any.
        requestDynamicList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData data) {
        if (!isForeground) {
        }
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Either the user extra or GROUPID may be missing; initData closes the page only when both
        // are.
        user = (User) intent.getSerializableExtra("USERINFO");//这里有可能为空
        groupId = intent.getStringExtra("GROUPID");
        isFromChat = intent.getBooleanExtra("ISFROMCHAT", false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a user and without a group id the page has nothing to show, so it closes before
        // creating any list.
        if (user == null && StringUtil.isEmptyOrNull(groupId)) {
            finish();
            return;
        }
        myUserId = UserCache.getInstance().getCache().userid;

        // The strips and the feed are set up here; the group details arrive later through
        // onRefreshData and the ChatGroupInfoEvent reply.
        initMemberList();
        initSubGroupList();
        setupDynamics();
    }

}
