/*
 * Binds a list of post items to a RecyclerView, choosing one of five view types per item and
 * filling whatever subviews the inflated layout has. A null item stands for the loading footer:
 * binding it asks the load-more callback for the next page once, until setLoadMoreFinished(false)
 * re-arms it. Each bound row gets one ItemClickListener for its item, which routes clicks by view
 * id to dialogs, navigation or the DynamicManager. The host must call setActivity, and
 * setDynamicManager for report, delete, like and buy to do anything; dialogs and managers are
 * created lazily on first use and then reused.
 */
package com.bratetix.commonapp.module.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.dialog.CallDialog;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.dialog.DeleteDialog;
import com.bratetix.commonapp.module.room.viewer.video.dialog.ReportDialog;
import com.bratetix.commonapp.module.dynamic.shoufei.ChargeDialog;
import com.bratetix.commonapp.module.hot.bannerview.HotBannerView;
import com.bratetix.commonapp.module.room.RoomManager;
import com.bratetix.commonapp.module.user.UserActionManager;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.module.yushang.YuShangApi;
import com.bratetix.commonapp.module.yushang.activity.YXTH5Activity;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.BitmapLoader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.dialog.SendGiftDialog;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.StringUtil;

public class DynamicListAdapter extends BaseRecyclerAdapter<DynamicViewHolder, DynamicItem> {

    private static final long DELAY_MS = 1000;
    /**
     * View-type codes returned by getItemViewType and consumed by createItemView.
     */
    private static final int TYPE_FOOTER = 0;
    private static final int TYPE_LIVING = 1;
    private static final int TYPE_PIC = 2;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_ADV = 4;

    private View headerView;
    /**
     * Receives onLoadMore when the footer row is bound.
     */
    private BaseListAdapter loadMoreCallback;
    private DeleteDialog deleteDialog;
    private ReportDialog reportDialog;
    private SendGiftDialog sendGiftDialog;

    private RoomManager giftRoomManager;
    private ChargeDialog lockDialog;

    /**
     * Item the open report, delete or lock dialog acts on; package-private so classes in this
     * package that hold the adapter can read it.
     */
    DynamicItem currentItem;
    private CallDialog callDialog;
    private UserActionManager userFollowManager;

    /**
     * Row width in pixels, taken from the header view or the screen and kept once non-zero;
     * picItemWidth is a third of it, e.g. 1080 gives 360.
     */
    private int itemWidth;
    private int picItemWidth;// 图片队列中每个图片的宽度
    /**
     * Page mode set by setPageType; binding and clicks branch on the values 78, 82, 90 and 104,
     * and the default 7 matches none of them.
     */
    private int pageType = 7;
    private boolean hideUpdateNum;
    private HotBannerView bannerView;
    /**
     * Guards the footer's load-more request so it fires once per page; binding the footer sets it
     * and only setLoadMoreFinished clears it.
     */
    private boolean loadMoreFinished = false;
    DynamicManager dynamicManager;

    private boolean forceNoMore = false;// 强制没有更多了

    public DynamicListAdapter(Context context, ArrayList<DynamicItem> datas) {
        super(context, datas);
    }

