/*
 * Limits the inherited grid to six thumbnails and sizes each as a third of the screen width. For
 * example, a screen 1080px wide gives 360px squares.
 */
package com.bratetix.commonapp.widget.view.dynamic.sixpic;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.widget.view.dynamic.ninepic.DynamicNinePicView;

/**
 * 动态图片，每行三张，最多六张，宽度按屏幕三等分
 */
public class DynamicSixPicView extends DynamicNinePicView {

    public DynamicSixPicView(Context context) {
        super(context);
    }

    public DynamicSixPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getMaxCount() {
        return 6;
    }

    public void setImags(DynamicItem item) {
        setData(getResources().getDisplayMetrics().widthPixels / 3, item);
    }
}
