/*
 * Holds the views of one call-log row, looked up once in the constructor so OtoRecordAdapter can
 * fill them without repeated findViewById calls. The footer row is built with this holder too, so
 * any view missing from the footer layout stays null.
 */
package com.bratetix.commonapp.module.record.oto;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;

public class OtoRecordViewHolder extends RecyclerView.ViewHolder {

    public OtoRecordViewHolder(@NonNull View itemView) {
        super(itemView);
        avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        timeLong = (TextView) itemView.findViewById(R.id.tv_timelong);
        time = (TextView) itemView.findViewById(R.id.tv_time);
        status = (TextView) itemView.findViewById(R.id.tv_status);
        timeLongIcon = itemView.findViewById(R.id.iv_timelong);
    }

    public ImageView avatar;
    public TextView name;
    public TextView time;
    public TextView timeLong;
    public TextView status;
    public View timeLongIcon;
}
