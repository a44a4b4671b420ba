package com.bratetix.commonapp.module.user;

import com.bratetix.commonapp.pojo.user.OtoInfoResponse;

/**
 * The call settings of userid.
 */
public class UserOtoInfoData {
    public int hashCode;
    public String userid;
    public OtoInfoResponse info;
}
