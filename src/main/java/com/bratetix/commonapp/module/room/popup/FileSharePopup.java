/*
 * Popup that shows a block of text with a copy button. Its size comes from either a fixed height
 * or a height ratio, set by whichever constructor was used. setContent stores the text and shows
 * it once the view exists, refresh reapplies it, and a click copies the stored text to the
 * clipboard and shows a toast.
 */
package com.bratetix.commonapp.module.room.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.widget.popup.BasePopup;

import lib.util.StringUtil;

public class FileSharePopup extends BasePopup {

    private TextView profileView;
    private TextView copyView;
    private String content;
    /**
     * -1 means unset; each constructor sets only one of the two size fields.
     */
    private int popupHeight = -1;
    private float heightRatio = -1.0F;

    public FileSharePopup(Context context, int height) {
        super(context);
        popupHeight = height;
    }

    public FileSharePopup(Context context, float ratio) {
        super(context);
        heightRatio = ratio;
    }

    @Override
    protected void bindViews(View decorView) {
        profileView = (TextView) decorView.findViewById(R.id.tv_room_pofile);
        copyView = (TextView) decorView.findViewById(R.id.tv_copy);
    }

    @Override
    public void applyArgs() {
        super.applyArgs();
        // A positive fixed height wins over the ratio; if neither is positive, the base popup's
        // size is kept.
        if (popupHeight > 0) {
            applySize(popupHeight);
        } else if (heightRatio > 0) {
            applySizeRatio(heightRatio);
        }
    }

    @Override
    protected void setupLayout() {
        setContentLayout(R.layout.layout_room_fileshare_pop);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        copyView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Copies the stored content, not the view's text, so it is whatever setContent last
        // received, even null.
        StringUtil.copyToClipBoard(getHostContext(), this.content);
        showToast("内容已复制到剪切板");
    }

    @Override
    protected void refresh() {
        setContent(content);
    }

    public void setContent(String content) {
        this.content = content;
        // Before bindViews, or with null or empty text, only the field is updated and the view
        // keeps its old text; refresh applies it later.
        if (profileView != null && !StringUtil.isEmptyOrNull(this.content)) {
            profileView.setText(this.content);
        }
    }
}
