/*
 * Displays a grid of live-room entries in a RecyclerView, picking each cell's layout from the list
 * type set by the caller and the view type of the item. Null entries become a loading footer that
 * asks the load-more listener for the next page, once per reset. Normal and video cells share
 * cached measurements (column width, inner width, spacing), which are computed on the first bind
 * and cleared only by resetColumnLayout. The column count must be set before any item is bound,
 * and the activity before any cell is clicked, because clicks open other screens through it.
 */
package com.bratetix.commonapp.module.hot.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.dynamic.DynamicManager;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.util.BitmapLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

public class HotLiveAdapter extends BaseRecyclerAdapter<LiveItemViewHolder, LiveItem> {
    /**
     * Divisor for every width and column-position calculation, so it must be non-zero before the
     * first non-null item is bound.
     */
    private int columnCount;//列数

    /**
     * Selects the cell layout, the view-type split, the spacing dimensions, the cover aspect
     * ratio, the viewer source label and the click target. The default 0 uses the hot grid layout.
     */
    private int listType = 0;//列表类型

    /**
     * View types returned by getItemViewType. TYPE_LOADING marks a null item, which is drawn as
     * the footer.
     */
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEAD = 2;
    private static final int TYPE_GAME_GRID = 3;

    /**
     * Returned only when listType is 29 and the item reports isVideoItem.
     */
    private static final int TYPE_VIDEO = 4;//视频直播间

    /**
     * Gets onLoadMore when the loading footer is bound, unless loadingFinished is already true.
     */
    private BaseListAdapter loadMoreListener;
    /**
     * Guard that lets one footer bind start one page load. It is set true before the listener
     * runs, and the caller sets it back to false to allow the next load.
     */
    private boolean loadingFinished = false;

    /**
     * When positive, getItemCount returns this value in place of the data size. Zero or negative
     * values leave the data size in effect.
     */
    private int fixedItemCount = 0;//固定数量，不加载loading了

    private Activity activity;
    /**
     * Created on the first like toggle and reused afterwards.
     */
    private DynamicManager likeHelper;

    /**
     * Source of the available width. When it is null, the screen width is used instead.
     */
    private View listView;

