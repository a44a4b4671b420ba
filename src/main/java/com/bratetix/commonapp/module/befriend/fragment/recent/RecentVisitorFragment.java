package com.bratetix.commonapp.module.befriend.fragment.recent;

/**
 * Users who lately visited the own profile.
 */
public class RecentVisitorFragment extends RecentPageFragment {
    @Override
    protected String type() {
        return "1";
    }
}
