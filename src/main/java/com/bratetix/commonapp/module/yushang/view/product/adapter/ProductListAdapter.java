/*
 * Binds ProductItem rows into a recycler list, where a null item stands for a loading footer whose
 * first bind fires a load-more callback. listType picks the layout: 59 gives every real row the
 * room view type, while 94 and 95 swap in another item layout; 95 also hides the topping and
 * off-shelf buttons and shows the room view. Every click on a row, topping button or off-shelf
 * button goes through ItemClickListener. Those clicks either send "top", "untop" or "del" actions
 * through YuShangApi or open the detail page in YXTH5Activity. Both paths use the activity given
 * to setActivity, so it must be set before any click.
 */
package com.bratetix.commonapp.module.yushang.view.product.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.common.adapter.BaseListAdapter;
import com.bratetix.commonapp.module.yushang.YuShangApi;
import com.bratetix.commonapp.module.yushang.activity.YXTH5Activity;
import com.bratetix.commonapp.pojo.yushang.ProductItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;
import com.bratetix.commonbase.activity.base.BaseActivity;

import java.util.ArrayList;

import lib.util.DisplayUtil;
import lib.util.StringUtil;

public class ProductListAdapter extends BaseRecyclerAdapter<ProductViewHolder, ProductItem> {
    /**
     * View type codes returned by getItemViewType and switched on in createItemView.
     */
    private static final int TYPE_LOADING = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_ROOM = 2;
    private View parentView;
    /**
     * Defaults to 56, which matches none of the special cases (59, 94, 95), so rows get the plain
     * list layout.
     */
    private int listType = 56;
    private Activity activity;
    private String url;//非空 需要加show参数
    private YuShangApi actionHelper;
    /**
     * One-shot guard: once the footer has triggered onLoadMore, it stays true until the owner
     * resets it with setLoadEndNotified(false).
     */
    private boolean loadEndNotified = false;
    private BaseListAdapter loadMoreListener;

