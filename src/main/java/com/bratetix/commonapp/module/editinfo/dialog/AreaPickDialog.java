/*
 * Shows three linked wheels of provinces, cities and areas in a bottom-anchored dialog and reports
 * the chosen triple to an OnAreaPickedListener. The caller supplies a province list and two maps:
 * one from each province to its cities, and one from each city to its areas. setData stores them,
 * and initData or setData installs the adapters and joins province to city and city to area. Three
 * small listener classes write each wheel's selection into the package-private selected fields.
 * onClick reads those fields when confirm is tapped, and it closes the dialog on every click it
 * handles.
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
import com.bratetix.commonapp.module.city.db.table.AreaTable;
import com.bratetix.commonapp.module.city.db.table.CityTable;
import com.bratetix.commonapp.module.city.db.table.ProvinceTable;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;

import lib.wheelview.one.adapter.BaseWheelAdapter;
import lib.wheelview.one.widget.WheelView;
import lib.wheelview.one.widget.WheelItem;

public class AreaPickDialog extends BaseDialog {

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView areaWheel;
    private TextView cancelView;
    private TextView confirmView;

    /**
     * These fields are package-private so the AreaPick listener classes can write them. They
     * change only through those callbacks or the index-0 seeding in initData, and they are exactly
     * what confirm reports.
     */
    ProvinceTable selectedProvince;
    CityTable selectedCity;
    AreaTable selectedArea;
    private ArrayList<ProvinceTable> provinces;
    /**
     * Lookups rely on HashMap key equality, so the province and city objects shown on the wheels
     * must match keys in these maps, or get returns null.
     */
    private HashMap<ProvinceTable, ArrayList<CityTable>> cityMap;
    private HashMap<CityTable, ArrayList<AreaTable>> areaMap;

    private OnAreaPickedListener listener;

    public AreaPickDialog(@NonNull Context context) {
        super(context);
    }

    protected AreaPickDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public AreaPickDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    /**
     * This can run before or after the views exist. While provinceWheel is still null, only the
     * fields are stored and initData builds the wheels later. Otherwise the adapters, data and
     * joins are rebuilt right here, but the selected fields are not re-seeded and keep their
     * earlier values until a wheel reports a selection.
     */
    public void setData(ArrayList<ProvinceTable> provinces, HashMap<ProvinceTable, ArrayList<CityTable>> cityMap, HashMap<CityTable, ArrayList<AreaTable>> areaMap) {
        this.provinces = provinces;
        this.cityMap = cityMap;
        this.areaMap = areaMap;
        if (provinceWheel != null) {
            provinceWheel.setWheelAdapter(new AreaPickProvinceWheelAdapter(getDialogContext()));
            cityWheel.setWheelAdapter(new AreaPickCityNameAdapter(getDialogContext()));
            areaWheel.setWheelAdapter(new AreaNameAdapter(getDialogContext()));
            provinceWheel.setWheelData(this.provinces);
            // joinDatas hands cityMap to the city wheel joined on the line above, tying that wheel
            // to the province choice; the same pattern links city to area below.
            provinceWheel.join(cityWheel);
            provinceWheel.joinDatas(this.cityMap);
            cityWheel.join(areaWheel);
            cityWheel.joinDatas(this.areaMap);
        }
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        provinceWheel = (WheelView) findViewById(R.id.wv_province);
        cityWheel = (WheelView) findViewById(R.id.wv_city);
        areaWheel = (WheelView) findViewById(R.id.wv_area);
    }

    /**
     * After the base enter animation starts, sizes the window with factor 1.0 and anchors it to
     * the bottom.
     */
    @Override
    protected void startEnterAnimation(Bundle savedInstanceState) {
        super.startEnterAnimation(savedInstanceState);
        setWindowParams(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void initContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_cityz);
    }

    /**
     * Cancel and confirm both route to onClick below, and each wheel gets a listener that writes
     * into its matching selected field.
     */
    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        provinceWheel.setOnWheelItemSelectedListener(new AreaPickProvinceListener(this));
        cityWheel.setOnWheelItemSelectedListener(new AreaPickCityListener(this));
        areaWheel.setOnWheelItemSelectedListener(new AreaPickAreaListener(this));
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        provinceWheel.setWheelSize(5);
        cityWheel.setWheelSize(5);
        areaWheel.setWheelSize(5);

        // Without data from setData, the wheels only get a size and a style, and all three
        // selected fields stay null, so confirm would report nulls.
        if (provinces != null) {

            provinceWheel.setWheelAdapter(new AreaPickProvinceWheelAdapter(getDialogContext()));
            cityWheel.setWheelAdapter(new AreaPickCityNameAdapter(getDialogContext()));
            areaWheel.setWheelAdapter(new AreaNameAdapter(getDialogContext()));

            provinceWheel.setWheelData(this.provinces);
            // This expects a non-empty province list, a non-empty city list for the first
            // province, and a non-empty area list for that first city; an empty list or a missing
            // key throws here. Example: with provinces [A, B], selectedProvince becomes A and the
            // city wheel is filled from cityMap.get(A).
            selectedProvince = provinces.get(0);
            provinceWheel.setSelection(0);

            cityWheel.setWheelData(this.cityMap.get(this.selectedProvince));
            selectedCity = this.cityMap.get(selectedProvince).get(0);
            cityWheel.setSelection(0);
            // The initial city and area lists are set explicitly from the first province and the
            // first city before each join.
            provinceWheel.join(cityWheel);
            provinceWheel.joinDatas(this.cityMap);

            areaWheel.setWheelData(this.areaMap.get(this.selectedCity));
            selectedArea = this.areaMap.get(selectedCity).get(0);
            areaWheel.setSelection(0);
            cityWheel.join(areaWheel);
            cityWheel.joinDatas(this.areaMap);
        }

        // One style object is shared by all three wheels: a transparent background, one color for
        // the selected row and another for the other rows.
        WheelView.WheelViewStyle textStyle = new WheelView.WheelViewStyle();
        textStyle.backgroundColor = getContext().getResources().getColor(R.color.transparent);
        textStyle.selectedTextColor = getContext().getResources().getColor(R.color.btn_color_no);
        textStyle.textColor = getContext().getResources().getColor(R.color.common_txt_2);

        provinceWheel.setStyle(textStyle);
        cityWheel.setStyle(textStyle);
        areaWheel.setStyle(textStyle);
    }

    /**
     * Only the confirm view reports a result, and only when a listener is set. Cancel, or any
     * other view routed here, just closes the dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_confirm) {
            if (listener != null) {
                listener.onAreaPicked(selectedProvince, selectedCity, selectedArea);
            }
        }
        cancel();
    }

    /**
     * Reuses the passed-in view as a WheelItem when one is given and creates one otherwise, then
     * shows the province name at that position.
     */
    private class AreaPickProvinceWheelAdapter extends BaseWheelAdapter<ProvinceTable> {
        private Context context;

        public AreaPickProvinceWheelAdapter(Context context) {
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
     * The area and city wheels show only the name field of each item, through getItemText.
     */
    private class AreaNameAdapter extends BaseWheelAdapter<AreaTable> {

        public AreaNameAdapter(Context context) {
            super(context);
        }

        @Override
        public String getItemText(AreaTable item) {
            return item.name;
        }
    }

    private class AreaPickCityNameAdapter extends BaseWheelAdapter<CityTable> {

        public AreaPickCityNameAdapter(Context context) {
            super(context);
        }

        @Override
        public String getItemText(CityTable item) {
            return item.name;
        }
    }

    public interface OnAreaPickedListener {
        void onAreaPicked(ProvinceTable province, CityTable city, AreaTable area);
    }

    public void setOnAreaPickedListener(OnAreaPickedListener listener) {
        this.listener = listener;
    }
}
