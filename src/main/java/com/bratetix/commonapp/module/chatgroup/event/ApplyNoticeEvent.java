/*
 * Serializable class pairing a public int hashCode field with an ApplyNoticeData payload.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.ApplyNoticeData;

import java.io.Serializable;

public class ApplyNoticeEvent implements Serializable {
    public int hashCode;
    public ApplyNoticeData data;
}
