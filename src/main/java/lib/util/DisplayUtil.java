/*
 * Reads screen metrics and view positions from a Context's display metrics or a view's on-screen
 * location. The getView* methods all go through getViewXY, so each call asks the view for its
 * location again.
 */
package lib.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕尺寸与 View 在屏幕上的位置
 */
public class DisplayUtil {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp, Context context) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5, which gives 28.
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the system dimension by name; getIdentifier returns 0 when it does not exist,
        // and the result is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** View 左上角在屏幕上的坐标 {x, y} */
    public static float[] getViewXY(View view) {
        int[] loc = new int[2];
        // Screen coordinates include the status bar, unlike coordinates inside the window.
        view.getLocationOnScreen(loc);
        return new float[]{loc[0], loc[1]};
    }

    public static float getViewLeftX(View view) {
        return getViewXY(view)[0];
    }

    public static float getViewTopY(View view) {
        return getViewXY(view)[1];
    }

    public static float getViewBottomY(View view) {
        return getViewTopY(view) + view.getHeight();
    }
}