    @Override
    protected DynamicViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new DynamicViewHolder(view);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // Unknown view types fall through to the picture layout at the end; page type 90 swaps in
        // its own picture and video layouts.
        switch (viewType) {
            case TYPE_FOOTER:
                return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
            case TYPE_ADV:
                return LayoutInflater.from(getContext()).inflate(R.layout.item_list_advbanner, parent, false);
            case TYPE_PIC:
                if (pageType == 90) {
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_project_listpic, parent, false);
                }
                return LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_listpic, parent, false);
            case TYPE_VIDEO:
                if (pageType == 90) {
                    return LayoutInflater.from(getContext()).inflate(R.layout.item_project_dynamic_listvideo, parent, false);
                }
                return LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_listvideo, parent, false);
            case TYPE_LIVING:
                return LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_living, parent, false);
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_listpic, parent, false);
    }

    @Override
    protected void afterBindViewHolder(DynamicViewHolder holder, int position) {
        // getItem returns null for the footer position; the footer is stretched to the header
        // width, or the screen width when there is no header, and returns before any item field is
        // read.
        DynamicItem item = getItem(position);
        if (item == null) {
            if (headerView == null) {
                DisplayMetrics dm = DisplayUtil.getDisplayMetrics(getContext());
                holder.itemView.getLayoutParams().width = dm.widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = headerView.getWidth();
            }
            // The flag is set before calling back so a second footer bind during the same load
            // does not request the page again.
            if (!loadMoreFinished) {
                loadMoreFinished = true;
                if (loadMoreCallback != null) {
                    loadMoreCallback.onLoadMore();
                }
            }
            return;
        }
        // If the header has not been laid out yet its width is 0, so itemWidth stays 0 and is
        // tried again on the next bind.
        if (itemWidth == 0) {
            if (headerView == null) {
                DisplayMetrics dm = DisplayUtil.getDisplayMetrics(getContext());
                itemWidth = dm.widthPixels;
            } else {
                itemWidth = headerView.getWidth();
            }
        }

        // Advert rows only feed the banner, sized to 95% of the row, e.g. (int) (1080 * 0.95f) =
        // 1026 px; the last bound banner is kept in bannerView.
        if (item.isAdv()) {
            if (holder.bannerView != null) {
                bannerView = holder.bannerView;
                holder.bannerView.setActivity(activity);
                holder.bannerView.setBannerWidth((int) (itemWidth * 0.95f));
                holder.bannerView.setAdvHelper(item.advHelper);
                holder.bannerView.setAdv(item.adv);
            }
            return;
        }

        // One listener per bind, holding this item; every clickable subview of the row shares it
        // and onClick tells them apart by view id.
        ItemClickListener listener = new ItemClickListener(item);

        // Computed once from itemWidth; while itemWidth is still 0 this yields 0 and is recomputed
        // on a later bind.
        if (picItemWidth == 0) {
            picItemWidth = itemWidth / 3;
        }
        // From here on item.user is read without a null check, so every non-advert item needs a
        // user.
        User user = item.user;
        if (holder.coverImage != null) {
            ImageLoader.loadImage(getContext(), holder.coverImage, ApiUrls.imageUrl(user.live_banner));
        }

        if (holder.coverLayout != null) {
            holder.coverLayout.setOnClickListener(listener);
        }
        // Rows are recycled, so each optional view is set both ways; without the VISIBLE branch a
        // view hidden for an earlier item would stay hidden.
        if (holder.locationText != null) {
            if (StringUtil.isEmptyOrNull(item.city)) {
                holder.locationLayout.setVisibility(View.GONE);
            } else {
                holder.locationLayout.setVisibility(View.VISIBLE);
                holder.locationText.setText(item.city);
            }
        }
        if (holder.titleText != null) {
            if (StringUtil.isEmptyOrNull(item.title)) {
                holder.titleText.setVisibility(View.GONE);
            } else {
                holder.titleText.setVisibility(View.VISIBLE);
                holder.titleText.setText(item.title);
            }
        }
        if (holder.updateNumText != null) {
            if (hideUpdateNum) {
                holder.updateNumText.setVisibility(View.GONE);
            } else {
                holder.updateNumText.setVisibility(View.VISIBLE);
                // An empty update_no is shown as update 1.
                if (StringUtil.isEmptyOrNull(item.update_no)) {
                    holder.updateNumText.setText(String.format(getContext().getString(R.string.dynamic_detail_update_num), "1"));
                } else {
                    holder.updateNumText.setText(String.format(getContext().getString(R.string.dynamic_detail_update_num), item.update_no));
                }
            }
        }
        if (holder.viewNumText != null) {
            holder.viewNumText.setText(item.view_num);
        }
        if (holder.commentLayout != null) {
            holder.commentLayout.setVisibility(View.VISIBLE);
        }
        if (holder.videoCommentLayout != null) {
            holder.videoCommentLayout.setVisibility(View.VISIBLE);
            holder.videoCommentLayout.setOnClickListener(listener);
        }
        if (holder.likeNumText != null) {
            holder.likeNumText.setText(item.like_num);
        }
        if (holder.contentText != null) {
            // A locked paid item shows its price and the balance name from TxtCache instead of its
            // text.
            if (item.needShowLock()) {
                holder.contentText.setText(String.format(getContext().getResources().getString(R.string.video_shoufei_content), item.photo_cost, TxtCache.getCache(App.getApp()).balance_name));
            } else {
                holder.contentText.setText(item.content);
            }
        }
        if (holder.avatarView != null) {
            // Page type 82 hides the poster's avatar here and the name further down.
            if (pageType == 82) {
                holder.avatarView.setVisibility(View.GONE);
            } else {
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.avatarView.setAvatarUrl(ApiUrls.avatarUrl(user.id, user.update_avatar_time));
                holder.avatarView.setGuiZuLevel(user.guizhu);
                holder.avatarView.setVipInfo(user.vip_util, user.viplevel);
                holder.avatarView.setOnClickListener(listener);
            }
        }

        if (holder.likeStatusIcon != null) {
            if (item.isZan()) {
                holder.likeStatusIcon.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.watch_video_like_on));
            } else {
                holder.likeStatusIcon.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.watch_video_like_no));
            }
        }
        if (holder.timeText != null) {
            long timeMS = item.getCreateTimeMS();
            String timeformat = DateUtil.getFixedTime(App.getApp().getResources(), timeMS, "yyyy-MM-dd HH:mm:ss");
            holder.timeText.setText(timeformat);
        }
        if (holder.levelView != null) {
            holder.levelView.setLevel(user.rank_id);
        }
        if (holder.anchorLevelView != null) {
            holder.anchorLevelView.setLevel(user.anchor_rank_id);
        }
        if (holder.genderView != null) {
            holder.genderView.setGender(user.gender);
        }

        if (holder.nameText != null) {
            if (pageType == 82) {
                holder.nameText.setVisibility(View.GONE);
            } else {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(user.nickname);
            }
        }

        if (holder.commentNumText != null) {
            holder.commentNumText.setText(item.comment_num);
        }

        if (holder.likeButton != null) {
            holder.likeButton.setOnClickListener(listener);
            if (item.isZan()) {
                holder.likeButton.setImageResource(R.drawable.ic_dynamic_item_like_on);
            } else {
                holder.likeButton.setImageResource(R.drawable.ic_dynamic_item_like);
            }
        }

        if (holder.giftLayout != null) {
            holder.giftLayout.setOnClickListener(listener);
        }

        // Report and delete depend on the viewer: on one's own post delete is shown and report
        // hidden; on others' posts, or with no valid logged-in user, report is shown and delete
        // hidden.
        UserCache userCache = UserCache.getInstance().getCache();
        if (userCache.validUser()) {
            if (user.id.equals(userCache.userid)) {// 自己的帖子
                if (holder.reportText != null) {
                    holder.reportText.setVisibility(View.GONE);
                }
                if (holder.reportIcon != null) {
                    holder.reportIcon.setVisibility(View.GONE);
                }
                if (holder.deleteText != null) {
                    holder.deleteText.setVisibility(View.VISIBLE);
                }
                if (holder.deleteIcon != null) {
                    // Page type 78 hides the delete icon even on one's own posts, while the delete
                    // text stays visible.
                    if (pageType == 78) {
                        holder.deleteIcon.setVisibility(View.GONE);
                    } else {
                        holder.deleteIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else {// 别人的帖子
                if (holder.reportText != null) {
                    holder.reportText.setVisibility(View.VISIBLE);
                }
                if (holder.deleteText != null) {
                    holder.deleteText.setVisibility(View.GONE);
                }
                if (holder.reportIcon != null) {
                    holder.reportIcon.setVisibility(View.VISIBLE);
                }
                if (holder.deleteIcon != null) {
                    holder.deleteIcon.setVisibility(View.GONE);
                }
            }
        } else {
            if (holder.reportText != null) {
                holder.reportText.setVisibility(View.VISIBLE);
            }
            if (holder.reportIcon != null) {
                holder.reportIcon.setVisibility(View.VISIBLE);
            }
            if (holder.deleteText != null) {
                holder.deleteText.setVisibility(View.GONE);
            }
            if (holder.deleteIcon != null) {
                holder.deleteIcon.setVisibility(View.GONE);
            }
        }

        // Listeners are attached whatever the visibility; a hidden view takes no taps, so only the
        // visible control acts.
        if (holder.reportText != null) {
            holder.reportText.setOnClickListener(listener);
        }

        if (holder.reportIcon != null) {
            holder.reportIcon.setOnClickListener(listener);
        }

        if (holder.deleteText != null) {
            holder.deleteText.setOnClickListener(listener);
        }

        if (holder.deleteIcon != null) {
            holder.deleteIcon.setOnClickListener(listener);
        }

        // The picture grid gets the per-picture width, one third of the row.
        if (holder.ninePicView != null) {
            holder.ninePicView.setActivity(activity);
            holder.ninePicView.setData(picItemWidth, item);
        }

        if (holder.checkProductText != null) {
            // The product button shows only when product_id is set and is not "0".
            if (StringUtil.isEmptyOrNull(item.product_id) || item.product_id.equals("0")) {
                holder.checkProductText.setVisibility(View.GONE);
            } else {
                holder.checkProductText.setVisibility(View.VISIBLE);
                holder.checkProductText.setOnClickListener(listener);
            }
        }

        if (holder.followView != null) {
            // The follow control is hidden on one's own posts, but its state and listener are set
            // either way.
            if (userCache.getCache().getCache().userid.equals(user.getUserId())) {
                holder.followView.setVisibility(View.GONE);
            } else {
                holder.followView.setVisibility(View.VISIBLE);
            }
            holder.followView.setData(user.isFollow());
            holder.followView.setOnClickListener(listener);
        }

        // On page type 104 only the last data row shows the bottom spacer.
        if (pageType == 104) {
            if (holder.bottomView != null && position == getDatas().size() - 1) {
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
            }
        }
        // Taps on the row root, and on any view whose id matches no case in onClick, go to the
        // default branch that opens the post.
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks decides the type: footer, advert, live, video, then picture, so an
        // item that is both live and video gets the live layout.
        DynamicItem item = getItem(position);
        if (item == null) {
            return TYPE_FOOTER;
        }
        if (item.isAdv()) {
            return TYPE_ADV;
        }
        if (item.isLiving()) {
            return TYPE_LIVING;
        }
        if (item.isVideo()) {
            return TYPE_VIDEO;
        }
        return TYPE_PIC;
    }

    /**
     * Click handler for one row's item, dispatching on the clicked view's id.
     */
    private class ItemClickListener implements View.OnClickListener {

        private DynamicItem item;

        public ItemClickListener(DynamicItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatarView:
                    Intent intent = new Intent();
                    intent.putExtra("USERID", item.getUser_id());
                    ActivityRouter.getActivity("USERINFOACTIVITY").startActivity(activity, intent);
                    if (activity instanceof UserInfoActivity) {
                        activity.finish();//结束入口是个人选项卡中的，现在又打开了个人，那么就把之前的个人主页中栈
                    }
                    break;
                case R.id.coverRL:
                case R.id.videoCommentLL:
                    // The cover and the video comment area both play the post's video by its type.
                    DynamicManager.playVideoDynamicByType(activity, item);
                    break;
                case R.id.tv_report:
                case R.id.iv_report:
                    showReportDialog(item);
                    break;
                case R.id.tv_delete:
                case R.id.iv_delete:
                    showDeleteDialog(item);
                    break;
                case R.id.giftLL:
                    openSendGiftDialog(item);
                    break;
                case R.id.iv_like:
                    toggleLike(item);
                    break;
                case R.id.iv_status:
                    // is_follow "1" means already followed, so the tap unfollows; any other value
                    // follows.
                    followUser(item.user.is_follow, item.user.id);
                    break;
                case R.id.tv_check_product:
                    // Without a product_link an in-app web page opens with a detail URL built from
                    // the product id and the user's token; otherwise the link goes to the system
                    // viewer in a new task.
                    if (StringUtil.isEmptyOrNull(item.product_link)) {
                        intent = new Intent();
                        UserCache userCache = UserCache.getInstance().getCache();
                        intent.putExtra("URL", YuShangApi.getProductDetailUrl(item.product_id, userCache.token));
                        YXTH5Activity.start(activity, intent);
                    } else {
                        Uri uri = Uri.parse(item.product_link);
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(viewIntent);
                    }
                    break;
                default:
                    // The first matching rule wins: project page with hidden update counts, then
                    // locked paid items, then pages 78 and 82 playing the video directly, then
                    // opening the post, by type on page 90.
                    if (pageType == 90 && hideUpdateNum) {
                        onProjectClick(item.project_id);
                        return;
                    }
                    if (item.needShowLock()) {// 收费视图
                        showLockDialog(item);
                        return;
                    }
                    if (pageType == 78 || pageType == 82) {// 直接播放视频
                        DynamicManager.playVideoDynamic(activity, item);
                        return;
                    }
                    if (item.isLiving()) {
                        DynamicManager.openDynamic(activity, item);
                    } else {
                        if (pageType == 90) {
                            DynamicManager.openDynamicByType(activity, item, true);
                        } else {
                            DynamicManager.openDynamic(activity, item);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Empty here, so project clicks do nothing unless a subclass overrides it.
     */
    public void onProjectClick(String project_id) {

    }

    /**
     * Passing false re-arms the footer so its next bind requests another page.
     */
    public void setLoadMoreFinished(boolean loadMoreFinished) {
        this.loadMoreFinished = loadMoreFinished;
    }

    public void setForceNoMore(boolean forceNoMore) {
        this.forceNoMore = forceNoMore;
    }

    /**
     * The dialog and its listener are created once, so the listener keeps the userid from the
     * first call.
     */
    private void showCallDialog(final String userid) {
        if (callDialog == null) {
            callDialog = new CallDialog(activity);
            callDialog.setListener(new ReportUserListener(DynamicListAdapter.this, userid));
        }
        callDialog.show();
    }

    public void setLoadMoreCallback(BaseListAdapter loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    /**
     * Unlike the call dialog, the listener is replaced on every call so the gift goes to the
     * current post's user.
     */
    private void showSendGiftDialog(String userID) {
        if (sendGiftDialog == null) {
            sendGiftDialog = new SendGiftDialog(getContext());
        }
        sendGiftDialog.setListener(new SendGiftListener(DynamicListAdapter.this, userID));
        sendGiftDialog.show();
    }

    /**
     * The room manager is created on the first send from the activity, which must be a
     * BaseActivity for the cast.
     */
    final void sendGift(String toUserId, String giftId, String giftCount) {
        if (giftRoomManager == null) {
            giftRoomManager = new RoomManager((BaseActivity) activity);
        }
        giftRoomManager.sendGift(toUserId, giftId, giftCount);
    }

    /**
     * Does nothing without a DynamicManager or an activity; the dialog and its listener are made
     * once and reused for every item.
     */
    private void showReportDialog(final DynamicItem item) {
        if (dynamicManager == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (reportDialog == null) {
            reportDialog = new ReportDialog(activity);
            reportDialog.setListener(new ReportDynamicListener(this));
        }
        // The listener gets only the adapter, so currentItem records which post this dialog is
        // for.
        currentItem = item;
        reportDialog.show();
    }

    private void showDeleteDialog(DynamicItem item) {
        if (dynamicManager == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (deleteDialog == null) {
            deleteDialog = new DeleteDialog(activity);
            deleteDialog.setListener(new DeleteDynamicListener(this));
        }
        currentItem = item;
        deleteDialog.show();
    }

    /**
     * Unstars a liked post and stars any other; both calls need the host to be a BaseActivity.
     */
    private void toggleLike(DynamicItem item) {
        if (dynamicManager == null) {
            return;
        }
        if (item.isZan()) {
            dynamicManager.unstarPost((BaseActivity) activity, item.id);
        } else {
            dynamicManager.starPost((BaseActivity) activity, item.id);
        }
    }

    /**
     * The follow manager is built on first use from the activity's application.
     */
    private void followUser(String isfollow, String userID) {
        if (userFollowManager == null) {
            userFollowManager = new UserActionManager(activity.getApplication());
        }
        if ("1".equals(isfollow)) {
            userFollowManager.unfollowUser((BaseActivity) activity, userID);
        } else {
            userFollowManager.followUserByNumber((BaseActivity) activity, userID);
        }
    }

    /**
     * Uncollects a collected post and collects any other; nothing happens without a
     * DynamicManager.
     */
    private void toggleCollect(DynamicItem item) {
        if (dynamicManager == null) {
            return;
        }
        if (item.isCollected()) {
            dynamicManager.uncollectPost((BaseActivity) activity, item.id);
        } else {
            dynamicManager.collectPost((BaseActivity) activity, item.id);
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Host activity for dialogs and navigation; several paths cast it to BaseActivity.
     */
    Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setHideUpdateNum(boolean hideUpdateNum) {
        this.hideUpdateNum = hideUpdateNum;
    }

    /**
     * Items with no user id open no gift dialog.
     */
    private void openSendGiftDialog(DynamicItem item) {
        String userID = item.getUser_id();
        if (StringUtil.isEmptyOrNull(userID)) {
            return;
        }
        showSendGiftDialog(userID);
    }

    /**
     * Charge dialog type 0 is for videos and 1 for other items, priced with the item's photo_cost.
     */
    private void showLockDialog(DynamicItem item) {
        currentItem = item;
        if (lockDialog == null) {
            lockDialog = new ChargeDialog(activity);
            lockDialog.setCallback(new BuyDynamicListener(this));
        }
        lockDialog.setType(currentItem.isVideo() ? 0 : 1);
        lockDialog.setCost(item.photo_cost);
        lockDialog.show();
    }

    public void setDynamicManager(DynamicManager dynamicManager) {
        this.dynamicManager = dynamicManager;
    }

    /**
     * Buys with the item's photo_cost; without a DynamicManager the call does nothing.
     */
    final void buyDynamic(DynamicItem item) {
        if (dynamicManager != null) {
            dynamicManager.buyPhoto((BaseActivity) activity, item.id, item.photo_cost);
        }
    }
}
