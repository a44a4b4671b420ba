/*
 * Handles a pick in the appearance dialog: the chosen string is saved on the activity as the
 * helook search parameter and shown unchanged in helookView.
 */
package com.bratetix.commonapp.module.search.activity;

import com.bratetix.commonapp.module.search.dialog.AppearanceDialog;

class LookingForSelectListener extends AppearanceDialog.AppearanceListener {
    private final AmiSearchUserActivity activity;

    LookingForSelectListener(AmiSearchUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(String helook) {
        super.onSelected(helook);
        activity.searchParams.helook = helook;
        activity.helookView.setText(helook);
    }
}
