/*
 * Serializable class that holds one public int field named hashCode. This field is separate from
 * Object.hashCode().
 */
package com.bratetix.commonapp.module.chatgroup.event;

import java.io.Serializable;

public class ApplyIntoGroupEvent implements Serializable {
    public int hashCode;
}
