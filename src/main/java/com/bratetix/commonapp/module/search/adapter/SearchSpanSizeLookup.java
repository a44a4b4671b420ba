/*
 * Sizes each search word's grid cell from its name length, reading the owning view's words and
 * spanCount directly; a null entry spans the whole row.
 */
package com.bratetix.commonapp.module.search.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

import lib.util.ListUtil;

class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SearchWordsView owner;

    SearchSpanSizeLookup(SearchWordsView searchWordsView) {
        owner = searchWordsView;
    }

    @Override
    public int getSpanSize(int position) {
        if (ListUtil.isEmptyOrNull(owner.words)) {
            return 1;
        }

        if (owner.words.get(position) == null) {
            return owner.spanCount;
        }


        /**
         * 通过名字长度进行排版。
         */
        int len = owner.words.get(position).name.length();
        // Lengths 4 to 6 take 4 columns, 7 and up take 5, and all others take 3; with 12 columns,
        // three 4-letter words fill one row.
        if (len == 3) {
            return 3;
        } else if (len == 4) {
            return 4;
        } else if (len == 5) {
            return 4;
        } else if (len == 6) {
            return 4;
        } else if (len == 7) {
            return 5;
        } else if (len >= 8) {
            return 5;
        }
        return 3;
    }
}
