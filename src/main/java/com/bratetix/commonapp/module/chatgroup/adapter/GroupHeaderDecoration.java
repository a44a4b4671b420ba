/*
 * Draws grouped section headers over a RecyclerView and pins the header of the top group to the
 * list's top edge. A HeadInfoProvider turns each adapter position into a GroupHeadInfo holding the
 * title and whether the row starts or ends its group. getItemOffsets reserves a header-sized gap
 * above each group's first row and a thinner divider gap above every other row. onDrawOver then
 * paints headers into those gaps and pins one header over the first visible child. Sizes, colours
 * and text metrics are read once in the constructor.
 */
package com.bratetix.commonapp.module.chatgroup.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.chatgroup.pojo.GroupHeadInfo;

public class GroupHeaderDecoration extends RecyclerView.ItemDecoration {


    /**
     * 分隔条的高度，使用不同高度达到界面效果
     */
    private int dividerHeight;
    private TextPaint textPaint;

    private Paint backgroundPaint;
    /**
     * Metrics of textPaint, read once in the constructor after the text size is set; drawHeader
     * starts its baseline from this descent.
     */
    private Paint.FontMetrics fontMetrics;

    private float headerPaddingLeft;

    /**
     * 头部文字尺寸
     */
    private float headerTextSize;
    /**
     * 头部高度
     */
    private int headerHeight;
    /**
     * Maps positions to group info; while it is null, getItemOffsets adds nothing beyond the
     * default and onDrawOver draws no headers.
     */
    private HeadInfoProvider provider;

    public GroupHeaderDecoration(Context context, HeadInfoProvider headInfoProvider) {
        this.provider = headInfoProvider;
        dividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.header_divider_height);
        headerHeight = context.getResources().getDimensionPixelOffset(R.dimen.header_height);
        headerTextSize = context.getResources().getDimensionPixelOffset(R.dimen.header_textsize);
        headerPaddingLeft = context.getResources().getDimensionPixelOffset(R.dimen.header_padding_left);
        // Keeps the header at least as tall as the text size, so a header dimension smaller than
        // the font still fits the text.
        headerHeight = (int) Math.max(headerHeight, headerTextSize);

        textPaint = new TextPaint();
        textPaint.setColor(context.getResources().getColor(R.color.common_txt_9));
        textPaint.setTextSize(headerTextSize);
        fontMetrics = textPaint.getFontMetrics();

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(context.getResources().getColor(R.color.common_bg_3));

    }

    /**
     * 画头部
     *
     * @param c        画布
     * @param headInfo 头栏的信息
     * @param left     x
     * @param top      y
     * @param right    x
     * @param bottom   y
     */
    private void drawHeader(Canvas c, GroupHeadInfo headInfo, int left, int top, int right, int bottom) {

        // The text starts at the left edge plus the configured padding.
        float x = left + headerPaddingLeft;

        float y = bottom - fontMetrics.descent;

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        float height = fontMetrics.bottom - fontMetrics.top;
        // Centres the text vertically. Starting from bottom minus descent, the baseline moves up
        // by half the spare space (headerHeight minus the font's full top-to-bottom height) and by
        // the font's bottom extent; drawText then shifts it down by 4 px.
        float baseline = y - (headerHeight - height) / 2 - fontMetrics.bottom;

        // The background is filled first so the title is painted on top of it.
        c.drawRect(left, top, right, bottom, backgroundPaint);
        c.drawText(headInfo.getTitle(), x, baseline + 4, textPaint);


    }

    /**
     * The offset set here decides where onDrawOver can draw. A row that starts a group gets
     * headerHeight above it, and every other row gets dividerHeight; a null head info counts as a
     * non-first row.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        //获取不同组偏移值
        if (provider != null) {
            GroupHeadInfo groupHeadInfo = provider.getHeadInfo(position);
            if (groupHeadInfo != null && groupHeadInfo.isFirstViewInGroup()) {//组头边上，偏好为头的高度
                outRect.top = headerHeight;
            } else {
                outRect.top = dividerHeight;
            }
        }
    }


    /**
     * Runs after the children are drawn, so headers cover any rows scrolling beneath them.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (provider != null) {
                // Headers span the list width inside its horizontal padding.
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                GroupHeadInfo headInfo = provider.getHeadInfo(position);
                //是否为第一个可见的子视图
                if (i == 0) {
                    //默认取列表的顶部内边距
                    int top = parent.getPaddingTop();
                    //设置headerView显示位置
                    if (headInfo.isLastViewInGroup()) {//如果是组最后一个view，则当该view的底部与headerView的底部相交时，设置顶部值
                        // Push-up effect: when the top child is its group's last row, the pinned
                        // header follows that row's bottom once it rises above the top padding.
                        // For example, paddingTop 0, headerHeight 40 and child bottom 30 give dis
                        // -10, so the header spans -10 to 30 and slides out as the next group
                        // arrives.
                        int dis = child.getBottom() - headerHeight;
                        if (dis < top) {
                            top = dis;
                        }
                    }
                    drawHeader(c, headInfo, left, top, right, top + headerHeight);
                } else {
                    if (headInfo.isFirstViewInGroup()) {
                        // Other group starts get their header drawn in the gap that getItemOffsets
                        // reserved just above the child.
                        drawHeader(c, headInfo, left, child.getTop() - headerHeight, right, child.getTop());
                    }
                }
            }
        }
    }

    public HeadInfoProvider getProvider() {
        return provider;
    }

    public void setProvider(HeadInfoProvider provider) {
        this.provider = provider;
    }

    /**
     * Called for every child that is laid out and drawn, so it must answer any adapter position
     * currently shown.
     */
    public interface HeadInfoProvider {
        GroupHeadInfo getHeadInfo(int position);
    }
}
