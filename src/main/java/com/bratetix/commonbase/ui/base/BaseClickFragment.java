package com.bratetix.commonbase.ui.base;

import com.bratetix.commonbase.callback.JsBridgeCallback;
import android.view.View;

import com.bratetix.commonbase.fragment.base.BaseFragment;

/**
 * A page fragment that handles its own clicks; onClick is an empty default.
 */
public abstract class BaseClickFragment extends BaseFragment implements View.OnClickListener, JsBridgeCallback {
    @Override
    public void onClick(View v) {
    }
}
