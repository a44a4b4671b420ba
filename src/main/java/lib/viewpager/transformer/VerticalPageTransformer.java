/*
 * Turns a ViewPager's horizontal page slide into a vertical one, and hides pages more than one
 * position away.
 */
package lib.viewpager.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 让 ViewPager 的页面上下移动：抵消横向位移，改为按页面高度纵向位移
 */
public class VerticalPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0);
            return;
        }
        page.setAlpha(1);
        // At position 0.5 the page is shifted back half its width and down half its height.
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(position * page.getHeight());
    }
}
