/*
 * A single line of centered text used as a wheel row. It is sized to itemHeight so that rows,
 * blank rows and the wheel's measured height all match.
 */
package lib.wheelview.one.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * 滚轮的一行：居中单行文字，行高固定 45dp（itemHeight）
 */
public class WheelItem extends TextView {

    public WheelItem(Context context) {
        this(context, null);
    }

    public WheelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight(context)));
    }

    public static int itemHeight(Context context) {
        // 45dp in pixels: a density of 2 gives 90.
        return (int) (45 * context.getResources().getDisplayMetrics().density);
    }
}
