/*
 * Adapter that shows one large image per GuiZuBuyItem in a RecyclerView. The layout type is fixed
 * when the adapter is built, and it picks both the inflated item layout and the flag passed to
 * getLargeImgResId. Every row of one adapter therefore looks the same, and viewType is ignored.
 */
package com.bratetix.commonapp.module.shop.fragment.guizu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.shop.guizu.GuiZuBuyItem;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.adapter.base.SimpleRecyclerAdapter;

import java.util.ArrayList;

public class GuiZuLargeImgAdapter extends SimpleRecyclerAdapter<GuiZuBuyHolder, GuiZuBuyItem> {

    /**
     * Set only through the three-argument constructor; the two-argument one leaves it 0, which
     * falls through to the default layout and the false image flag.
     */
    private int layoutType;// 0 普通；48 我的贵族

    public GuiZuLargeImgAdapter(Context context, ArrayList<GuiZuBuyItem> arrayList) {
        super(context, arrayList);
    }

    public GuiZuLargeImgAdapter(Context context, ArrayList<GuiZuBuyItem> arrayList, int layoutType) {
        super(context, arrayList);
        this.layoutType = layoutType;
    }

    @Override
    public GuiZuBuyHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new GuiZuBuyHolder(itemView);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (layoutType == 48) {// 我的贵族
            return LayoutInflater.from(getContext()).inflate(R.layout.item_my_guizu_largeimg, parent, false);
        }
        if (layoutType == 107) {// 我的
            return LayoutInflater.from(getContext()).inflate(R.layout.item_my_vipnew_largeimg, parent, false);
        }
        if (layoutType == 106) {// vip
            return LayoutInflater.from(getContext()).inflate(R.layout.item_vipnew_largeimg, parent, false);
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_guizu_largeimg, parent, false);
    }

    @Override
    public void bindViewHolder(GuiZuBuyHolder holder, int position) {
        // Types 106 and 107 ask the item for its image id with true; every other type, including
        // 48 and 0, passes false.
        if (layoutType == 106 || layoutType == 107) {
            ImageLoader.loadImage(getContext(), holder.imageView, getItem(position).getLargeImgResId(true));
        } else {
            ImageLoader.loadImage(getContext(), holder.imageView, getItem(position).getLargeImgResId(false));
        }
    }


}
