/*
 * Serializable holder for a single hongbaoId string.
 */
package com.bratetix.commonapp.module.message.chat;

import java.io.Serializable;

public class TakeHongBaoData implements Serializable {

    public String hongbaoId;

}
