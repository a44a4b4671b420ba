package com.bratetix.commonapp.module.identy.merge.assist;

/**
 * Posted when the invitation was saved.
 */
public class PostInviteInfoEvent {
    public int hashCode;
}
