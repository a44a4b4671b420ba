/*
 * Serializable result that carries a single success flag.
 */
package com.bratetix.commonapp.module.quanzi;

import java.io.Serializable;

public class AddQuanZiResult implements Serializable {
    public boolean success;

}
