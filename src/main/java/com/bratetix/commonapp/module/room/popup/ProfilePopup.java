/*
 * Popup that shows a single block of text, sized by either a fixed height or a height ratio,
 * depending on which constructor built it. setContent stores the text and shows it once the view
 * is bound, and refresh reapplies it.
 */
package com.bratetix.commonapp.module.room.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.popup.BasePopup;

import lib.util.StringUtil;

public class ProfilePopup extends BasePopup {

    private TextView profileView;
    private String content;
    /**
     * -1 means unset; only one of the two size fields is set, by its constructor.
     */
    private int popupHeight = -1;
    private float heightRatio = -1.0F;

    public ProfilePopup(Context context, int height) {
        super(context);
        popupHeight = height;
    }

    public ProfilePopup(Context context, float ratio) {
        super(context);
        heightRatio = ratio;
    }

    @Override
    protected void bindViews(View decorView) {
        profileView = (TextView) decorView.findViewById(R.id.tv_room_pofile);
    }

    @Override
    public void applyArgs() {
        super.applyArgs();
        // A positive fixed height takes priority over the ratio; with neither positive the base
        // size stays.
        if (popupHeight > 0) {
            applySize(popupHeight);
        } else if (heightRatio > 0) {
            applySizeRatio(heightRatio);
        }
    }

    @Override
    protected void setupLayout() {
        setContentLayout(R.layout.layout_room_profile_pop);
    }

    @Override
    protected void refresh() {
        setContent(content);
    }

    public void setContent(String content) {
        this.content = content;
        // Null or empty text leaves the view unchanged, as does a call made before the view is
        // bound.
        if (profileView != null && !StringUtil.isEmptyOrNull(this.content)) {
            profileView.setText(this.content);
        }
    }
}
