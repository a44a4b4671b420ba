/*
 * Carries only a userid, readable through its getter and never set here.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

public class DelAdmin implements Serializable {
    private String userid;

    public String getUserid() {
        return userid;
    }
}
