/*
 * A WheelItem subclass that adds nothing but its name.
 */
package lib.wheelview.one.widget;

import android.content.Context;

/**
 * 同 WheelItem 的滚轮行
 */
public class WheelItemView extends WheelItem {

    public WheelItemView(Context context) {
        super(context);
    }
}
