/*
 * A bottom wheel picker for a height or a weight value with its unit. setHeightMode builds the
 * item list. selectItem turns a string into an index. show pushes the list and index into the
 * wheel. WheelSelectListener writes the index back as the user scrolls, and OK sends the item at
 * that index to the callback. items is created only by fillItems, so setHeightMode must be called
 * before selectItem, show or OK.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import java.util.ArrayList;

import lib.util.StringUtil;
import lib.wheelview.one.adapter.BaseWheelAdapter;
import lib.wheelview.one.widget.WheelItem;
import lib.wheelview.one.widget.WheelView;

public class NumberPickerDialog extends BaseDialog {
    private String title;
    private PickCallback callback;
    /**
     * Only decides the fallback index in selectItem. The list itself follows the argument to the
     * last setHeightMode call.
     */
    private boolean heightMode = true;//是否为身高模式
    private TextView tvTitle, tvCancel, tvOK;
    private WheelView wheelView;
    private ArrayList<String> items;
    /**
     * Package-private so WheelSelectListener can update it.
     */
    int selectedIndex = 0;
    private WheelView.WheelViewStyle wheelStyle;
    private String selectedItem;

    /**
     * Inclusive bounds: 130–220 gives 91 height items and 40–200 gives 161 weight items.
     */
    private int heightMin = 130;
    private int heightMax = 220;

    private int weightMin = 40;
    private int weightMax = 200;


    public NumberPickerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        wheelStyle = new WheelView.WheelViewStyle();
        wheelStyle.backgroundColor = getContext().getResources().getColor(R.color.transparent);
        wheelStyle.selectedTextColor = Color.parseColor("#4d4d4d");
        wheelStyle.textColor = Color.parseColor("#808080");
        wheelView.setLoop(false);
        wheelView.setWheelSize(3);
        wheelView.setWheelAdapter(new WheelAdapter(getActivity()));
        wheelView.setStyle(wheelStyle);
    }

    private void fillItems(boolean heightMode) {
        items = new ArrayList<>();
        if (heightMode) {
            for (int i = heightMin; i <= heightMax; i++) {
                // Each item is the number followed by the unit string, so selectItem needs that
                // exact text to find a match.
                items.add(i + getContext().getResources().getString(R.string.Edit_txt_height_unit));
            }
        } else {
            for (int i = weightMin; i <= weightMax; i++) {
                items.add(i + getContext().getResources().getString(R.string.Edit_txt_tizhong_unit));
            }
        }
    }


    public void selectItem(String selectedItem) {
        // indexOf uses equals, so the argument must match an item exactly, unit included.
        int index = items.indexOf(selectedItem);
        if (index == -1) {
            if (heightMode) {//身高
                // Falls back to index 36, which is 130 + 36 = 166 in the height list. The weight
                // fallback 15 is 40 + 15 = 55.
                index = 36;
            } else {
                index = 15;
            }
        }
        this.selectedIndex = index;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvOK = (TextView) findViewById(R.id.tv_ok);
        wheelView = (WheelView) findViewById(R.id.wv_num);

    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        setWindowSize(1.0f, 0.0f, Gravity.BOTTOM);
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_cm_kg_selections);
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        tvCancel.setOnClickListener(this);
        tvOK.setOnClickListener(this);
        wheelView.setOnWheelItemSelectedListener(new WheelSelectListener(this));
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                cancel();
                break;
            case R.id.tv_ok:
                notifyResult();
                cancel();
                break;
            default:
                // Any other click routed here flips the view's selected state instead of closing
                // the dialog.
                v.setSelected(!v.isSelected());
                break;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public void show() {
        super.show();
        if (!StringUtil.isEmptyOrNull(title)) {
            tvTitle.setText(title);
        }
        // Set after super.show so the wheel's data and selection come from the current items and
        // selectedIndex.
        wheelView.setWheelData(items);
        wheelView.setSelection(selectedIndex);
    }

    public void setHeightMode(boolean heightMode) {
        this.heightMode = heightMode;
        fillItems(heightMode);
    }

    /**
     * Reuses convertView and casts it to WheelItem, so any recycled view must be a WheelItem.
     */
    private class WheelAdapter extends BaseWheelAdapter<String> {
        private Context context;

        public WheelAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = new WheelItem(context);
            }

            WheelItem item = (WheelItem) convertView;
            item.setText(getItem(position));
            return convertView;
        }
    }

    public static class PickCallback {
        public void onPicked(String data) {

        }
    }

    public void setCallback(PickCallback callback) {
        this.callback = callback;
    }

    private void notifyResult() {
        // Reads whichever index selectItem or the wheel listener stored last, then records the
        // chosen text in selectedItem.
        selectedItem = items.get(selectedIndex);
        if (callback != null) {
            callback.onPicked(selectedItem);
        }
    }
}
