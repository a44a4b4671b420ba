/*
 * Adapts a list to a WheelView by adding blank rows of one item height, wheelSize/2 above and
 * below the data, so the first and last items can reach the center row. In loop mode the count is
 * effectively endless and positions wrap around the data. getView turns a list position into a
 * data index and calls bindView only for real items.
 */
package lib.wheelview.one.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.wheelview.one.widget.WheelItem;

/**
 * 滚轮的适配器。bindView(数据序号, 复用的 View, 父 View) 给出一行的 View，默认用 WheelItem 显示
 * getItemText(项) 的文字（默认为 toString()）。滚轮上下各留半屏空行，循环时首尾相接，这些由本类处理，
 * 子类只按数据序号绑定。
 */
public class BaseWheelAdapter<T> extends BaseAdapter {
    private final Context context;
    private List<T> list = new ArrayList<>();
    private int wheelSize = 3;
    private boolean loop;

    public BaseWheelAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** 由 WheelView 设置数据、显示行数与是否循环 */
    public void setWheel(List<T> list, int wheelSize, boolean loop) {
        // Keeps the caller's list itself, so the WheelView and the adapter read the same data.
        this.list = list;
        this.wheelSize = wheelSize;
        this.loop = loop;
        notifyDataSetChanged();
    }

    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new WheelItem(context);
        }
        ((WheelItem) convertView).setText(getItemText(getItem(position)));
        return convertView;
    }

    public String getItemText(T item) {
        return String.valueOf(item);
    }

    @Override
    public int getCount() {
        if (list.isEmpty()) {
            return 0;
        }
        // E.g. 10 items with wheelSize 5 give 10 + 2×2 = 14 rows.
        return loop ? Integer.MAX_VALUE : list.size() + wheelSize / 2 * 2;
    }

    /** 数据序号对应的项 */
    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Blank rows get their own view type, so a plain View is never passed to bindView, which
        // casts to WheelItem.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return index(position) < 0 ? 1 : 0;
    }

    private int index(int position) {
        if (loop) {
            // In loop mode, position 23 of 10 items is index 3.
            return position % list.size();
        }
        int i = position - wheelSize / 2;
        // Without loop, positions below wheelSize/2 give negative indexes and positions past the
        // data give -1; both show as blank rows.
        return i >= list.size() ? -1 : i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int i = index(position);
        if (i < 0) {
            if (convertView == null) {
                convertView = new View(context);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WheelItem.itemHeight(context)));
            }
            return convertView;
        }
        return bindView(i, convertView, parent);
    }
}
