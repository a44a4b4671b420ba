/*
 * Works out how many lines a TextView's current text would take at a given container width. It
 * lays the text out off screen in a StaticLayout that uses the view's own paint, spacing and
 * wrapping settings. It uses the Builder on API 23 and later and the older constructor below that,
 * then caps the count at the view's max lines.
 */
package com.bratetix.commonapp.module.chatgroup.contact;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

public class TextLineCalculator {

    /**
     * 获取textview根据设定的宽度计算的行数，不超过最大行数
     *
     * @param textView      文本数据源，同时获取textSize，Font，Typeface
     * @param containerWidth 可用宽度
     * @return 行数
     */
    public static int getVisibleLineCount(TextView textView, int containerWidth) {
        // The text width is the container width minus both compound paddings. For example, 300 px
        // with 16 px on each side leaves 268 px.
        int textViewCanvasWidth = containerWidth - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        StaticLayout staticLayout = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                createBuilderLayout(textView, textViewCanvasWidth) :
                createStaticLayout(textView, textViewCanvasWidth);
        int lineCount = staticLayout.getLineCount();
        int maxLineCount = textView.getMaxLines();
        // A negative max lines value, such as -1, keeps the laid-out count. For example, 5
        // laid-out lines with a max of 3 returns 3, and with a max of 8 returns 5.
        return maxLineCount < 0 || maxLineCount > lineCount ? lineCount : maxLineCount;
    }

    @SuppressWarnings("deprecation")
    private static StaticLayout createStaticLayout(TextView tv, int textViewCanvasWidth) {
        StaticLayout staticLayout = new StaticLayout(tv.getText(), 0,
                tv.getText().length(), tv.getPaint(), textViewCanvasWidth,
                Layout.Alignment.ALIGN_NORMAL, tv.getLineSpacingMultiplier(), tv.getLineSpacingExtra(),
                tv.getIncludeFontPadding(), tv.getEllipsize(), textViewCanvasWidth);
        return staticLayout;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static StaticLayout createBuilderLayout(TextView tv, int textViewCanvasWidth) {
        // Copies the view's spacing, padding, break and hyphenation settings into the builder. A
        // max lines value of -1 is turned into Integer.MAX_VALUE so the builder applies no cap.
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(tv.getText(), 0, tv.getText().length(), tv.getPaint(), textViewCanvasWidth).setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)//преамбула RTL/LTR
                .setLineSpacing(tv.getLineSpacingExtra(), tv.getLineSpacingMultiplier())//line params
                .setIncludePad(tv.getIncludeFontPadding())//add padding
                .setBreakStrategy(tv.getBreakStrategy())// Break strategy can be specified for the purpose of text wrapping.
                .setHyphenationFrequency(tv.getHyphenationFrequency())
                .setMaxLines(tv.getMaxLines() == -1 ? Integer.MAX_VALUE : tv.getMaxLines());
        // setJustificationMode exists only from API 26, so it is applied only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(tv.getJustificationMode());
        }
        // Ellipsizing is set only when the view has an ellipsize mode and no key listener.
        if (tv.getEllipsize() != null && tv.getKeyListener() == null) {
            builder.setEllipsize(tv.getEllipsize()).setEllipsizedWidth(textViewCanvasWidth);
        }
        return builder.build();
    }
}
