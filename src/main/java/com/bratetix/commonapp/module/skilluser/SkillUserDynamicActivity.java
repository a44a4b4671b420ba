/*
 * Shows a paged feed of dynamic items filtered by a tag strip, under a skill type header and above
 * bottom navigation. Loading is event driven: initData asks for skill types, tags and an ad, and
 * @Subscribe handlers on the main thread take each answer and either fill a view or call
 * requestDynamics. requestDynamics sends one page request and counts it. onDynamicListResult
 * applies only the response that brings that count back to zero, passing it with dynamicItems,
 * pageIndex and advState to listHelper.onListResult. The other handlers edit dynamicItems in place
 * for deletes, count changes and follow changes, then ask the helper to redraw.
 */
package com.bratetix.commonapp.module.skilluser;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.activity.BaseMainWithTitleActivity;
import com.bratetix.commonapp.module.adv.AdvManager;
import com.bratetix.commonapp.module.adv.DynamicAdvStatus;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.AllDyanmicListStatus;
import com.bratetix.commonapp.module.dynamic.DynamicListHelper;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.event.AddDynamicData;
import com.bratetix.commonapp.module.dynamic.event.DeleteDynamicData;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.module.home.topview.ItemSelectData;
import com.bratetix.commonapp.module.main.bottom.MainBottomView;
import com.bratetix.commonapp.module.main.bottom.MainBottomView_B;
import com.bratetix.commonapp.module.message.MessageManager;
import com.bratetix.commonapp.module.message.TotalUnReadData;
import com.bratetix.commonapp.module.skilluser.view.AllSkillTypeData;
import com.bratetix.commonapp.module.skilluser.view.SkillTypesView;
import com.bratetix.commonapp.module.taglist.TagListController;
import com.bratetix.commonapp.module.taglist.dynamictag.DynamicTagStatus;
import com.bratetix.commonapp.module.user.FollowUserData;
import com.bratetix.commonapp.module.user.skill.SkillTypeLoader;
import com.bratetix.commonapp.pojo.adv.AdvResponse;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.view.dynamic.dynamictagview.TagView;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkillUserDynamicActivity extends BaseMainWithTitleActivity implements AppBarLayout.OnOffsetChangedListener {
    private MainBottomView bottomView;
    private MainBottomView_B bottomViewB;
    private SkillTypesView skillTypesView;
    private PullLayout pullLayout;
    private MyRecyclerView listView;
    private AppBarLayout appBarLayout;

    /**
     * Package-private so that DynamicTagClickListener can set the selected tag and scroll the
     * strip.
     */
    TagView tagView;

    private SkillTypeLoader skillHelper;

    private TagListController tagListHelper;
    /**
     * Re-read from tagView on each request. onDynamicListResult compares it with the response's
     * tag id, so answers for a tag that is no longer selected are dropped.
     */
    private TagItem selectedTag;
    private ImageView dynamicIcon;
    private RelativeLayout rightLayout;
    private AdvManager advHelper;
    /**
     * Holds the ad from the first DynamicAdvStatus event. While it is non-null, first pages shown
     * with no tag, or with the tag whose id is "-1", get an ad item.
     */
    private AdvResponse advResponse;

    private final int startIndex = 0;
    /**
     * Index of the page last requested. It returns to startIndex on refresh and is otherwise
     * recomputed by loadNextPage; onDynamicListResult reads it to tell whether a response is a
     * first page.
     */
    private int pageIndex = startIndex;
    private final int pageSize = 10;
    private DynamicManager dynamicLoader;

    // Number of list requests still pending; only the last response is applied
    private long requestCount = 0;

    /**
     * Set to -1 when the ad item was added to the current first page and to 0 when it was not.
     * Later pages keep the value from page one and pass it on unchanged.
     */
    private int advState = 0;

    private ArrayList<DynamicItem> dynamicItems;
    private DynamicListHelper listHelper;
    private BaseListAdapter adapter;

    /**
     * Creates the list and the helper once; later calls do nothing. dynamicLoader must already
     * exist, because this is the only place it is handed to setDynamicManager, which is why
     * requestDynamics creates it first. The tag strip becomes a list header only if the layout
     * contains it.
     */
    private void initDynamicList() {
        if (dynamicItems == null) {
            dynamicItems = new ArrayList<>();
        }
        if (listHelper == null) {
            listHelper = new DynamicListHelper(this);
            listHelper.setListMode(7);
            listHelper.setList(dynamicItems);
            listHelper.setRecyclerView(listView);
            if(tagView!=null) {
                listHelper.addHeaderView(tagView);
            }
            listHelper.setAdapterListener(getDynamicAdapter());
            listHelper.setDynamicManager(dynamicLoader);
            listHelper.initList();
        }
    }

    /**
     * Does nothing until the first requestDynamics has created the loader. The next page index
     * comes from countDynamicPages, using the items already held and the page size of 10, and is
     * requested with the current tag.
     */
    void loadNextPage() {
        if (dynamicLoader == null) {
            return;
        }
        pageIndex = DynamicManager.countDynamicPages(dynamicItems, pageSize);
        requestDynamics();
    }

    private BaseListAdapter getDynamicAdapter() {
        if (adapter == null) {
            adapter = new DynamicAdapter(this);
        }
        return adapter;
    }

    /**
     * The first call creates the AdvManager and asks for an ad, and the list request is deferred
     * to onHotAdvResult. Later calls skip the ad and request the list at once, so the ad is asked
     * for only once for each activity instance.
     */
    private void loadAdv() {
        if (advHelper != null) {
            requestDynamics();
            return;
        }
        if (advHelper == null) {
            advHelper = new AdvManager(getApplication());
        }
        advHelper.requestDynamicAdv();
    }

    private void loadSkillTypes() {
        if (skillHelper == null) {
            skillHelper = new SkillTypeLoader(getApplication());
        }
        skillHelper.requestSkillTypes();
        skillTypesView.setActivity(this);
    }

    /**
     * The tag is read from tagView on every call, so a tag click affects the next request; with no
     * tag an empty id is sent. Each call raises requestCount by one, and that is matched by the
     * decrement in onDynamicListResult.
     */
    private void requestDynamics() {
        if (dynamicLoader == null) {
            dynamicLoader = new DynamicManager(getApplication());
        }
        initDynamicList();
        if(tagView!=null) {
            selectedTag = tagView.getSelectedTag();
        }
        if (selectedTag == null) {
            dynamicLoader.loadTagList(pageIndex, pageSize, "");
        } else {
            dynamicLoader.loadTagList(pageIndex, pageSize, selectedTag.id);
        }
        requestCount++;
    }

    private void loadTagList() {
        if (tagListHelper == null) {
            tagListHelper = new TagListController(getApplication());
        }
        tagListHelper.loadDynamicTags(0);
    }

    /**
     * Starts again from page one, going through loadAdv, which either waits for the ad or requests
     * the list at once.
     */
    void refreshFromStart() {
        pageIndex = startIndex;
        loadAdv();
    }


    /**
     * Skipped when the list is empty. Stopping the current scroll first keeps a running fling from
     * carrying the list away from position 0.
     */
    void scrollToTop() {
        if (ListUtil.isEmptyOrNull(dynamicItems)) {
            return;
        }
        if (listView != null) {
            listView.stopScroll();
            listView.scrollToPosition(0);
        }
    }


    @Override
    protected void refreshMainState() {
        super.refreshMainState();
        MessageManager.postQueryUnRead();
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        bottomView = (MainBottomView) findViewById(R.id.mainBottom);
        bottomViewB = (MainBottomView_B) findViewById(R.id.mainBottom_B);
        skillTypesView = (SkillTypesView) findViewById(R.id.skillTypesView);
        pullLayout = (PullLayout) findViewById(R.id.pullView);
        listView = (MyRecyclerView) findViewById(R.id.rv_list);

        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        tagView = (TagView) findViewById(R.id.tagView);
        rightLayout = (RelativeLayout) findViewById(R.id.rightRL);

        dynamicIcon = (ImageView) findViewById(R.id.iv_dynamic);
    }

    /**
     * Both bottom bar variants are optional in the layout, and each gets tab 4 selected when
     * present. Load-more by pulling at the foot starts off disabled.
     */
    @Override
    protected void initViews(Bundle bundle) {
        super.initViews(bundle);
        if (bottomView != null) {
            bottomView.loadResources(getApplication(), this);
            bottomView.selectTab(4);
        }

        if (bottomViewB != null) {
            bottomViewB.loadResources(getApplication(), this);
            bottomViewB.selectTab(4);
        }

        pullLayout.setPullableView(listView);
        pullLayout.setCanPullFoot(false);
        pullLayout.setDelayDist(150.0F);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_skilluser_dynamic);
    }

    /**
     * Optional views get listeners only when present; appBarLayout and pullLayout are used without
     * a check and must be in the layout.
     */
    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        if (bottomView != null) {
            bottomView.bindClickListeners();
        }
        if (bottomViewB != null) {
            bottomViewB.bindClickListeners();
        }
        if(tagView!=null) {
            tagView.setTagClickListener(new DynamicTagClickListener(this));
        }

        if(rightLayout!=null) {
            rightLayout.setOnClickListener(this);
        }

        if(dynamicIcon!=null) {
            dynamicIcon.setOnClickListener(this);
        }

        appBarLayout.addOnOffsetChangedListener(this);

        pullLayout.setPullListener(new DynamicPullListener(this));
    }

    /**
     * A newly added item triggers a jump to the top and a reload of the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddDynamic(AddDynamicData addDynamicData) {
        scrollToTop();
        refreshFromStart();
    }

    /**
     * super.onClick runs first for every click. Only the two header buttons are routed here, each
     * to the screen registered under its router key.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.iv_dynamic) {
            ActivityRouter.getActivity("HOMETOPRIGHTACTIVITY").start(this, null);
        } else if(id == R.id.rightRL) {
            ActivityRouter.getActivity("PLUSFUNCTIONACTIVITY").start(this, null);
        }
    }

    /**
     * Removes the first item whose id matches and returns at once, because continuing the for-each
     * after remove would throw ConcurrentModificationException. An item whose comparison throws,
     * for example one with a null id, is skipped. A non-empty list means initDynamicList has run,
     * so listHelper exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteDynamic(DeleteDynamicData deleteDynamicData) {
        if (ListUtil.isEmptyOrNull(dynamicItems)) {
            return;
        }
        for (DynamicItem item : dynamicItems) {
            try {
                if (item.id.equals(deleteDynamicData.id)) {
                    dynamicItems.remove(item);//直接删除
                    listHelper.notifyDataSetChanged();
                    pullLayout.setCanPullFoot(false);
                    return;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only queryMode 0 results belong to this screen. Each one lowers requestCount, and while
     * other requests are still out the result is dropped, so after quick tag switches only the
     * final answer is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicListResult(AllDyanmicListStatus status) {
        if (status.queryMode != 0) {
            return;
        }
        requestCount--;
        if (requestCount != 0) {
            return;
        }
        if (this.selectedTag != null) {//若标签选择不为空，判断当前结果是否为当前选中的标签，如果不是则不刷新
            if (!status.tagid.equals(this.selectedTag.id)) {
                return;
            }
        }

        boolean insertAdv = false;
        ArrayList<DynamicItem> list = status.list;
        if (pageIndex == startIndex) {//第一页的时候才检查插入广告
            if(advResponse != null) {
                if(selectedTag==null) {
                    insertAdv = true;
                } else {
                    if("-1".equals(selectedTag.id)) {
                        insertAdv = true;
                    }
                }
            }
            // For example, a first page of 10 items becomes 11 with the ad at index 1, while an
            // empty or null page becomes a list holding only the ad.
            if(insertAdv) {
                DynamicItem item = new DynamicItem();
                item.adv = advResponse;
                item.advHelper = advHelper;
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (list.size() == 0) {//如果没有数据，则插入第一个
                    list.add(item);
                } else {//否则插入第二个
                    list.add(1, item);
                }
                advState = -1;
            } else {
                advState = 0;
            }
        }

        listHelper.onListResult(pullLayout, dynamicItems, pageIndex, pageSize, 0, list, advState);
    }

    /**
     * Applies deltas to the first matching item: like_num "5" with a delta of 1 becomes "6". Flags
     * are copied only when the event carries a non-empty value. If either count fails to parse,
     * the exception is swallowed before any field changes and the loop goes on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicNotify(NotifyDynamicData notifyDynamicData) {
        if (ListUtil.isEmptyOrNull(dynamicItems)) {
            return;
        }
        for (DynamicItem item : dynamicItems) {
            try {
                if (item.id.equals(notifyDynamicData.dynamicId)) {
                    int likeNum = Integer.valueOf(item.like_num);
                    int commentNum = Integer.valueOf(item.comment_num);
                    item.like_num = String.valueOf(likeNum + notifyDynamicData.like_num);
                    item.comment_num = String.valueOf(commentNum + notifyDynamicData.comment_num);
                    if (!StringUtil.isEmptyOrNull(notifyDynamicData.islike)) {
                        item.iszan = notifyDynamicData.islike;
                    }
                    if (!StringUtil.isEmptyOrNull(notifyDynamicData.iscollect)) {
                        item.is_collect = notifyDynamicData.iscollect;
                    }
                    if (!StringUtil.isEmptyOrNull(notifyDynamicData.isbuy)) {
                        item.is_buy = notifyDynamicData.isbuy;
                    }
                    listHelper.notifyDataSetChanged();
                    return;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unlike delete and notify, this updates every item by that user, since one user can own
     * several items. It redraws once at the end, and only if something changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserData followUserData) {
        if (ListUtil.isEmptyOrNull(dynamicItems)) {
            return;
        }
        boolean needNotify = false;
        for (DynamicItem item : dynamicItems) {
            try {
                if (item.user.id.equals(followUserData.userid)) {
                    item.user.is_follow = followUserData.isfollow;
                    needNotify = true;
                }
            } catch (Exception e) {
            }
        }
        if (needNotify) {
            listHelper.notifyDataSetChanged();
        }
    }

    /**
     * Only the first ad event is kept; later ones are ignored and send no request. The first one
     * also sends the list request that loadAdv deferred.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotAdvResult(DynamicAdvStatus status) {
        if (advResponse != null) {
            return;
        }
        advResponse = status.advResponse;
        requestDynamics();
    }

    /**
     * Pull-to-refresh is allowed only while the app bar is fully expanded, which is offset 0.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        pullLayout.setCanPullHead(verticalOffset == 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkillResult(AllSkillTypeData allSkillTypesData) {
        skillTypesView.setData(allSkillTypesData.list);
    }

    /**
     * Results for other content modes are ignored. Tags are laid out against the screen width, and
     * then the feed reloads. That reload can overlap the one from initData, and requestCount makes
     * only the later answer count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagListResult(DynamicTagStatus dynamicTagStatus) {
        if (dynamicTagStatus.dynamicContentMode != 0) {
            return;
        }
        if(tagView!=null) {
            tagView.setTags(DisplayUtil.getDisplayMetrics(this).widthPixels,dynamicTagStatus.tags);
        }
        refreshFromStart();
    }

    /**
     * Only an item of type "dynamic" scrolls the feed back to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopItemClick(ItemSelectData itemSelectData) {
        if ("dynamic".equals(itemSelectData.item.type)) {
            scrollToTop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTotalUnReadChanged(TotalUnReadData totalUnReadData) {
        if (bottomView != null) {
            bottomView.setMsgUnRead(totalUnReadData.unread);
        }
        if (bottomViewB != null) {
            bottomViewB.setMsgUnRead(totalUnReadData.unread);
        }
    }

    /**
     * Asks for skill types, then tags, then the first feed page. Each answer is handled on its own
     * by its event handler, in whatever order it arrives.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        loadSkillTypes();
        loadTagList();
        refreshFromStart();
    }

}
