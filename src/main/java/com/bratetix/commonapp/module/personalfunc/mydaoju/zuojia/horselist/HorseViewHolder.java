/*
 * Caches the child views of one list row so the two adapters in this package can bind a
 * MyHorseItem without repeated lookups. The same holder serves both the item_my_car_list and
 * item_myhorselist layouts. findViewById returns null for any id a layout lacks, which is why
 * MyHorseAdapter null-checks several of these fields.
 */
package com.bratetix.commonapp.module.personalfunc.mydaoju.zuojia.horselist;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.setting.help.adapter.CommonViewHolder;

public class HorseViewHolder extends CommonViewHolder {
    public ImageView carImage;

    public TextView dayText;
    public TextView nameText;
    public ImageView validIcon;
    public LinearLayout itemLayout;
    public TextView equipText;
    public TextView renewText;
    public TextView indateText;

    public HorseViewHolder(View itemView) {
        super(itemView);
        carImage = itemView.findViewById(R.id.iv_car);

        dayText = itemView.findViewById(R.id.tv_day);
        nameText = itemView.findViewById(R.id.tv_name);
        validIcon = itemView.findViewById(R.id.iv_valid);
        equipText = itemView.findViewById(R.id.tv_equip);
        renewText = itemView.findViewById(R.id.tv_renew);
        indateText = itemView.findViewById(R.id.tv_indate);
        itemLayout = itemView.findViewById(R.id.ll_item);
    }

}
