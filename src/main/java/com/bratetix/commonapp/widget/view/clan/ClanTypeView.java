/*
 * A text view that shows a clan medal name as a badge, with a background drawable chosen by the
 * medal tier the item reports. Both setType overloads apply the same rule, one to JiaZuInfo and
 * one to JiaZuItem, so any change to the badge logic must be made in each.
 */
package com.bratetix.commonapp.widget.view.clan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.clan.JiaZuInfo;
import com.bratetix.commonapp.pojo.clan.JiaZuItem;

import lib.util.StringUtil;

public class ClanTypeView extends AppCompatTextView {
    public ClanTypeView(Context context) {
        super(context);
        init();
    }

    public ClanTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClanTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    /**
     * An empty or null medal name hides the badge with INVISIBLE, which keeps its space in the
     * layout; otherwise the name becomes the text and the first matching tier check sets the
     * background. When no tier matches, the background left from an earlier call stays in place.
     */
    public void setType(JiaZuInfo item) {
        if (StringUtil.isEmptyOrNull(item.medalname)) {
            this.setVisibility(View.INVISIBLE);
        } else {
            this.setText(item.medalname);
            if (item.isHuangJin()) {
                this.setBackgroundResource(R.drawable.jiazu_hj);
            } else if (item.isBaiYin()) {
                this.setBackgroundResource(R.drawable.jiazu_by);
            } else if (item.isQingTong()) {
                this.setBackgroundResource(R.drawable.jiazu_qt);
            }
            this.setVisibility(View.VISIBLE);
        }

    }

    public void setType(JiaZuItem item) {
        if (StringUtil.isEmptyOrNull(item.medalname)) {
            this.setVisibility(View.INVISIBLE);
        } else {
            this.setText(item.medalname);
            if (item.isHuangJin()) {
                this.setBackgroundResource(R.drawable.jiazu_hj);
            } else if (item.isBaiYin()) {
                this.setBackgroundResource(R.drawable.jiazu_by);
            } else if (item.isQingTong()) {
                this.setBackgroundResource(R.drawable.jiazu_qt);
            }
            this.setVisibility(View.VISIBLE);
        }

    }
}
