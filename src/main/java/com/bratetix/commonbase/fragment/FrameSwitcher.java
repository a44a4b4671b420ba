package com.bratetix.commonbase.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Puts fragments into one container of a screen (or of a fragment, with its child fragments) and
 * shows or hides them there; switchFragment shows one and hides the one shown before.
 */
public class FrameSwitcher {
    private final FragmentManager manager;
    private final int containerId;
    private Fragment current;

    public FrameSwitcher(FragmentActivity activity, int containerId) {
        this.manager = activity.getSupportFragmentManager();
        this.containerId = containerId;
    }

    public FrameSwitcher(Fragment parent, int containerId) {
        this.manager = parent.getChildFragmentManager();
        this.containerId = containerId;
    }

    public void switchFragment(Fragment fragment) {
        if (current != null && current != fragment && current.isAdded()) {
            manager.beginTransaction().hide(current).commit();
        }
        showFragment(fragment);
        current = fragment;
    }

    /** Adds the fragment the first time, shows it later. */
    public void showFragment(Fragment fragment) {
        if (fragment.isAdded()) {
            manager.beginTransaction().show(fragment).commit();
        } else {
            addFragment(fragment);
        }
    }

    public void hideFragment(Fragment fragment) {
        if (fragment.isAdded()) {
            manager.beginTransaction().hide(fragment).commit();
        }
    }

    public void show(Fragment fragment) {
        showFragment(fragment);
    }

    public void hide(Fragment fragment) {
        hideFragment(fragment);
    }

    public void addFragment(Fragment fragment) {
        manager.beginTransaction().add(containerId, fragment).commit();
    }

    /** Also when the screen's state is saved already: the screens remove their fragments as they are destroyed. */
    public void removeFragment(Fragment fragment) {
        if (fragment.isAdded()) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        if (current == fragment) {
            current = null;
        }
    }
}
