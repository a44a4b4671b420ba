package com.bratetix.commonbase.adapter.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * A ViewPager adapter over a list of page fragments (the context is the screen's, unused here). Only
 * the page on screen is resumed, so a page knows it is shown from its onResume.
 */
public class BaseFragmentPagerAdapter<F extends Fragment> extends FragmentPagerAdapter {
    private final ArrayList<F> fragments;

    public BaseFragmentPagerAdapter(Context context, FragmentManager fm, ArrayList<F> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public F getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
