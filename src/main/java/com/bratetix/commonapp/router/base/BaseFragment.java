package com.bratetix.commonapp.router.base;

import com.bratetix.commonbase.ui.base.BaseClickActivity;

/**
 * A route to one page fragment: createFragment builds the page.
 */
public interface BaseFragment {
    BaseClickActivity createFragment();
}
