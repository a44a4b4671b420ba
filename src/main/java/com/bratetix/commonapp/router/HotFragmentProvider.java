/*
 * Supplies the hot-list screen as a HotFragment, typed as BaseClickActivity to fit the
 * BaseFragment provider contract.
 */
package com.bratetix.commonapp.router;

import com.bratetix.commonapp.router.base.BaseFragment;
import com.bratetix.commonapp.module.hot.HotFragment;
import com.bratetix.commonbase.ui.base.BaseClickActivity;

public class HotFragmentProvider implements BaseFragment {
    @Override
    public BaseClickActivity createFragment() {
        // Each call builds a new instance, and nothing is cached or reused.
        return new HotFragment();
    }
}
