/*
 * Handles a pick in the trait dialog: the chosen string is stored as the heis search parameter on
 * the activity and shown unchanged in heisView.
 */
package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.module.search.dialog.TraitDialog;

class HeightSelectListener extends TraitDialog.TraitListener {
    private final AmiSearchUserActivity activity;

    HeightSelectListener(AmiSearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String heis) {
        super.onSelected(heis);
        activity.searchParams.heis = heis;
        activity.heisView.setText(heis);
    }
}
