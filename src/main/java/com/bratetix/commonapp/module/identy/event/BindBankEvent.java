/*
 * Serializable holder of public fields: an id, a hashCode tag and a BindBankResponse result.
 */
package com.bratetix.commonapp.module.identy.event;

import com.bratetix.commonapp.module.identy.pojo.BindBankResponse;

import java.io.Serializable;

public class BindBankEvent implements Serializable {
    public String id;
    public int hashCode;
    public BindBankResponse result;
}
