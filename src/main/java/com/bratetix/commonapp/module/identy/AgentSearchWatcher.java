/*
 * TextWatcher bound to one agent choose screen. Only afterTextChanged acts, so each finished edit
 * redraws the agent list once.
 */
package com.bratetix.commonapp.module.identy;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the agents as the search text changes; an empty text shows them all.
 */
class AgentSearchWatcher implements TextWatcher {
    final AgentChooseActivity activity;

    AgentSearchWatcher(AgentChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field brings back the full list instead of filtering with an empty string.
        if (s.length() == 0) {
            activity.applyAllAgents();
        } else {
            activity.filterAgents(s.toString());
        }
    }
}
