/*
 * Binds a grid of dynamic posts to a list. Each position gets one of three layouts: a loading
 * footer, a living card, or a video card (which uses a different layout when listType is 91). A
 * null item marks the footer, and binding it asks the load-more listener for the next page. Column
 * widths and spacing are computed on the first bind and reused after that. Each bound item gets an
 * ItemClickListener that sends taps to the profile, the like toggle, the charge dialog, a
 * large-picture viewer or the post detail.
 */
package com.bratetix.commonapp.module.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.module.dynamic.shoufei.ChargeDialog;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.BitmapLoader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.activity.largepic.PicItem;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.commonbase.activity.base.BaseActivity;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

import lib.util.DisplayUtil;

public class DynamicListAdapter2 extends BaseRecyclerAdapter<DynamicViewHolder, DynamicItem> {
    /**
     * Number of columns. It divides the width into columns and picks the column through position %
     * spanCount, so it must be positive before the first bind that takes the padding path.
     */
    private int spanCount;
    /**
     * Makes the footer request only one page. It stays true until setFooterShown(false) re-arms
     * it.
     */
    private boolean footerShown = false;
    private BaseListAdapter loadMoreListener;
    private boolean avatarClickDisabled = false;
    /**
     * Width of one column in pixels, cached after it is first computed; 0 means not yet measured.
     */
    private int itemWidth;

    /**
     * The footer type is returned for null items, living items get TYPE_LIVING, and every other
     * item gets TYPE_VIDEO.
     */
    private final static int TYPE_FOOTER = 0;
    private final static int TYPE_LIVING = 1;
    private final static int TYPE_VIDEO = 2;

    /**
     * spaceSize, spaceExtra and itemInnerWidth are loaded or computed once; 0 means not yet
     * loaded.
     */
    private int spaceSize;
    private int spaceExtra;
    /**
     * Content width left in each column after the outer margins and the gaps between items are
     * taken out.
     */
    private int itemInnerWidth;
    private DynamicManager actions;
    private ChargeDialog chargeDialog;
    /**
     * Set to the item the charge dialog was last opened for, before the dialog is shown; it is
     * visible to the rest of the package.
     */
    DynamicItem pendingItem;
    /**
     * Its width sizes the columns and the footer; when it is null the screen width is used
     * instead.
     */
    private View recyclerView;//这个控件的宽度
    /**
     * When this is 91, video items use the item_dynamic_grid_tiku layout instead of the usual
     * video grid layout.
     */
    private int listType = 8;//列表类型
    /**
     * Target for navigation; toggleLike and payForItem cast it to BaseActivity.
     */
    private Activity activity;

