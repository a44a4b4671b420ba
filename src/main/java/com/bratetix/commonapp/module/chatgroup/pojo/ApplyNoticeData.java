/*
 * Carries a count of applications with content text and an addtime string.
 */
package com.bratetix.commonapp.module.chatgroup.pojo;

import java.io.Serializable;

public class ApplyNoticeData implements Serializable {
    public int apply_num;
    public String content;
    public String addtime;
}
