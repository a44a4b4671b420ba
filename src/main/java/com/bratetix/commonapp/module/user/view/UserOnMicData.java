package com.bratetix.commonapp.module.user.view;

/**
 * The room userid is on the mic of; info is null when none.
 */
public class UserOnMicData {
    public String userid;
    public MicInfo info;

    public static class MicInfo {
        public String roomnumber;
    }
}