    public DynamicListAdapter2(Context context, ArrayList<DynamicItem> data) {
        super(context, data);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
        } else if (viewType == TYPE_VIDEO) {

            if (listType == 91) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_grid_tiku, parent, false);
            } else {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_gridvideo, parent, false);
            }

        } else if (viewType == TYPE_LIVING) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_living_grid, parent, false);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_gridvideo, parent, false);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        DynamicItem item = getItem(position);
        if (item == null) {
            return TYPE_FOOTER;
        }
        if (item.isLiving()) {
            return TYPE_LIVING;
        }
        return TYPE_VIDEO;
    }

    @Override
    protected DynamicViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        // All view types share one holder class, so binding null-checks each of its views before
        // using it.
        return new DynamicViewHolder(view);
    }

    /**
     * One instance serves the avatar, the like icon and the whole row, and it dispatches on the id
     * of the tapped view. It holds the item it was built with at bind time.
     */
    private class ItemClickListener implements View.OnClickListener {
        private DynamicItem item;

        public ItemClickListener(DynamicItem dynamicItem) {
            this.item = dynamicItem;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.avatarView:
                    // When avatar clicks are disabled, the tap is dropped instead of falling
                    // through to the row action.
                    if (avatarClickDisabled) {
                        break;
                    }
                    LiveListLoader.openUserInfo(activity, item.user);
                    break;
                case R.id.iv_likestatus:
                    toggleLike(item);
                    break;
                default:
                    // A locked item opens the charge dialog instead of its content.
                    if (item.needShowLock()) {
                        showChargeDialog(item);
                    } else {
                        // Picture posts go to the large-picture viewer; the break skips
                        // openDynamic. A picture post with no images therefore does nothing on
                        // tap.
                        if (item.isPic()) {

                            ArrayList<PicItem> list = new ArrayList<>();
                            ArrayList<String> imgs = item.imgs;
                            if (imgs == null) {

                            } else {
                                if(imgs.size() != 0){
                                    for (int i = 0; i < imgs.size(); i++) {
                                        PicItem picItem = new PicItem();
                                        picItem.large = imgs.get(i);
                                        // Thumbnails are read by the same index as the large
                                        // images, so getImgs_thumb() must have at least as many
                                        // entries as imgs.
                                        picItem.thum = item.getImgs_thumb().get(i);
                                        list.add(picItem);
                                    }
                                    Intent intent = new Intent();
                                    // The viewer opens at the first picture.
                                    intent.putExtra("POSITION", 0);
                                    intent.putExtra("LIST", list);
                                    ActivityRouter.getActivity("LARGEPICACTIVITY").startActivity(activity, intent);
                                }
                            }
                            break;
                        }
                        DynamicManager.openDynamic(activity, item);
                    }
                    break;
            }
        }
    }

    /**
     * Builds the dialog once and reuses it. The type is chosen from two flags: a video without
     * lockVip gives 0, a picture without it 1, a video with it 2, and a picture with it 3.
     */
    private void showChargeDialog(DynamicItem item) {
        pendingItem = item;
        if (chargeDialog == null) {
            chargeDialog = new ChargeDialog(activity);
            chargeDialog.setCallback(new LockDialogCallback(DynamicListAdapter2.this));
        }

        if (item.isPic()) {
            if (item.lockVip) {
                chargeDialog.setType(3);
            } else {
                chargeDialog.setType(1);
            }
        } else {
            if (item.lockVip) {
                chargeDialog.setType(2);
            } else {
                chargeDialog.setType(0);
            }
        }
        chargeDialog.setCost(item.photo_cost);
        chargeDialog.show();
    }

    @Override
    protected void afterBindViewHolder(DynamicViewHolder holder, int position) {
        DynamicItem item = getItem(position);
        boolean isLastBlur;//上一次显示blur
        // The footer spans the whole list width instead of a single column.
        if (item == null) {
            if (recyclerView == null) {
                holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
            }else {
                holder.itemView.getLayoutParams().width = recyclerView.getWidth();
            }
            // footer
            if (!footerShown) {
                footerShown = true;
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
            }
            return;
        }
        // If the holder's attribute layout has spacing enabled, its space views handle the gaps
        // and the padding math below is skipped.
        boolean attrSpaceEnabled = holder.attrLayout != null && holder.attrLayout.getAttrs().isSpaceEnabled();

        // lockVip is reset to false on every bind, before the listener that reads it is created.
        item.lockVip = false;
        ItemClickListener listener = new ItemClickListener(item);


        if (!attrSpaceEnabled) {
            //item的宽度
            if (itemWidth == 0) {
                if(recyclerView == null){
                    itemWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels / this.spanCount;
                }else {
                    itemWidth = recyclerView.getWidth() / this.spanCount;
                }
            }
            if (spaceSize == 0) {
                spaceSize = getContext().getResources().getDimensionPixelSize(R.dimen.dynamic_gridvideo_space);
                spaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.dynamic_gridvideo_space_extra);
            }
            if (itemInnerWidth == 0) {
                // Example: itemWidth 360, spanCount 3, spaceExtra 12, spaceSize 6 gives (1080 − 24
                // − 36) / 3 = 340, which leaves 20 px of padding per column.
                itemInnerWidth = (itemWidth * spanCount - spaceExtra * 2 - spanCount * 2 * spaceSize) / spanCount;
            }
            // Assumes items fill the columns left to right starting at position 0.
            int spanPos = position % spanCount;
            int leftI = 0, topI = 0, rightI = 0, bottomI = 0;
            //第一列的左边距包含spaceExtra
            if (spanPos == 0) {
                leftI = spaceExtra + spaceSize;
                rightI = itemWidth - itemInnerWidth - spaceSize - spaceExtra;
                topI = bottomI = spaceSize;
                holder.itemView.setPadding(leftI, topI, rightI, bottomI);
            } else if (spanPos == spanCount - 1) {
                leftI = itemWidth - itemInnerWidth - spaceSize - spaceExtra;
                rightI = spaceExtra + spaceSize;
                topI = bottomI = spaceSize;
                holder.itemView.setPadding(leftI, topI, rightI, bottomI);
            } else {
                leftI = rightI = (itemWidth - itemInnerWidth) / 2;
                topI = bottomI = spaceSize;
                holder.itemView.setPadding(leftI, topI, rightI, bottomI);
            }
            //封面背景
            holder.coverLayout.getLayoutParams().height = listType == 38 ? (int) (itemWidth * 1.553f) : (int) (itemWidth * 1.553f);
        } else {
            int itemSpace;
            int attrPosition = -1;
            if (holder.attrLayout != null){
                itemSpace = holder.attrLayout.getAttrs().getItemSpace();
                attrPosition = holder.attrLayout.getAttrs().getAttrPosition();
            } else {
                itemSpace = -1;
            }

            // A negative spacing value, including the −1 used when there is no attribute layout,
            // leaves the space views as they are.
            if (itemSpace >= 0) {
                mesureItemSpace(attrPosition, itemSpace, holder.leftSpace, holder.topSpace, holder.rightSpace, holder.bottomSpace, position, spanCount);
            }
        }

        User user = item.user;
        if (holder.coverImage != null) {

            // is_last_blur records that this item was last drawn blurred.
            if (item.needShowLock()) {
                //显示高斯模糊
                ImageLoader.loadBlur(getContext(), holder.coverImage, ApiUrls.imageUrl(item.getVideoCover()));
                item.is_last_blur = true;
            } else {
                isLastBlur = item.is_last_blur;
                // A cover that was last drawn blurred is cleared first, so the blurred image is
                // dropped before the clear cover loads.
                if (isLastBlur) {
                    ImageLoader.clear(holder.coverImage);
                }
                item.is_last_blur = false;
                ImageLoader.load(getContext(), holder.coverImage, ApiUrls.imageUrl(item.getVideoCover()));
            }
        }
        if (holder.viewNumText != null) {
            holder.viewNumText.setText(item.view_num);
        }
        if (holder.likeNumText != null) {
            holder.likeNumText.setText(item.like_num);
        }
        if (holder.contentText != null) {
            holder.contentText.setText(item.content);
        }
        if (holder.nameText != null) {
            // item.user is dereferenced only when these views exist, so layouts that have them
            // need a non-null user.
            holder.nameText.setText(user.nickname);
        }
        if (holder.avatarView != null) {
            holder.avatarView.setAvatarUrl(ApiUrls.avatarUrl(user.id, user.update_avatar_time));
            holder.avatarView.setGuiZuLevel(user.guizhu);
            holder.avatarView.setVipInfo(user.vip_util, user.viplevel);
            holder.avatarView.setOnClickListener(listener);
        }
        if (holder.avatarImage != null) {
            ImageLoader.load(getContext(), holder.avatarImage, ApiUrls.avatarUrl(user.id, user.update_avatar_time));
        }
        if (holder.likeStatusIcon != null) {
            // The icon shows the like state from the item's data; a tap here only calls toggleLike
            // and does not repaint the icon.
            if(item.isZan()){
                holder.likeStatusIcon.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.watch_video_like_on));
            }else {
                holder.likeStatusIcon.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.watch_video_like_no));
            }

            holder.likeStatusIcon.setOnClickListener(listener);
        }
        if (holder.lockIcon != null) {
            if (item.needShowLock()) {
                //显示锁
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so unlocked cards keep the same layout.
                holder.lockIcon.setVisibility(View.INVISIBLE);
            }
        }
        // A tap on the row itself takes the listener's default branch.
        holder.itemView.setOnClickListener(listener);
    }

    /**
     * Without actions set, like and buy requests do nothing.
     */
    public void setActions(DynamicManager actions) {
        this.actions = actions;
    }

    /**
     * Calls unstar when the item is already liked and star otherwise, passing the post id.
     */
    private void toggleLike(DynamicItem item) {
        if (actions != null) {
            if (item.isZan()) {
                actions.unstarPost((BaseActivity) activity, item.id);
            } else {
                actions.starPost((BaseActivity) activity, item.id);
            }
        }
    }

    /**
     * VIP-locked items open the balance screen with default index 4; all other items buy the photo
     * at its photo_cost through actions.
     */
    void payForItem(DynamicItem item) {
        if (item.lockVip) {
            Intent intent = new Intent();
            intent.putExtra("BALANCE_DEFAULT_INDEX", 4);
            ActivityRouter.getActivity("BALANCEACTIVITY").startActivity(activity, intent);
        } else {
            if (actions != null) {
                actions.buyPhoto((BaseActivity) activity, item.id, item.photo_cost);
            }
        }

    }

    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setAvatarClickDisabled(boolean avatarClickDisabled) {
        this.avatarClickDisabled = avatarClickDisabled;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }


    /**
     * Pass false after a page has loaded so the next footer bind can request more.
     */
    public void setFooterShown(boolean footerShown) {
        this.footerShown = footerShown;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * This view's width is read at bind time and cached in itemWidth. It should already be laid
     * out by the first item bind, or the cached width will be wrong.
     */
    public void setRecyclerView(View view) {
        this.recyclerView = view;
    }
}
