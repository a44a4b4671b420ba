package com.bratetix.commonapp.module.identy.merge.pojo;

import java.io.Serializable;

/**
 * Event carrying a hash code and a message; both fields are public and unchecked.
 */
public class ApplyCompanyEvent implements Serializable {
    public int hashCode;
    public String msg;
}
