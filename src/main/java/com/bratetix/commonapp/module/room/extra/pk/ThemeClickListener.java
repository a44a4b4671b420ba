/*
 * Handles a tap on one theme tag in PkToDialog. The dialog's tag selection is cleared first, and
 * then the tapped tag is either left unchosen or marked and recorded in the dialog's selectedType
 * and selectedTags.
 */
package com.bratetix.commonapp.module.room.extra.pk;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.pojo.room.ThemeItem;

import lib.util.StringUtil;

class ThemeClickListener implements View.OnClickListener {
    final PkToDialog owner;
    final ThemeItem item;
    final TextView textView;

    ThemeClickListener(PkToDialog owner, ThemeItem item, TextView textView) {
        this.owner = owner;
        this.item = item;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        // A tag counts as chosen when ischoose is non-empty and not "0"; tapping it then resets
        // the type to "0" and the tags to an empty string.
        if (!StringUtil.isEmptyOrNull(item.ischoose) &&
                !item.ischoose.equals("0")) {// 如果已选,变为未选.
            owner.clearTagSelection();
            owner.selectedType = "0";
            owner.selectedTags = "";
            return;
        }
        owner.clearTagSelection();
        item.ischoose = "1";
        // The type is the item's numeric id as text, so id 7 becomes "7".
        owner.selectedType = Integer.toString(item.id);
        owner.selectedTags = item.words;
        textView.setTextColor(Color.parseColor("#ffffff"));
        Resources res = owner.getContext().getResources();
        // The drawable is looked up by name at runtime; getIdentifier returns 0 if no such
        // drawable exists.
        int bgid = res.getIdentifier("shape_tag_on", "drawable", owner.getContext().getPackageName());
        textView.setBackgroundResource(bgid);

    }
}
