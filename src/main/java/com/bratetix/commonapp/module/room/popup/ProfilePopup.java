package com.bratetix.commonapp.module.room.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.popup.BasePopup;

import lib.util.StringUtil;

/**
 * Read-only popup that shows a text. Sizing works as in FileSharePopup: a positive int size wins,
 * then a positive ratio.
 */
public class ProfilePopup extends BasePopup {

    private TextView profileView;
    private String content;
    private int intArg = -1;
    private float floatArg = -1.0F;

    public ProfilePopup(Context context, int i) {
        super(context);
        intArg = i;
    }

    public ProfilePopup(Context context, float f) {
        super(context);
        floatArg = f;
    }

    @Override
    protected void bindViews(View decorView) {
        profileView = (TextView) decorView.findViewById(R.id.tv_room_pofile);
    }

    @Override
    public void applyArgs() {
        super.applyArgs();
        if (intArg > 0) {
            applySize(intArg);
        } else if (floatArg > 0) {
            applySizeRatio(floatArg);
        }
    }

    @Override
    protected void setupLayout() {
        setContentLayout(R.layout.layout_room_profile_pop);
    }

    @Override
    protected void refresh() {
        // Pushes content stored before the views were bound into profileView.
        setContent(content);
    }

    public void setContent(String content) {
        this.content = content;
        // An empty or null string does not clear the view. The old text stays visible.
        if (profileView != null && !StringUtil.isEmptyOrNull(this.content)) {
            profileView.setText(this.content);
        }
    }
}
