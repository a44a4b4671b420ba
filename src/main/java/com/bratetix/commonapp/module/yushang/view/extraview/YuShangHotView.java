/*
 * Builds two rows at construction, products first and shops second, each a LinearLayout inside its
 * own HorizontalScrollView that starts hidden. setHotData empties both rows, adds a picture cell
 * per entry, then shows each scroll view only if its row got a cell, so null lists, as in a failed
 * YSHotData, hide both. Click handlers read the activity field when tapped, so setActivity must be
 * called before the rows can be tapped.
 */
package com.bratetix.commonapp.module.yushang.view.extraview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.helper.list.PagingUtil;
import com.bratetix.commonapp.module.yushang.YuShangApi;
import com.bratetix.commonapp.module.yushang.activity.YXTH5Activity;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.pojo.yushang.ProductItem;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.ArrayList;

import lib.util.ListUtil;

/**
 * The shop page's hot products and hot shops, each a row of pictures with names; a product opens
 * its detail page, a shop its owner's page. Rows without entries are hidden.
 */
public class YuShangHotView extends LinearLayout {
    private Activity activity;
    private final LinearLayout productRow;
    private final LinearLayout shopRow;

    public YuShangHotView(Context context) {
        this(context, null);
    }

    public YuShangHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        productRow = addRow();
        shopRow = addRow();
    }

    /**
     * Returns the inner row, not the scroll view; setHotData reaches the scroll view through
     * getParent to show or hide it.
     */
    private LinearLayout addRow() {
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(getContext());
        scroll.addView(row);
        addView(scroll);
        scroll.setVisibility(GONE);
        return row;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Safe to call again with new data: both rows are cleared first, so cells never pile up.
     */
    public void setHotData(ArrayList<ProductItem> products, ArrayList<User> malls) {
        productRow.removeAllViews();
        shopRow.removeAllViews();
        if (!ListUtil.isEmptyOrNull(products)) {
            for (final ProductItem product : products) {
                addCell(productRow, ApiUrls.imageUrl(product.image), product.name, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The token is read from UserCache at tap time, so the link uses whoever
                        // is signed in when tapped.
                        intent.putExtra("URL", YuShangApi.getProductDetailUrl(product.id, UserCache.getInstance().getCache().token));
                        YXTH5Activity.start(activity, intent);
                    }
                });
            }
        }
        if (!ListUtil.isEmptyOrNull(malls)) {
            for (final User mall : malls) {
                // The avatar address is built from the shop owner's id and update_avatar_time.
                addCell(shopRow, ApiUrls.avatarUrl(mall.id, mall.update_avatar_time), mall.nickname, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PagingUtil.openUserInfo(activity, mall);
                    }
                });
            }
        }
        ((View) productRow.getParent()).setVisibility(productRow.getChildCount() > 0 ? VISIBLE : GONE);
        ((View) shopRow.getParent()).setVisibility(shopRow.getChildCount() > 0 ? VISIBLE : GONE);
    }

    /**
     * Sizes are dp turned into pixels: at density 2 the picture is 180 by 180 px with 12 px
     * padding. The name is kept to one line no wider than the picture, so long names do not widen
     * the cell.
     */
    private void addCell(LinearLayout row, String image, String name, OnClickListener click) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setPadding((int) (6 * density), (int) (6 * density), (int) (6 * density), (int) (6 * density));
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(img, new LayoutParams((int) (90 * density), (int) (90 * density)));
        TextView text = new TextView(getContext());
        text.setSingleLine();
        text.setMaxWidth((int) (90 * density));
        text.setText(name);
        cell.addView(text);
        cell.setOnClickListener(click);
        row.addView(cell);
        // The image starts loading only after the cell has been added to its row.
        ImageLoader.loadImage(getContext(), img, image);
    }
}
