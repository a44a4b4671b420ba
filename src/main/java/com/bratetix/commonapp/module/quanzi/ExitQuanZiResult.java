/*
 * Serializable result that carries a success flag and a tagid string.
 */
package com.bratetix.commonapp.module.quanzi;

import java.io.Serializable;

public class ExitQuanZiResult implements Serializable {
    public boolean success;
    public String tagid;
}
