package com.bratetix.commonapp.module.dynamic.event;

/**
 * Posted when the post id was deleted.
 */
public class DeleteDynamicData {
    public String id;
}
