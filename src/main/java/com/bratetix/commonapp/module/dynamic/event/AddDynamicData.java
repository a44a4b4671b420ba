package com.bratetix.commonapp.module.dynamic.event;

/**
 * Posted when a post was published; hashCode is the publish request.
 */
public class AddDynamicData {
    public int hashCode;
}
