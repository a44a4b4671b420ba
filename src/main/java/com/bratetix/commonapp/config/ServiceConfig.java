package com.bratetix.commonapp.config;

/**
 * Switches of optional services in this build.
 */
public class ServiceConfig {
    /**
     * Whether the chat screen offers the mode button; off in this build.
     */
    public static boolean modeEnabled = false;
}
