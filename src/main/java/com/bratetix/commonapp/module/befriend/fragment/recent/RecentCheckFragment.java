package com.bratetix.commonapp.module.befriend.fragment.recent;

/**
 * Users whose profile the own user lately looked at.
 */
public class RecentCheckFragment extends RecentPageFragment {
    @Override
    protected String type() {
        return "2";
    }
}
