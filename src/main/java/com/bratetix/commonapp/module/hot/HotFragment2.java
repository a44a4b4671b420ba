package com.bratetix.commonapp.module.hot;

/**
 * Marks a home page fragment as a hot page; the home screen shows its rank entry only on these
 * pages.
 */
public interface HotFragment2 {
}
