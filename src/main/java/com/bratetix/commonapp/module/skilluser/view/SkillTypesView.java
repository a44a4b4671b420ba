/*
 * A four-column grid that shows up to seven skill types, then a "more" cell when there are more
 * than seven. setData rebuilds the cell list the adapter shares and also hands the adapter the
 * full list. setActivity passes the activity on to the adapter.
 */
package com.bratetix.commonapp.module.skilluser.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.pojo.user.skill.SkillEditItem;

import java.util.ArrayList;

import lib.recyclerview.GridLayoutManager;

/**
 * The skill types above the skill users: the first seven and a "more" cell that opens them all.
 */
public class SkillTypesView extends RecyclerView {
    /**
     * With 10 types the grid shows 7 cells plus "more", making two full rows of four. With exactly
     * 7 there is no "more" cell.
     */
    private static final int SHOWN = 7;
    /**
     * Shared with the adapter by reference, so setData's changes appear after the notify.
     */
    private final ArrayList<SkillTypeItem> items = new ArrayList<>();
    private final SkillTypeAdapter adapter;

    public SkillTypesView(Context context) {
        this(context, null);
    }

    public SkillTypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new SkillTypeAdapter(context, items);
        setAdapter(adapter);
    }

    public void setActivity(Activity activity) {
        adapter.setActivity(activity);
    }

    /**
     * A null list clears every cell and passes null on to the adapter.
     */
    public void setData(ArrayList<SkillEditItem> list) {
        items.clear();
        if (list != null) {
            for (int i = 0; i < list.size() && i < SHOWN; i++) {
                SkillTypeItem item = new SkillTypeItem();
                item.skill = list.get(i);
                items.add(item);
            }
            if (list.size() > SHOWN) {
                items.add(new SkillTypeItem());
            }
        }
        adapter.setSkillEditItems(list);
        adapter.notifyDataSetChanged();
    }
}
