/*
 * Builds one equal-width tab per item in a row, with an optional text line below it. setItems must
 * run before updateItems or selectPosition have any effect, because both walk the tab list that
 * setItems fills. Each tab stores its index as its view tag. A click selects only that tab and
 * posts its position.
 */
package com.bratetix.commonapp.module.user.activity.userbottomtag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.pojo.user.bottomtag.UserBottomItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The tabs under a user's profile, each with the size of its list once known, and the text of the
 * page's input; choosing a tab posts an ItemSelectData with its position.
 */
public class UserBottomTagView extends LinearLayout implements View.OnClickListener {
    private final LinearLayout tabLayout;
    private final TextView inputText;
    /**
     * Kept in item order, so index i is both tab i and items entry i.
     */
    private final ArrayList<TextView> tabs = new ArrayList<>();
    private ArrayList<UserBottomItem> items;

    public UserBottomTagView(Context context) {
        this(context, null);
    }

    public UserBottomTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inputText = new TextView(context);
        // Hidden until setInputText receives non-empty text.
        inputText.setVisibility(GONE);
        addView(inputText);
    }

    public void setItems(UserInfoActivity activity, ArrayList<UserBottomItem> items) {
        this.items = items;
        // Clears the old tabs first, so calling setItems again replaces the tabs rather than
        // appending to them.
        tabLayout.removeAllViews();
        tabs.clear();
        for (int i = 0; i < items.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // onClick reads this back as an Integer, so the tag must stay the index.
            tab.setTag(i);
            tab.setSelected(items.get(i).selected);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 gives each tab an equal share of the row.
            tabLayout.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        updateItems(items);
    }

    /**
     * Shows the items' names and list sizes again.
     */
    public void updateItems(ArrayList<UserBottomItem> items) {
        // Stops at the shorter of the two lists, so any tabs beyond the given items keep their old
        // text.
        for (int i = 0; i < tabs.size() && i < items.size(); i++) {
            UserBottomItem item = items.get(i);
            // A size of zero or less shows the name alone; for example, name "A" with size 3 shows
            // "A 3".
            tabs.get(i).setText(item.listSize > 0 ? item.name + " " + item.listSize : item.name);
        }
    }

    public void selectPosition(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // Leaves exactly one tab selected; a position outside the range deselects them all.
            tabs.get(i).setSelected(i == position);
        }
    }

    public void setInputText(String text) {
        inputText.setText(text);
        // Null or empty text hides the line, so it takes no space.
        inputText.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // The tab is selected before the event is posted, so the strip shows the choice even when
        // no one listens.
        selectPosition(position);
        ItemSelectData data = new ItemSelectData();
        data.position = position;
        EventBus.getDefault().post(data);
    }
}
