/*
 * Serializable payload pairing a FunctionItem with a plain int field that happens to be named
 * hashCode.
 */
package com.bratetix.commonapp.module.home.event;

import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;

import java.io.Serializable;

public class BindTeacherEvent implements Serializable {
    public FunctionItem item;
    public int hashCode;
}
