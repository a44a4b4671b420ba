package com.bratetix.commonapp.module.dynamic.activity.publish;

import java.io.Serializable;

/**
 * Who may comment on a post: type 0 everyone, 1 friends, 2 nobody; typename is its text.
 */
public class CommentSettingData implements Serializable {
    public int type;
    public String typename;
}
