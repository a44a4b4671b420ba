/*
 * One live-time record carrying its total_time as a string.
 */
package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

public class LiveTimeItem implements Serializable {

    public String total_time;
}