    public ProductListAdapter(Context context, ArrayList<ProductItem> datas) {
        super(context, datas);
    }


    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOADING) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_common_list_loading_footer, parent, false);
        }
        if (viewType == TYPE_ROOM) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_yushang_list_room_list, parent, false);
        }
        if (viewType == TYPE_ITEM) {
            // Only listTypes 94 and 95 replace the normal item layout; any other listType falls
            // through to the default list layout.
            if (listType == 94 || listType == 95) {
                return LayoutInflater.from(getContext()).inflate(R.layout.item_shangpin_room_list, parent, false);
            }
            return LayoutInflater.from(getContext()).inflate(R.layout.item_yushang_list_list, parent, false);
        }

        // Reached only for an unknown view type, which getItemViewType never returns.
        return LayoutInflater.from(getContext()).inflate(R.layout.item_yushang_list_list, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry means the loading footer. It is checked before listType, so a footer stays
        // a footer even when listType is 59.
        ProductItem productItem = getItem(position);
        if (productItem == null) {
            return TYPE_LOADING;
        }
        if (listType == 59) {
            return TYPE_ROOM;
        }
        return TYPE_ITEM;
    }

    @Override
    protected ProductViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return new ProductViewHolder(convertView);
    }


    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLoadEndNotified(boolean loadEndNotified) {
        this.loadEndNotified = loadEndNotified;
    }

    public void setLoadMoreListener(BaseListAdapter loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    @Override
    protected void afterBindViewHolder(ProductViewHolder holder, int position) {
        ProductItem item = getItem(position);
        if (item != null) {
            ImageLoader.loadImage(getContext(), holder.imageView, ApiUrls.imageUrl(item.image));
            holder.nameView.setText(item.name);
            holder.priceView.setText(String.format(getContext().getResources().getString(R.string.yushang_list_item_price_format), item.price));
            // The tag view is always reset to zero and empty strings here, whatever the item
            // holds.
            holder.tagView.setData(0, "", "", "", "");

            holder.skuView.setText(item.sku);

            // Views such as sellNumView, numberView, topFlagView, toppingView, offShelfView and
            // roomView are null-checked because not every layout inflated above contains them.
            if (holder.sellNumView != null) {
                holder.sellNumView.setText(item.sell_num);
            }

            holder.itemView.setOnClickListener(new ItemClickListener(item));

            if (holder.numberView != null) {

                // Numbering skips a pinned first row. With data [pinned, a, b], a shows "1" and b
                // shows "2". Without a pinned head, positions 0 and 1 show "1" and "2".
                if (getDatas().get(0).getIsTop()) {
                    holder.numberView.setText(String.valueOf(position));
                } else {

                    holder.numberView.setText(String.valueOf(position + 1));
                }
                // Pinned rows carry no rank number; topFlagView marks them instead.
                if (item.getIsTop()) {
                    holder.numberView.setVisibility(View.GONE);
                } else {
                    holder.numberView.setVisibility(View.VISIBLE);
                }
            }

            if (holder.topFlagView != null) {
                if (item.getIsTop()) {
                    holder.topFlagView.setVisibility(View.VISIBLE);
                } else {
                    holder.topFlagView.setVisibility(View.GONE);
                }
            }

            // Type 95 rows are read-only: there is no pin or off-shelf control, only the room
            // view.
            if (listType == 95) {
                if (holder.toppingView != null) {
                    holder.toppingView.setVisibility(View.GONE);
                }

                if (holder.offShelfView != null) {
                    holder.offShelfView.setVisibility(View.GONE);
                }

                if (holder.roomView != null) {
                    holder.roomView.setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.toppingView != null) {
                    holder.toppingView.setVisibility(View.VISIBLE);
                    // The selected state and the label both follow the pin state, so one tap on
                    // the button sends "untop" for a pinned item and "top" otherwise.
                    holder.toppingView.setSelected(item.getIsTop());
                    if (item.getIsTop()) {
                        holder.toppingView.setText(getContext().getString(R.string.product_list_item_txt_2));
                    } else {
                        holder.toppingView.setText(getContext().getString(R.string.product_list_item_txt_1));
                    }
                    // All three listeners are the same class; onClick tells them apart by the
                    // clicked view's id.
                    holder.toppingView.setOnClickListener(new ItemClickListener(item));
                }

                if (holder.offShelfView != null) {
                    // Pinned items cannot be taken off the shelf from the list, because the button
                    // is hidden.
                    if (item.getIsTop()) {
                        holder.offShelfView.setVisibility(View.GONE);
                    } else {
                        holder.offShelfView.setVisibility(View.VISIBLE);
                    }
                    holder.offShelfView.setOnClickListener(new ItemClickListener(item));
                }

                if (holder.roomView != null) {
                    holder.roomView.setVisibility(View.GONE);
                }
            }

        } else {

            // Footer branch: the footer is stretched to the parent view's width, or to the screen
            // width when no parent view was given.
            if (parentView == null) {
                DisplayMetrics dm = DisplayUtil.getDisplayMetrics(getContext());
                holder.itemView.getLayoutParams().width = dm.widthPixels;
            } else {
                holder.itemView.getLayoutParams().width = parentView.getWidth();
            }

            // Fires at most once per reset, even though the footer may be bound many times while
            // scrolling.
            if (!loadEndNotified) {
                loadEndNotified = true;
               if(loadMoreListener!=null){
                   loadMoreListener.onLoadMore();
               }
            }

        }

    }

    /**
     * Creates the YuShangApi helper on first use from the activity's Application. The activity is
     * cast to BaseActivity, so it must be one.
     */
    private void sendAction(String productId, String act) {
        if (actionHelper == null) {
            actionHelper = new YuShangApi(activity.getApplication());
        }
        actionHelper.requestRoomCarAct((BaseActivity) activity, productId, act);
    }

    /**
     * One instance is made per bind for each clickable view, and each keeps the item it was bound
     * with.
     */
    private class ItemClickListener implements View.OnClickListener {
        public ProductItem item;

        public ItemClickListener(ProductItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // tv_topping toggles the pin by sending the opposite of the current state; tv_xiajia
            // sends "del".
            if (id == R.id.tv_topping) {
                if (item.getIsTop()) {
                    sendAction(item.id, "untop");
                } else {
                    sendAction(item.id, "top");
                }

            } else if (id == R.id.tv_xiajia) {
                sendAction(item.id, "del");

            }  else {
                // Any other view, including the row itself, opens the detail page. The URL carries
                // the cached user token, plus the show parameter when url is non-empty.
                Intent intent = new Intent();

                UserCache cache = UserCache.getInstance().getCache();
                if (!StringUtil.isEmptyOrNull(url)) {
                    intent.putExtra("URL", YuShangApi.getProductDetailUrlWithShow(item.id, cache.token, url));
                } else {
                    intent.putExtra("URL", YuShangApi.getProductDetailUrl(item.id, cache.token));

                }
                YXTH5Activity.start(activity, intent);
            }
        }
    }


}
