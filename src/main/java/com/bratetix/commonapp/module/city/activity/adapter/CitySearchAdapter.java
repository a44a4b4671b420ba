/*
 * Shows search hits with the long list's city layout, holder and ChooseListener. Every row is a
 * city, with no location row and no letter titles, so taps behave exactly as in the long list.
 */
package com.bratetix.commonapp.module.city.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.city.db.table.CityAllTable;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * Cities matching the search text; a tap posts the choice like the long list does.
 */
public class CitySearchAdapter extends BaseRecyclerAdapter<CityListAdapter.CityHolder, CityAllTable> {

    public CitySearchAdapter(Context context, ArrayList<CityAllTable> datas) {
        super(context, datas);
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_city_name, parent, false);
    }

    @Override
    protected CityListAdapter.CityHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new CityListAdapter.CityHolder(view);
    }

    @Override
    protected void afterBindViewHolder(CityListAdapter.CityHolder holder, int position) {
        CityAllTable city = getItem(position);
        // The shared layout carries a letter title; search hits are not grouped by letter, so it
        // is hidden on every bind.
        holder.letterView.setVisibility(View.GONE);
        holder.nameView.setText(city.name);
        holder.nameView.setOnClickListener(new CityListAdapter.ChooseListener(city.cityid, city.name));
    }
}
