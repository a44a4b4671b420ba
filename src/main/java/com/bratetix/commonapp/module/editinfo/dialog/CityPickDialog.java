/*
 * Shows two linked wheels, provinces and the cities of the chosen province, in a bottom-anchored
 * dialog and reports the pair to an OnCityPickedListener. setData stores the province list and a
 * map from each province to its cities. initData, or setData once the views exist, installs the
 * adapters and joins the province wheel to the city wheel with that map. ProvinceSelectListener
 * and CitySelectListener write wheel selections into the package-private selected fields. onClick
 * passes those fields on when confirm is tapped, then closes the dialog.
 */
package com.bratetix.commonapp.module.editinfo.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;

import lib.wheelview.one.adapter.BaseWheelAdapter;
import lib.wheelview.one.widget.WheelView;
import lib.wheelview.one.widget.WheelItem;

public class CityPickDialog extends BaseDialog {

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private TextView cancelView;
    private TextView confirmView;

    /**
     * Written by ProvinceSelectListener and CitySelectListener, or seeded with index 0 in
     * initData; these are the values confirm reports.
     */
    ProvinceTable selectedProvince;
    CityTable selectedCity;
    private ArrayList<ProvinceTable> provinces;
    private HashMap<ProvinceTable, ArrayList<CityTable>> cityMap;

    private OnCityPickedListener listener;

    public CityPickDialog(@NonNull Context context) {
        super(context);
    }

    protected CityPickDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CityPickDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    /**
     * If provinceWheel is still null, only the fields are stored and initData uses them later.
     * Otherwise the adapters, data and join are rebuilt now, while selectedProvince and
     * selectedCity keep their earlier values.
     */
    public void setData(ArrayList<ProvinceTable> provinces, HashMap<ProvinceTable, ArrayList<CityTable>> cityMap) {
        this.provinces = provinces;
        this.cityMap = cityMap;
        if (provinceWheel != null) {
            provinceWheel.setWheelAdapter(new ProvinceWheelAdapter(getDialogContext()));
            cityWheel.setWheelAdapter(new CityNameAdapter(getDialogContext()));
            provinceWheel.setWheelData(this.provinces);
            provinceWheel.join(cityWheel);
            provinceWheel.joinDatas(this.cityMap);
        }
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        provinceWheel = (WheelView) findViewById(R.id.wv_province);
        cityWheel = (WheelView) findViewById(R.id.wv_city);
    }

    @Override
    protected void startEnterAnimation(Bundle savedInstanceState) {
        super.startEnterAnimation(savedInstanceState);
        setWindowParams(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_city);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        provinceWheel.setOnWheelItemSelectedListener(new ProvinceSelectListener(this));
        cityWheel.setOnWheelItemSelectedListener(new CitySelectListener(this));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        provinceWheel.setWheelSize(5);
        cityWheel.setWheelSize(5);

        // Without data, the wheels are only sized and styled, and both selected fields stay null.
        if (provinces != null) {

            provinceWheel.setWheelAdapter(new ProvinceWheelAdapter(getDialogContext()));
            cityWheel.setWheelAdapter(new CityNameAdapter(getDialogContext()));
            provinceWheel.setWheelData(this.provinces);
            // Requires a non-empty province list whose first entry maps to a non-empty city list.
            // An empty list throws; a missing key makes get return null, and the next call then
            // throws.
            selectedProvince = provinces.get(0);
            provinceWheel.setSelection(0);

            cityWheel.setWheelData(this.cityMap.get(this.selectedProvince));
            selectedCity = this.cityMap.get(selectedProvince).get(0);
            cityWheel.setSelection(0);
            provinceWheel.join(cityWheel);
            provinceWheel.joinDatas(this.cityMap);
        }

        // One style is shared by both wheels, with the same colors the other picker dialogs use.
        WheelView.WheelViewStyle textStyle = new WheelView.WheelViewStyle();
        textStyle.backgroundColor = getContext().getResources().getColor(R.color.transparent);
        textStyle.selectedTextColor = getContext().getResources().getColor(R.color.btn_color_no);
        textStyle.textColor = getContext().getResources().getColor(R.color.common_txt_2);

        provinceWheel.setStyle(textStyle);
        cityWheel.setStyle(textStyle);
    }

    /**
     * Confirm hands the stored pair to the listener if one is set. Every click routed here,
     * including cancel, ends by closing the dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_confirm) {
            if (listener != null) {
                listener.onCityPicked(selectedProvince, selectedCity);
            }
        }
        cancel();
    }

    /**
     * Reuses the passed-in view as a WheelItem or creates one, then labels it with the province
     * name.
     */
    private class ProvinceWheelAdapter extends BaseWheelAdapter<ProvinceTable> {
        private Context context;

        public ProvinceWheelAdapter(Context context) {
            super(context);
            this.context = context;
        }


        @Override
        public View bindView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = new WheelItem(context);
            }
            ProvinceTable item = getItem(position);
            ((WheelItem) view).setText(item.name);
            return view;
        }

    }

    /**
     * City rows show only the name field, via getItemText.
     */
    private class CityNameAdapter extends BaseWheelAdapter<CityTable> {

        public CityNameAdapter(Context context) {
            super(context);
        }

        @Override
        public String getItemText(CityTable item) {
            return item.name;
        }
    }

    public interface OnCityPickedListener {
        void onCityPicked(ProvinceTable province, CityTable city);
    }

    public void setOnCityPickedListener(OnCityPickedListener listener) {
        this.listener = listener;
    }
}
