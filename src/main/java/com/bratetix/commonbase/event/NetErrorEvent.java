package com.bratetix.commonbase.event;

/**
 * Posted when the network is lost.
 */
public class NetErrorEvent {
}
