/*
 * Applies a pick from the age dialog: the age code goes into the activity's search parameters and
 * the label into ageText; the superclass onSelected is not called.
 */
package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.module.search.dialog.AgeDialog;

class SearchUserAgeListener extends AgeDialog.AgeSelectedListener {
    private final SearchUserActivity activity;

    SearchUserAgeListener(SearchUserActivity activity) {
        this.activity = activity;
    }

    /**
     * 选择了年纪
     *
     * @param age 年纪码
     * @param label 文字
     */
    @Override
    public void onSelected(String age, String label) {
        activity.searchParams.age = age;
        activity.ageText.setText(label);
    }
}
