package com.bratetix.commonapp.module.dynamic.home;

/**
 * A page that tells which content mode (0 all, 1 pictures, 2 videos) it shows.
 */
public interface ModeProvider {
    int getMode();
}