    public HotLiveAdapter(Context context, ArrayList<LiveItem> data) {
        super(context, data);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        // The footer layout does not depend on listType, so paging works for every list type.
        if (viewType == TYPE_LOADING) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
        }
        // List types with no branch here, such as 72 and 73, fall through to the hot grid layout
        // at the end of the method.
        if (viewType == TYPE_ITEM) {
            if (listType == 0) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_live_hot_grid, parent, false);
            } else if (listType == 61) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_oto_hot_grid, parent, false);
            } else if (listType == 65) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_oto_new_grid, parent, false);
            } else if (listType == 1) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_live_tag_grid, parent, false);
            } else if (listType == 39) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_live_search_grid, parent, false);
            } else if (listType == 4) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_live_city_grid, parent, false);
            } else if (listType == 2) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_live_new_grid, parent, false);
            } else if (listType == 36) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_live_clan_grid, parent, false);
            } else if (listType == 26) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_oto_grid, parent, false);
            } else if (listType == 29) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_live_near_grid, parent, false);
            } else if (listType == 77) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_live_dian_ping_grid, parent, false);
            } else if (listType == 78) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_ming_shi_dian_ping_cate_grid, parent, false);
            } else if (listType == 28) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_anchor_tuijian_grid, parent, false);
            } else if (listType == 96) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_group_live_grid, parent, false);
            }
        } else if (viewType == TYPE_HEAD) {
            if (listType == 10) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_gameshow_list_head, parent, false);
            }
        } else if (viewType == TYPE_GAME_GRID) {
            if (listType == 10) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_gameshow_grid, parent, false);
            }
        } else if (viewType == TYPE_VIDEO) {
            if (listType == 29) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_gridvideo_near, parent, false);
            }
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_live_hot_grid, parent, false);
    }

    public void setFixedItemCount(int fixedItemCount) {
        this.fixedItemCount = fixedItemCount;
    }

    @Override
    public int getItemCount() {
        // Example: after setFixedItemCount(4), the list reports 4 positions however many items it
        // holds.
        if (fixedItemCount > 0) { //有固定值，就用，没有才去获取值
            return fixedItemCount;
        }
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The null check runs before any listType check, so a null entry shows the footer in every
        // list type.
        LiveItem item = getItem(position);
        if (item == null) {
            return TYPE_LOADING;//返回最后的loading,为null没显示
        }
        // In list type 10 every non-null item is either a head or a game cell, so TYPE_ITEM and
        // TYPE_VIDEO never occur there.
        if (listType == 10) { //游戏赛事才会返回2种数据，一种是head，一种是真实数据
            if (item.native_isHead) {
                return TYPE_HEAD;
            } else {
                return TYPE_GAME_GRID;
            }
        }
        if (listType == 29) {// 附近的直播间可能有视频
            if (item.isVideoItem()) {
                return TYPE_VIDEO;
            }
        }

        return TYPE_ITEM;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    protected LiveItemViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        // One holder type serves every view type. Views missing from a layout stay null in the
        // holder, so the bind code null-checks most of them.
        return new LiveItemViewHolder(convertView);
    }

    /**
     * Lays out and fills a video cell. It reuses itemWidth and itemSpace from the shared cache, so
     * in a list holding both cell kinds, the path that computes a value first sets it for both
     * until resetColumnLayout.
     */
    private void bindVideoItem(LiveItem item, LiveItemViewHolder holder, int pos) {
        VideoItemClickListener itemClickListener = new VideoItemClickListener(item);
        if (itemWidth == 0) {
            if (listView == null) {
                itemWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels / columnCount;
            } else {
                itemWidth = listView.getWidth() / columnCount;
            }
        }
        if (itemSpace == 0) {
            itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.dynamic_gridvideo_space);
        }

        // The column is the adapter position modulo the column count. Any earlier heads or other
        // items therefore shift which column a cell is treated as.
        int colSeat = pos % columnCount;//0 <= colSeat < columnCount，是第几列
        // Outer edges get double spacing, so the gap at the list edge matches the two single
        // paddings between neighbours. Example with 2 columns and itemSpace 4: position 0 gets
        // left 8 and right 4, and position 1 gets left 4 and right 8.
        if (colSeat == 0) { //第一列
            holder.itemView.setPadding(itemSpace * 2, itemSpace, itemSpace, itemSpace);
        } else if (colSeat == columnCount - 1) {
            holder.itemView.setPadding(itemSpace, itemSpace, itemSpace * 2, itemSpace);
        } else {
            holder.itemView.setPadding(itemSpace, itemSpace, itemSpace, itemSpace);
        }
        // The cell is taller than it is wide. Example: itemWidth 540 gives a height of (int)(540 *
        // 1.553) = 838.
        holder.itemView.getLayoutParams().height = (int) (itemWidth * 1.553f);

        User user = item.user;
        if (holder.coverImage != null) {
            ImageLoader.loadImage(getContext(), holder.coverImage, ApiUrls.imageUrl(user.live_banner));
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
            holder.nameText.setText(user.nickname);
        }
        if (holder.avatarView != null) {
            holder.avatarView.setAvatarUrl(ApiUrls.avatarUrl(user.id, user.update_avatar_time));
            holder.avatarView.setGuiZuLevel(user.guizhu);
            holder.avatarView.setVipInfo(user.vip_util, user.viplevel);
        }
        if (holder.statusView != null) {
            holder.statusView.setData(item);
        }
        if (holder.likeStatusImage != null) {
            // The icon shows the item's current like state. A click on it reaches the same
            // listener as the cell, which tells the two apart by view id.
            if (item.isZan()) {
                holder.likeStatusImage.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.watch_video_like_on));
            } else {
                holder.likeStatusImage.setImageBitmap(BitmapLoader.getInstance().getBitmap(R.drawable.watch_video_like_no));

            }
            holder.likeStatusImage.setOnClickListener(itemClickListener);
        }

        // A click anywhere else on the cell opens the live room through VideoItemClickListener.
        holder.itemView.setOnClickListener(itemClickListener);

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears every cached measurement so the next bind recomputes them for the new column count.
     * setColumnCount alone keeps widths computed for the old count.
     */
    public void resetColumnLayout(int columnCount) {
        this.columnCount = columnCount;
        itemInnerWidth = 0;
        itemWidth = 0;
        itemSpace = 0;
        itemSpaceExtra = 0;
    }

    /**
     * Passing false lets the next footer bind start another page load.
     */
    public void setLoadingFinished(boolean loadingFinished) {
        this.loadingFinished = loadingFinished;
    }

    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setListView(View listView) {
        this.listView = listView;
    }

    /**
     * Width of one column, equal to the list width divided by columnCount. For all four fields,
     * zero means "not computed yet".
     */
    private int itemWidth;//每个item的宽度
    /**
     * Content width left in every cell once padding is removed. The same value serves the first,
     * middle and last columns.
     */
    private int itemInnerWidth;//每个item除了padding后的交界值
    /**
     * Extra margin between the list edge and the outer columns.
     */
    private int itemSpaceExtra;//padding中，包含外间距+内间距值
    /**
     * Top and bottom padding of a cell, and half of the horizontal gap between neighbouring cells.
     */
    private int itemSpace;//间距，包含上下左右的间距

    @Override
    protected void afterBindViewHolder(LiveItemViewHolder holder, int position) {
        // The distance text is filled before the normal or video branch. An empty or null distance
        // shows "--".
        LiveItem item = getItem(position);
        if (item != null) {//数据不为空，刷新数据

            if (holder.distanceText != null) {
                if (StringUtil.isEmptyOrNull(item.distance)) {
                    holder.distanceText.setText("--");
                } else {
                    holder.distanceText.setText(item.distance);
                }
            }
            // This choice uses only isVideoItem, not listType, so it does not depend on the view
            // type picked earlier.
            if (item.isVideoItem()) {
                bindVideoItem(item, holder, position);
            } else {
                bindNormalItem(item, holder, position);
            }
            return;
        }
        //loading
        if (listView == null) {
            holder.itemView.getLayoutParams().width = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
        } else {
            holder.itemView.getLayoutParams().width = listView.getWidth();
        }

        if (!loadingFinished) {
            // The flag is set before the listener is called. Rebinding the footer while a load is
            // in progress therefore does not request the same page again.
            loadingFinished = true;
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }

    }

    /**
     * Fills a normal cell. Spacing comes from the holder's attribute layout when it enables
     * spacing. Otherwise the cell is sized from the shared cache, computed here on first use.
     */
    private void bindNormalItem(LiveItem item, LiveItemViewHolder holder, int pos) {
        boolean isDynamic = false; //是否按布局属性计算间距

        if (holder.attrLayout != null) {
            isDynamic = holder.attrLayout.getAttrs().isSpaceEnabled();
        }

        // Writes a source label onto the item itself. Only list types 0, 2 and 29 set it, and the
        // others leave whatever value the item already has.
        if (listType == 0) {
            item.viewer_source = getContext().getResources().getString(R.string.viewer_source_hot);
        } else if (listType == 2) {
            item.viewer_source = getContext().getResources().getString(R.string.viewer_source_new);
        } else if (listType == 29) {
            item.viewer_source = getContext().getResources().getString(R.string.viewer_source_near);
        }

        ItemClickListener itemClickListener = new ItemClickListener(item);
        if (!isDynamic) {//除了模块化外，内置计算ItemView宽度
            if (itemWidth == 0) {
                // A list view that has not been laid out reports width 0. In that case the screen
                // width is used so that itemWidth is never 0.
                if (listView == null || listView.getWidth() == 0) {
                    itemWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels / columnCount;
                } else {
                    itemWidth = listView.getWidth() / columnCount;
                }
            }
            // Spacing dimensions depend on listType. Types with no branch here, such as 29 and 96,
            // keep itemSpace and itemSpaceExtra at 0, which gives cells with no gaps, and the
            // check runs again on every bind.
            if (itemSpace == 0) {
                if (listType == 0 || listType == 77) {
                    itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_grid_item_space);
                    itemSpaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_grid_item_space_extra);
                } else if (listType == 61) {
                    itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_grid_item_space);
                    itemSpaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_grid_item_space_extra);
                } else if (listType == 65) {
                    itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_grid_item_space);
                    itemSpaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_grid_item_space_extra);
                } else if (listType == 39) {
                    itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_grid_item_space);
                    itemSpaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_grid_item_space_extra);
                } else if (listType == 1) {
                    itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_tag_grid_item_space);
                    itemSpaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_tag_grid_item_space_extra);
                } else if (listType == 4) {
                    itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.citylive_grid_space);
                    itemSpaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.citylive_grid_space);
                } else if (listType == 2) {
                    itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_newlive_grid_space);
                    itemSpaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_newlive_grid_space_extra);
                } else if (listType == 10) {
                    itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.gameshowlist_grid_space);
                    itemSpaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.gameshowlist_grid_space);
                } else if (listType == 26) {
                    itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.otolist_grid_space);
                    itemSpaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.otolist_grid_space);
                } else if (listType == 36) {
                    itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.clanlivelist_grid_space);
                    itemSpaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.clanlivelist_grid_space);
                } else if (listType == 72) {
                    itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_grid_item_space);
                    itemSpaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_grid_item_space_extra);
                } else if (listType == 73) {
                    itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_grid_item_space);
                    itemSpaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_grid_item_space_extra);
                } else if (listType == 78) {
                    itemSpace = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_grid_item_space);
                    itemSpaceExtra = getContext().getResources().getDimensionPixelSize(R.dimen.dimen_hot_grid_item_space_extra);
                }

            }


            if (itemInnerWidth == 0) {
                // Example: width 1080 with 2 columns gives itemWidth 540. With itemSpaceExtra 10
                // and itemSpace 5, the inner width is (1080 - 20 - 20) / 2 = 520.
                itemInnerWidth = ((itemWidth * columnCount) - 2 * itemSpaceExtra - columnCount * 2 * itemSpace) / columnCount;//总宽度-总外间距 - 2倍的总间距
            }

            int colSeat = pos % columnCount;//0 <= colSeat < columnCount，是第几列
            // Continuing the example, column 0 gets left padding 15 and right padding 540 - 520 -
            // 5 - 10 = 5. The last column mirrors this with 5 and 15, and middle columns get (540
            // - 520) / 2 = 10 on each side. Every column therefore keeps 520 pixels of content.
            if (colSeat == 0) { //第一列
                holder.itemView.setPadding(itemSpace + itemSpaceExtra, itemSpace, itemWidth - itemInnerWidth - itemSpace - itemSpaceExtra, itemSpace);
            } else if (colSeat == columnCount - 1) {
                holder.itemView.setPadding(itemWidth - itemInnerWidth - itemSpace - itemSpaceExtra, itemSpace, itemSpaceExtra + itemSpace, itemSpace);
            } else {
                holder.itemView.setPadding((itemWidth - itemInnerWidth) / 2, itemSpace, (itemWidth - itemInnerWidth) / 2, itemSpace);
            }
        } else {
            // A value of -1 means the holder has no attribute layout, and then no spacing is
            // applied. mesureItemSpace is inherited and receives both the layout's column count
            // and this adapter's columnCount.
            int colSpace = -1;
            int colCount = -1;
            if (holder.attrLayout != null) {
                colSpace = holder.attrLayout.getAttrs().getItemSpace();
                colCount = holder.attrLayout.getAttrs().getColumnCount();
            }

            if (colSpace >= 0)
                mesureItemSpace(colCount, colSpace, holder.leftSpaceView, holder.topSpaceView, holder.rightSpaceView, holder.bottomSpaceView, pos, columnCount);
        }


        // Head cells in list type 10 get a category title and a clickable head. Game cells get a
        // square cover.
        if (listType == 10) {//游戏赛事
            if (item.native_isHead) {
                if (holder.gameShowTitleText != null) {
                    holder.gameShowTitleText.setText(item.native_cate.catename_phone);
                }
                if (holder.gameShowHeadLayout != null) {
                    holder.gameShowHeadLayout.setOnClickListener(itemClickListener);
                }
            } else {
                if (!isDynamic) {
                    if (holder.coverLayout != null) {
                        holder.coverLayout.getLayoutParams().height = (int) (itemInnerWidth * 1f);
                    }
                }
            }
        } else if (listType == 0 || listType == 77) {
            if (!isDynamic) {
                if (holder.coverLayout != null) {
                    // Example: itemInnerWidth 520 gives a cover height of (int)(520 * 1.154f) =
                    // 600.
                    holder.coverLayout.getLayoutParams().height = (int) (itemInnerWidth * 1.154f);
                }
            }
        } else if (listType == 72) {
            if (!isDynamic) {
                // Example: itemInnerWidth 520 gives a cover height of (int)(520 * 0.5780347f) =
                // 300.
                holder.coverLayout.getLayoutParams().height = (int) (itemInnerWidth * 0.5780347f);
            }
        } else if (listType == 73) {
            if (!isDynamic) {
                holder.coverLayout.getLayoutParams().height = (int) (itemInnerWidth * 0.5780347f);
            }
        } else if (listType == 78) {
            // Unlike types 72 and 73, type 78 sets the cover height even in attribute-spaced mode,
            // using whatever itemInnerWidth is cached.
            holder.coverLayout.getLayoutParams().height = (int) (itemInnerWidth * 0.5780347f);
        } else if (listType == 39) {
            if (!isDynamic) {
                if (holder.coverLayout != null) {
                    holder.coverLayout.getLayoutParams().height = (int) (itemInnerWidth * 1.154f);
                }
            }
        } else {
            if (!isDynamic) {
                if (holder.coverLayout != null) {
                    holder.coverLayout.getLayoutParams().height = (int) (itemInnerWidth * 1f);
                }
            }
        }

        // Placeholder items keep only their size and padding. They get no content and no click
        // handler, and any listener from a recycled view is cleared.
        if (item.isNullItem) {
            if (holder.userLayout != null) {
                holder.userLayout.setOnClickListener(null);
            }
            holder.itemView.setOnClickListener(null);
            return;
        }

        // Content binding below runs only for real items. Every view is optional because layouts
        // differ by list type.
        if (holder.coverImage != null) {
            ImageLoader.loadImage(getContext(), holder.coverImage, ApiUrls.imageUrl(item.getCover()));
        }
        if (holder.coverIconsView != null) {
            // The icons are sized from the cached inner width, not from the measured cover.
            holder.coverIconsView.setIcons(itemInnerWidth, item.img1, item.img2, item.img3, item.img4);
        }
        if (holder.statusView != null) {
            holder.statusView.setData(item);
        }
        if (holder.biaoQianView != null) {
            holder.biaoQianView.setYingXiang(item.yinxiang);
        }
        if (holder.locationView != null) {
            holder.locationView.setLocation(item.location);
        }


        // All user-based views are skipped when the item has no user, so in a recycled cell they
        // keep their previous content.
        User user = item.getUser();
        if (user != null) {
            if (holder.liveTitleView != null) {
                holder.liveTitleView.setLiveTitle(item.showtitle, user.nickname);
            }
            if (holder.nameText != null) {
                holder.nameText.setText(user.nickname);
            }
            if (holder.avatarView != null) {
                holder.avatarView.setAvatarUrl(ApiUrls.avatarUrl(user.id, user.update_avatar_time));
                holder.avatarView.setGuiZuLevel(user.guizhu);
                holder.avatarView.setVipInfo(user.vip_util, user.viplevel);
            }
            if (holder.genderView != null) {
                holder.genderView.setGender(user.gender);
            }
            if (holder.levelView != null) {
                holder.levelView.setLevel(user.rank_id);
            }
            if (holder.summaryView != null) {
                holder.summaryView.setSummary(user.summary);
            }
            if (holder.priceText != null) {
                // Builds the price string from the user's one-to-one price and the balance name
                // held in TxtCache.
                holder.priceText.setText(String.format(getContext().getResources().getString(R.string.OTO_txt_price_format), user.onetoone_money, TxtCache.getCache(App.getApp()).balance_name));
            }
            if (holder.genderAgeView != null) {
                holder.genderAgeView.setGender(user.gender);
                holder.genderAgeView.setAge(user.age);
            }
            if (holder.fanNumText != null) {
                // An empty or null fan count shows "0".
                if (StringUtil.isEmptyOrNull(user.fans_num)) {
                    holder.fanNumText.setText("0");
                } else {
                    holder.fanNumText.setText(user.fans_num);
                }
            }
        }
        if (holder.titleText != null) {
            holder.titleText.setText(item.showtitle);
        }

        if (holder.introText != null) {
            // Example: name "Music" and intro "Live now" produce "#Music# Live now".
            holder.introText.setText("#" + item.name + "#" + " " + item.intro);
        }
        if (holder.cateCoverImage != null) {
            ImageLoader.loadImage(getContext(), holder.cateCoverImage, ApiUrls.imageUrl(item.image));
        }
        // Offline rooms hide the viewer-count block with INVISIBLE rather than GONE, so the cell
        // keeps its layout. The count text is set in both cases.
        if (item.isLiving()) {
            if (holder.numLayout != null) {
                holder.numLayout.setVisibility(View.VISIBLE);
            }
            if (holder.numText != null) {
                holder.numText.setText(item.getPeople_num());
            }
        } else {
            if (holder.numLayout != null) {
                holder.numLayout.setVisibility(View.INVISIBLE);
            }
            if (holder.numText != null) {
                holder.numText.setText(item.getPeople_num());
            }
        }

        if (holder.voiceTypeView != null) {
            holder.voiceTypeView.setVoiceType(item.voice_type);
            holder.voiceTypeView.setCate(item.showcatename, item.cate_bg_color);
        }
        if (holder.userLayout != null) {
            // The user area and the whole cell share one listener, which picks the action from the
            // id of the clicked view.
            holder.userLayout.setOnClickListener(itemClickListener);
        }
        if ((holder.memberNumText != null)) {
            holder.memberNumText.setText(item.member_num);
        }
        if ((holder.groupNameText != null)) {
            holder.groupNameText.setText(item.name);
        }
        holder.itemView.setOnClickListener(itemClickListener);

    }

    /**
     * Handles clicks on video cells. The like icon toggles the like, and any other view opens the
     * live room through the activity given to setActivity.
     */
    private class VideoItemClickListener implements View.OnClickListener {
        private LiveItem item;

        public VideoItemClickListener(LiveItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_likestatus) {
                toggleLike(item);
                return;
            }
            DynamicManager.openLive(activity, item);
        }
    }

    /**
     * Chooses unstar or star from the item's current like state. The activity is cast to
     * BaseActivity, so it must be one. This method updates no view itself.
     */
    private void toggleLike(LiveItem item) {
        if (likeHelper == null) {
            // Built with the application context, so the helper does not hold on to the activity.
            likeHelper = new DynamicManager(activity.getApplication());
        }
        if (item.isZan()) {
            likeHelper.unstarPost((BaseActivity) activity, item.id);
        } else {
            likeHelper.starPost((BaseActivity) activity, item.id);
        }
    }

    /**
     * Routes clicks on normal cells by view id. The category head opens the tag screen, the user
     * area opens the anchor's profile, and anything else opens a group chat for list type 96 or
     * the live room for every other type.
     */
    private class ItemClickListener implements View.OnClickListener {
        private LiveItem item;

        public ItemClickListener(LiveItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.gameshowHeadLL) {
                // The tag screen pages through the categories of every head in this list.
                ArrayList<TagItem> tags = new ArrayList<>();
                // Null entries such as the footer are skipped, so the list passed on holds only
                // the heads' category tags, in data order.
                for (LiveItem head : getDatas()) {
                    if (head != null && head.native_isHead) {
                        tags.add(cateTag(head));
                    }
                }
                Intent intent = new Intent();
                // The clicked head's tag goes under "TAG" and all head tags under "TAGLIST", and
                // the tag screen is started through the router key "TAGLIVEACTIVITY".
                intent.putExtra("TAG", cateTag(item));
                intent.putExtra("TAGLIST", tags);
                ActivityRouter.getActivity("TAGLIVEACTIVITY").start(activity, intent);
            } else if (id == R.id.userRL) {
                LiveListLoader.openUserInfo(activity, item.anchor);
            } else {
                if (listType == 96) {
                    LiveListLoader.openGroupChat(activity, item);
                } else {
                    LiveListLoader.onLiveItemClicked(activity, item);
                }
            }
        }
    }

    /**
     * Builds a tag from the item's category, using its id and phone name, so native_cate must be
     * set on the item.
     */
    private static TagItem cateTag(LiveItem head) {
        TagItem tag = new TagItem();
        tag.id = head.native_cate.id;
        tag.name = head.native_cate.catename_phone;
        return tag;
    }

    /**
     * Unlike cateTag, copies the id, name, image and intro of the item itself, not of its
     * category.
     */
    public TagItem toTagItem(LiveItem item) {
        TagItem tag = new TagItem();
        tag.id = item.id;
        tag.name = item.name;
        tag.image = item.image;
        tag.intro = item.intro;
        return tag;
    }

    /**
     * Returns one tag per input item, in the same order.
     */
    public ArrayList<TagItem> toTagItems(ArrayList<LiveItem> data) {
        ArrayList<TagItem> tagItems = new ArrayList<TagItem>();
        for (LiveItem item : data) {
            tagItems.add(toTagItem(item));
        }
        return tagItems;
    }

}
