/*
 * Serializable pair of a lesson id and its progress value.
 */
package com.bratetix.commonapp.module.course;

import java.io.Serializable;

public class LessionLearnData implements Serializable {
    public String lessionid;
    public int lessionprogress; //进度
}
