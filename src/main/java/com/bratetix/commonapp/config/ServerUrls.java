package com.bratetix.commonapp.config;

/**
 * Which server the app talks to: the test server when isDemoServer is set, else the main server.
 */
public class ServerUrls {
    public static boolean isDemoServer = false;
}
