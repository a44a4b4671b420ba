/*
 * Shows the comments for one target in a pull-to-refresh list. Each load goes through
 * CommentRequest, stamped with this instance's hashCode. Results come back as EventBus events on
 * the main thread, and only those with a matching hashCode reach CommentListHelper, together with
 * the current paging values. setTargetId and setType must be called before afterViews starts the
 * first load. Refresh and load-more both just set pageIndex and call loadComments again.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import android.os.Bundle;
import android.view.View;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.comments.CommentListHelper;
import com.bratetix.commonapp.module.dynamic.comments.CommentRequest;
import com.bratetix.commonapp.module.dynamic.comments.CommentsResultData;
import com.bratetix.commonapp.pojo.dynamic.CommentItem;
import com.bratetix.commonbase.ui.base.BaseClickActivity;
import com.bratetix.commonbase.widget.view.MyRecyclerView;

import java.util.ArrayList;

import lib.pulllayout.PullLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//视频点评评论
public class DianPingCommentsFragment extends BaseClickActivity {


    /**
     * Set through setType; while unset, loadComments uses the general comment query.
     */
    private String commentType;
    private String targetId;
    private PullLayout pullLayout;
    private MyRecyclerView commentsView;
    ArrayList<CommentItem> commentList;
    private CommentRequest commentsLoader;
    private CommentListHelper commentsManager;
    private BaseListAdapter loadMoreListener;
    /**
     * pageIndex is written directly by DianPingPullListener as well as by loadMore. It is read
     * again when a result arrives, not at the time the request was sent.
     */
    private final int startIndex = 0;
    private final int pageSize = 100;
    int pageIndex = startIndex;

    @Override
    protected void onSetContentView(Bundle bundle) {
        setContentLayout(R.layout.fragment_video_comment);
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        pullLayout = (PullLayout) findView(R.id.pullView);
        commentsView = (MyRecyclerView) findView(R.id.rv_comments);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Foot pulling starts off; load-more also reaches loadMore through the list helper's
        // DianPingLoadMoreListener, which initCommentsManager installs.
        pullLayout.setCanPullFoot(false);
        pullLayout.setPullableView(commentsView);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        pullLayout.setPullListener(new DianPingPullListener(this));
    }

    @Override
    protected void afterViews(Bundle savedInstanceState) {
        loadComments();
    }

    /**
     * The list helper and the loader are created on first use and reused afterwards; each call
     * requests the page at the current pageIndex. Only a commentType equal to "type_ming_shi"
     * selects requestMingShiComments.
     */
    final void loadComments() {
        initCommentsManager();
        if (commentsLoader == null) {
            commentsLoader = new CommentRequest(getActivity().getApplication());
        }
        // The hashCode is stamped on every call so the result events can be matched back to this
        // instance in the subscribers.
        commentsLoader.setHashCode(hashCode());
        if ("type_ming_shi".equals(commentType))
            commentsLoader.requestMingShiComments(pageIndex, pageSize, targetId);
        else
            commentsLoader.queryComments(pageIndex, pageSize, targetId);
    }

    /**
     * The setup runs once. commentList is the list object given to the helper here and passed to
     * onListResult later.
     */
    private void initCommentsManager() {
        if (commentList == null) {
            commentList = new ArrayList<>();
        }
        if (commentsManager == null) {
            commentsManager = new CommentListHelper(getActivity());
            commentsManager.setListMode(9);
            commentsManager.setList(commentList);
            commentsManager.setRecyclerView(commentsView);
            commentsManager.setLoadMoreListener(getLoadMoreListener());
            commentsManager.init();
        }
    }

    /**
     * Does nothing before the first loadComments has created the loader. Otherwise it moves
     * pageIndex to the offset that CommentRequest computes from the loaded list and pageSize.
     */
    final void loadMore() {
        if (commentsLoader == null) {
            return;
        }
        pageIndex = CommentRequest.getNextOffset(commentList, pageSize);
        loadComments();
    }

    private BaseListAdapter getLoadMoreListener() {
        if (loadMoreListener == null) {
            loadMoreListener = new DianPingLoadMoreListener(this);
        }
        return loadMoreListener;
    }

    /**
     * Reloads at the current pageIndex without resetting it; DianPingPullListener.onRefresh sets
     * it to 0 before reloading.
     */
    public void refresh() {
        loadComments();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Registration happens before super.onCreate, so the subscription is already in place for
     * anything the base lifecycle starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //订阅事件
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        //取消订阅
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Both event types go through the same result path; events from other instances are dropped by
     * the hashCode check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDianPingCommentsResultData(DianPingCommentsResultData data) {
        if (data.hashCode != hashCode()) {
            return;
        }
        commentsManager.onListResult(pullLayout, commentList, pageIndex, pageSize, startIndex, data.list);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentsListResult(CommentsResultData data) {
        if (data.hashCode != hashCode()) {
            return;
        }
        commentsManager.onListResult(pullLayout, commentList, pageIndex, pageSize, startIndex, data.list);
    }

    public void setType(String type) {
        this.commentType = type;
    }

    public void setTargetId(String id) {
        this.targetId = id;
    }
}
