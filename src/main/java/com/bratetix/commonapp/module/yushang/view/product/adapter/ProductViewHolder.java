package com.bratetix.commonapp.module.yushang.view.product.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

/**
 * The views of a product row; those a row layout lacks stay null (the binder checks the optional
 * ones).
 */
public class ProductViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView nameView;
    public TextView priceView;
    public ProductTagView tagView;
    public TextView skuView;
    public TextView sellNumView;
    public TextView numberView;
    public View topFlagView;
    public TextView toppingView;//置顶
    public TextView offShelfView;//下架
    public View roomView;

    public ProductViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_img);
        nameView = itemView.findViewById(R.id.tv_name);
        priceView = itemView.findViewById(R.id.tv_price);
        tagView = itemView.findViewById(R.id.tagView);
        skuView = itemView.findViewById(R.id.tv_sku);
        sellNumView = itemView.findViewById(R.id.tv_sell_num);
        numberView = itemView.findViewById(R.id.tv_number);
        topFlagView = itemView.findViewById(R.id.iv_top_flag);
        // tv_topping and tv_xiajia are the ids ProductListAdapter's click listener switches on.
        toppingView = itemView.findViewById(R.id.tv_topping);
        offShelfView = itemView.findViewById(R.id.tv_xiajia);
        roomView = itemView.findViewById(R.id.tv_room);
    }
}
