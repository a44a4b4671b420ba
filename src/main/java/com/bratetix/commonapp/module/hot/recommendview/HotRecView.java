/*
 * Shows up to three recommended items in fixed HotRecItemView slots, under an optional title and
 * divider, with a layout chosen by the hotRec_mode attribute. Attributes are read in the
 * constructor before initViews builds the children, and initViews stores the three slot views in
 * items. setActivity and setLiveListHelper pass their argument on to each slot. setRecData and
 * setRecDataKeepEmpty fill the slots in list order and hide the whole view when there is nothing
 * to show.
 */
package com.bratetix.commonapp.module.hot.recommendview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.livelist.LiveListLoader;
import com.bratetix.commonapp.pojo.livelist.LiveItem;

import java.util.ArrayList;

import lib.util.ListUtil;

public class HotRecView extends LinearLayout {
    public static final int VIEW_TYPE_NORMAL = 0;//正常的加着
    public static final int VIEW_TYPE_VOICE = 1;//语音加着

    private View contentLayout;

    private HotRecItemView firstItem;
    private HotRecItemView secondItem;
    private HotRecItemView thirdItem;
    /**
     * The initializer copies the still-null fields, so the array holds nulls until initViews
     * stores each slot; setActivity and the other loops over items rely on initViews having run.
     */
    private HotRecItemView[] items = new HotRecItemView[]{firstItem, secondItem, thirdItem};
    /**
     * These defaults apply when the one-argument constructor is used, since it skips
     * readAttributes; showTitle and showDivider then stay false, unlike their attribute defaults
     * of true.
     */
    private boolean compact;
    private boolean fixedHeight;
    private boolean showTitle;
    private boolean showDivider;
    private boolean canShowMore = true;
    private int maxSize = 3;
    private int mode;
    private LiveListLoader listHelper;
    private Activity activity;

    public HotRecView(Context context) {
        super(context);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HotRecView, defStyleAttr, defStyleRes);
        this.compact = a.getBoolean(R.styleable.HotRecView_hotRec_compact, false);
        this.fixedHeight = a.getBoolean(R.styleable.HotRecView_hotRec_fixedHeight, false);
        this.showTitle = a.getBoolean(R.styleable.HotRecView_hotRec_showTitle, true);
        this.showDivider = a.getBoolean(R.styleable.HotRecView_hotRec_showDivider, true);
        this.canShowMore = a.getBoolean(R.styleable.HotRecView_hotRec_canShowMore, true);
        this.maxSize = a.getInteger(R.styleable.HotRecView_hotRec_maxSize, 3);
        this.mode = a.getInteger(R.styleable.HotRecView_hotRec_mode, VIEW_TYPE_NORMAL);
        a.recycle();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        View view;
        if (showTitle) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_rec_title, this, false);
            TextView textView = view.findViewById(R.id.tv_title);
            if (textView != null) {
                if (mode == VIEW_TYPE_VOICE) {
                    textView.setText(getContext().getResources().getString(R.string.Hot_txt_rectitle_voice));
                } else {
                    textView.setText(getContext().getResources().getString(R.string.Hot_txt_rectitle));
                }
            }
            this.addView(view);
            // The divider is a 1-pixel full-width line, added only together with a title.
            if (showDivider) {
                View line = new View(getContext());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                line.setBackgroundColor(getResources().getColor(R.color.common_line_0));
                this.addView(line, params);
            }
        }

        // Whichever content layout is chosen must provide contentLL and hriv_1 to hriv_3, since
        // the slots and setFixedHeight look them up by those ids.
        if (mode == VIEW_TYPE_VOICE) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_voice_rec_content, this, false);
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_hot_rec_content, this, false);
        }
        this.addView(view);
        contentLayout = view.findViewById(R.id.contentLL);
        firstItem = view.findViewById(R.id.hriv_1);
        items[0] = firstItem;
        secondItem = view.findViewById(R.id.hriv_2);
        items[1] = secondItem;
        thirdItem = view.findViewById(R.id.hriv_3);
        items[2] = thirdItem;


    }

    public HotRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initViews();
    }

    public HotRecView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HotRecView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    public boolean canShowMore() {
        return canShowMore;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        for (int i = 0; i < items.length; i++) {
            items[i].setActivity(this.activity);
        }
    }

    /**
     * Ignored when hotRec_fixedHeight is true; otherwise the content area gets half the given
     * height, e.g. 600 becomes 300, with any fraction dropped by the int cast.
     */
    public void setFixedHeight(int height) {
        if (fixedHeight) {
            return;
        }
        ViewGroup.LayoutParams params = this.contentLayout.getLayoutParams();
        params.height = (int) (height * 0.5f);
        this.contentLayout.setLayoutParams(params);
    }

    public void setLiveListHelper(LiveListLoader liveListHelper) {
        this.listHelper = liveListHelper;
        for (int i = 0; i < items.length; i++) {
            items[i].setLiveListHelper(this.listHelper);
        }
    }

    public boolean isCompact() {
        return compact;
    }

    /**
     * 有数据才会显示，无数据就不显示
     */
    public void setRecData(ArrayList<LiveItem> recData) {
        if (ListUtil.isEmptyOrNull(recData)) {
            this.setVisibility(View.GONE);
        } else {
            fillItems(recData);
        }
    }

    /**
     * With fromTop true the view is filled and shown even for an empty or null list, so all three
     * slots show placeholders; with fromTop false it behaves like setRecData.
     */
    public void setRecDataKeepEmpty(ArrayList<LiveItem> recData, boolean fromTop) {
        if (ListUtil.isEmptyOrNull(recData) && !fromTop) {
            this.setVisibility(View.GONE);
        } else {
            fillItems(recData);
        }
    }


    private void fillItems(ArrayList<LiveItem> recData) {
        // Always visits all three slots: get(i) past the end of a short list, or on a null list,
        // throws, and that slot is given the placeholder; two items fill slots 0 and 1 and slot 2
        // waits.
        for (int i = 0; i < items.length; i++) {
            try {
                items[i].setRecData(recData.get(i));
            } catch (Exception e) {
                items[i].setRecData(null);
            }
        }

        // Visibility is set here because an earlier empty call to setRecData may have left the
        // view GONE.
        this.setVisibility(View.VISIBLE);
    }
}
