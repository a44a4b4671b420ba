package com.bratetix.commonbase.event;

/**
 * Posted when the network comes back.
 */
public class NetConnectEvent {
}
