/*
 * Connects pull gestures to reloads of DianPingCommentsFragment. Refresh resets pageIndex to 0,
 * the fragment's startIndex. Load-more computes the next offset from the current list.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import com.bratetix.commonapp.module.dynamic.comments.CommentRequest;

import lib.pulllayout.PullLayout;

class DianPingPullListener extends PullLayout.PullLayoutListener {
    final DianPingCommentsFragment owner;

    DianPingPullListener(DianPingCommentsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadMore(PullLayout pl) {
        super.onLoadMore(pl);
        // 100 is the same value as the fragment's pageSize field and must be kept in step with it.
        owner.pageIndex = CommentRequest.getNextOffset(owner.commentList, 100);
        owner.loadComments();
    }

    @Override
    public void onRefresh(PullLayout pl) {
        super.onRefresh(pl);
        owner.pageIndex = 0;
        owner.loadComments();
    }
}
