package com.bratetix.commonapp.module.user.view;

/**
 * What userid is doing: live in a room, on a mic, or nothing.
 */
public class UserStatusData {
    public String userid;
    public Status status;

    /**
     * opentype "1" is live, "2" on a mic; roomnumber the room.
     */
    public static class Status {
        public String opentype;
        public String roomnumber;

        public boolean isLiving() {
            return "1".equals(opentype);
        }

        public boolean isOnMic() {
            return "2".equals(opentype);
        }
    }
}
