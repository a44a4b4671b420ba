/*
 * Binds a list where row 0 is a location header and every later row is a city. A row's letter
 * title comes from comparing its pinyin initial with the row above, so the data must already be
 * sorted by pinyin for each letter to appear once. The setters must run before row 0 binds, since
 * it reads their fields only then. Every tappable name gets a ChooseListener, which posts a
 * ChooseCityData with isChoosed true.
 */
package com.bratetix.commonapp.module.city.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.city.activity.ChooseCityData;
import com.bratetix.commonapp.module.city.db.table.CityAllTable;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.util.StringUtil;

/**
 * The long city list: row 0 offers the located city and the default location, the other rows are
 * cities sorted by pinyin with a letter title over the first city of each letter. A tap posts the
 * choice as ChooseCityData.
 */
public class CityListAdapter extends BaseRecyclerAdapter<CityListAdapter.CityHolder, CityAllTable> {
    private static final int TYPE_LOCATION = 0;
    private static final int TYPE_CITY = 1;
    private String locationTitle;
    private String defaultCode;
    private String defaultName;
    private String locationCode;
    private String locationName;

    public CityListAdapter(Context context, ArrayList<CityAllTable> datas) {
        super(context, datas);
    }

    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
    }

    public void setDefaultCity(String code, String name) {
        this.defaultCode = code;
        this.defaultName = name;
    }

    public void setLocationCity(String code, String name) {
        this.locationCode = code;
        this.locationName = name;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the location row, whatever the data holds there.
        return position == 0 ? TYPE_LOCATION : TYPE_CITY;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOCATION) {
            return LayoutInflater.from(getContext()).inflate(R.layout.item_city_location, parent, false);
        }
        return LayoutInflater.from(getContext()).inflate(R.layout.item_city_name, parent, false);
    }

    @Override
    protected CityHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new CityHolder(view);
    }

    @Override
    protected void afterBindViewHolder(CityHolder holder, int position) {
        if (position == 0) {
            holder.titleView.setText(locationTitle);
            holder.defaultView.setText(defaultName);
            // The default choice is always offered; if setDefaultCity was never called, it posts a
            // null code and name.
            holder.defaultView.setOnClickListener(new ChooseListener(defaultCode, defaultName));
            // Until a located city is set, only the default choice can be tapped.
            if (StringUtil.isEmptyOrNull(locationName)) {
                holder.locationView.setVisibility(View.GONE);
            } else {
                holder.locationView.setVisibility(View.VISIBLE);
                holder.locationView.setText(locationName);
                holder.locationView.setOnClickListener(new ChooseListener(locationCode, locationName));
            }
            return;
        }
        CityAllTable city = getItem(position);
        String letter = firstLetter(city);
        // Position 1 is the first city row and always gets a letter; later rows get one only when
        // their initial differs from the row above. For example, initials A, A, B show letters on
        // rows 1 and 3 only.
        if (position == 1 || !letter.equals(firstLetter(getItem(position - 1)))) {
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(letter);
        } else {
            // Hidden explicitly because a recycled city holder may have shown a letter for another
            // city.
            holder.letterView.setVisibility(View.GONE);
        }
        holder.nameView.setText(city.name);
        holder.nameView.setOnClickListener(new ChooseListener(city.cityid, city.name));
    }

    private static String firstLetter(CityAllTable city) {
        // Cities with empty or null pinyin all get "", so a run of them shares one blank letter
        // title.
        return StringUtil.isEmptyOrNull(city.pinyin) ? "" : city.pinyin.substring(0, 1).toUpperCase();
    }

    /**
     * CitySearchAdapter uses this listener too, so search hits and list rows post the same event.
     */
    static class ChooseListener implements View.OnClickListener {
        private final String cityId;
        private final String cityName;

        ChooseListener(String cityId, String cityName) {
            this.cityId = cityId;
            this.cityName = cityName;
        }

        @Override
        public void onClick(View v) {
            ChooseCityData data = new ChooseCityData();
            // isChoosed true marks a real pick, unlike the ChooseCityData sent when the user
            // leaves without choosing.
            data.isChoosed = true;
            data.cityId = cityId;
            data.cityName = cityName;
            EventBus.getDefault().post(data);
        }
    }

    /**
     * Serves both layouts; each finds only the ids its layout has, so some fields may be null per
     * row type, and afterBindViewHolder reads only the fields of the row it binds.
     */
    static class CityHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView locationView;
        final TextView defaultView;
        final TextView letterView;
        final TextView nameView;

        CityHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            locationView = itemView.findViewById(R.id.tv_location);
            defaultView = itemView.findViewById(R.id.tv_default);
            letterView = itemView.findViewById(R.id.tv_letter);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
