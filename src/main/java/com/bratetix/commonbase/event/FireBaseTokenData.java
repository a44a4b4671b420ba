package com.bratetix.commonbase.event;

/**
 * Carries a new push token that must be sent to the server.
 */
public class FireBaseTokenData {
    public String fireToken;
}
