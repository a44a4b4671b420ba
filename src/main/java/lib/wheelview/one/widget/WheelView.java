/*
 * A ListView that shows data through a BaseWheelAdapter and is sized to exactly wheelSize rows, so
 * the middle row is the selection. When scrolling stops it snaps to a whole row. settle then works
 * out the centered data index, and select reports it once to the listener and can refill a joined
 * wheel. setSelection takes a data index, and applySelection converts it to a list position, in
 * loop mode near the middle of an endless count. Every scroll restyles the row nearest the
 * vertical center as selected.
 */
package lib.wheelview.one.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.wheelview.one.adapter.BaseWheelAdapter;

/**
 * 滚轮选择器：显示 wheelSize 行（奇数），中间一行为选中项；滚动停下时对齐到整行，
 * 选中项改变时回调 OnWheelItemSelectedListener。setLoop(true) 时首尾相接。
 * join/joinDatas 联动另一个滚轮：本滚轮选中项改变时，另一个滚轮换成 map 中该项对应的数据并选中第一项。
 */
public class WheelView<T> extends ListView {
    private int wheelSize = 3;
    private boolean loop;
    private List<T> data = new ArrayList<>();
    private BaseWheelAdapter<T> adapter;
    private WheelViewStyle style = new WheelViewStyle();
    private OnWheelItemSelectedListener<T> listener;
    /**
     * Data index of the selected item, not its list position.
     */
    private int selection;
    /**
     * Last index reported to the listener. select stays quiet for the same index, and the -1 set
     * after new data forces a report.
     */
    private int notified = -1;
    private WheelView joinWheel;
    private Map<?, ? extends List> joinMap;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setDividerHeight(0);
        setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        setOverScrollMode(OVER_SCROLL_NEVER);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (state == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    int top = getChildAt(0).getTop();
                    int h = getChildAt(0).getHeight();
                    if (top == 0) {
                        settle();
                    } else {
                        // Snaps to the nearest row. With a 90px row whose top is at -50, more than
                        // half is hidden, so the list scrolls 40 on; at -30 it scrolls 30 back.
                        // The next idle state then finds top 0 and settles.
                        smoothScrollBy(-top > h / 2 ? h + top : top, 100);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                refreshStyle();
            }
        });
    }

    public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.setWheel(data, wheelSize, loop);
        setAdapter(adapter);
        applySelection();
    }

    public void setWheelData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        if (selection >= data.size()) {
            selection = 0;
        }
        notified = -1;
        if (adapter != null) {
            adapter.setWheel(data, wheelSize, loop);
            applySelection();
        }
    }

    public void setWheelSize(int size) {
        // Rounded up to odd so there is one center row: 4 becomes 5.
        wheelSize = size % 2 == 0 ? size + 1 : size;
        if (adapter != null) {
            adapter.setWheel(data, wheelSize, loop);
        }
        requestLayout();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        if (adapter != null) {
            adapter.setWheel(data, wheelSize, loop);
            applySelection();
        }
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        setBackgroundColor(style.backgroundColor);
        refreshStyle();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /** 选中第 index 项（数据序号） */
    @Override
    public void setSelection(int index) {
        selection = index;
        applySelection();
    }

    public int getCurrentPosition() {
        return selection;
    }

    public T getSelectionItem() {
        return selection >= 0 && selection < data.size() ? data.get(selection) : null;
    }

    public void join(WheelView wheel) {
        this.joinWheel = wheel;
    }

    public void joinDatas(Map<?, ? extends List> map) {
        this.joinMap = map;
    }

    private void applySelection() {
        // Ignored until there is an adapter and an item at that index; setWheelData or
        // setWheelAdapter apply it later.
        if (adapter == null || selection < 0 || selection >= data.size()) {
            return;
        }
        // Without loop, the padding rows shift the data by wheelSize/2, so making position
        // selection the first visible row centers that item.
        int pos = selection;
        if (loop) {
            // Picks a multiple of the data size near the middle of the count, then offsets by
            // wheelSize/2 so this index lands in the center. With 10 items, wheelSize 5 and
            // selection 3, the first row is that multiple plus 1 and the center is plus 3, which
            // is index 3.
            pos = Integer.MAX_VALUE / 2 / data.size() * data.size() + selection - wheelSize / 2;
        }
        super.setSelection(pos);
        select(selection);
    }

    /** 滚动停在整行后，按第一个可见行算出选中项 */
    private void settle() {
        if (data.isEmpty() || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        // Inverse of applySelection: in loop mode it adds wheelSize/2 and wraps; without loop the
        // first visible position is already the centered data index.
        select(loop ? (first + wheelSize / 2) % data.size() : Math.max(0, Math.min(first, data.size() - 1)));
    }

    private void select(int index) {
        selection = index;
        refreshStyle();
        if (selection == notified) {
            return;
        }
        notified = selection;
        T item = data.get(selection);
        if (listener != null) {
            listener.onItemSelected(selection, item);
        }
        if (joinWheel != null && joinMap != null) {
            // The selection is reset before the new data so the joined wheel starts at its first
            // item; a key with no list gives it empty data.
            joinWheel.selection = 0;
            joinWheel.setWheelData(joinMap.get(item));
        }
    }

    private void refreshStyle() {
        int center = getHeight() / 2;
        View best = null;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            // Picks the child whose middle is closest to the view's middle; on a tie the earlier
            // child wins.
            if (best == null || Math.abs((c.getTop() + c.getBottom()) / 2 - center) < Math.abs((best.getTop() + best.getBottom()) / 2 - center)) {
                best = c;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = findText(getChildAt(i));
            if (tv != null) {
                boolean sel = getChildAt(i) == best;
                tv.setTextColor(sel ? style.selectedTextColor : style.textColor);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sel ? style.selectedTextSize : style.textSize);
            }
        }
    }

    /**
     * Depth-first search for the first TextView, so rows built by a custom bindView are styled
     * too.
     */
    private static TextView findText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = WheelItem.itemHeight(getContext()) * wheelSize;
        // Height is forced to rows × row height whatever the parent offers, e.g. 5 rows of 90px
        // give 450px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /**
     * 样式：背景色、文字颜色与大小（sp），选中行另用 selectedTextColor / selectedTextSize
     */
    public static class WheelViewStyle {
        public int backgroundColor = Color.TRANSPARENT;
        public int textColor = 0xFF999999;
        public int selectedTextColor = 0xFF333333;
        public float textSize = 16;
        public float selectedTextSize = 18;
    }
}
