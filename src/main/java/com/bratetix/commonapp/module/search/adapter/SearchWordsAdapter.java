/*
 * Binds search words into grid cells: each cell inflates item_search_words_grid, shows the word's
 * name and gets a click listener tied to that word. A click posts the tapped SearchWordsItem on
 * the default EventBus, so the selection reaches whatever subscribes to that type. The remaining
 * setters only store values that SearchWordsView hands over in setup and toggleSpanCount.
 */
package com.bratetix.commonapp.module.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonbase.adapter.base.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class SearchWordsAdapter extends BaseRecyclerAdapter<SearchWordsViewHolder, SearchWordsItem> {

    private View emptyView;
    private Activity activity;
    private int mode = 0;
    private int offset = 0;


    private int rowIndex;
    private int colIndex;
    private int tagIndex;
    private int columnCount;


    public SearchWordsAdapter(Context context, ArrayList<SearchWordsItem> list) {
        super(context, list);

    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(getContext()).inflate(R.layout.item_search_words_grid, parent, false);
    }


    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    @Override
    protected SearchWordsViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        return new SearchWordsViewHolder(convertView);
    }

    /**
     * Called from toggleSpanCount when the column count changes; besides storing the new count it
     * zeroes the row, column and tag counters.
     */
    public void setColumnsAndReset(int columnCount) {
        this.columnCount = columnCount;
        rowIndex = 0;
        colIndex = 0;
        tagIndex = 0;
    }

    @Override
    protected void afterBindViewHolder(SearchWordsViewHolder holder, int position) {
        SearchWordsItem item = getItem(position);
        // A new listener is made on each bind so a recycled cell always reports the item it
        // currently shows.
        WordClickListener listener = new WordClickListener(item);
        holder.nameView.setText(item.name);

        holder.nameView.setOnClickListener(listener);

    }

    private class WordClickListener implements View.OnClickListener {

        private SearchWordsItem item;

        public WordClickListener(SearchWordsItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {

            // The listener is only attached to the tv_name view, so this check passes for each
            // click it receives.
            if (v.getId() == R.id.tv_name) {
                EventBus.getDefault().post(item);
            }

        }
    }

}
