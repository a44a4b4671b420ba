package com.bratetix.commonapp.module.identy.merge.assist;

import com.bratetix.commonapp.pojo.iden.InviteInfo;

/**
 * The invitation the user set up; data is null when none.
 */
public class GetInviteInfoEvent {
    public int hashCode;
    public InviteInfo data;
}
