/*
 * Serializable pair of a PK level string and its level_img string.
 */
package com.bratetix.commonapp.pojo.user.pk;

import java.io.Serializable;

public class PKLevelInfo implements Serializable {

    public String level;
    public String level_img;
}
