/*
 * Serializable holder of a lesson's index and id.
 */
package com.bratetix.commonapp.module.course;

import java.io.Serializable;

public class LessionClickData implements Serializable {
    public int lessionindex; //点击的条目
    public String lessionid;
}
