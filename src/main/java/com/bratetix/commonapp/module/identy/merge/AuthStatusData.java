package com.bratetix.commonapp.module.identy.merge;

import com.bratetix.commonapp.pojo.iden.AuthStatusResponse;

/**
 * The verification state; hashCode is the page that asked.
 */
public class AuthStatusData {
    public int hashCode;
    public AuthStatusResponse status;
}
