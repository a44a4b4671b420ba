package com.bratetix.commonbase.ui.core;

import com.bratetix.commonbase.ui.base.BaseClickFragment;

/**
 * Despite the name, a page fragment: the base of BaseClickActivity, on BaseClickFragment.
 */
public abstract class BaseActivity extends BaseClickFragment {
}
