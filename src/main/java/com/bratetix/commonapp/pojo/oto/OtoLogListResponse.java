package com.bratetix.commonapp.pojo.oto;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The call records of the user.
 */
public class OtoLogListResponse extends ResponseResult {

    public ArrayList<OtoLogItem> data;

    /**
     * One call: the other user, when it started (calltime, seconds), its status ("1" answered) and
     * how long it lasted (talktime, seconds).
     */
    public static class OtoLogItem implements Serializable {
        public String id;
        public String userid;
        public String nickname;
        public String update_avatar_time;
        public String calltime;
        public String talktime;
        public String status;

        public long getCallTime() {
            try {
                return Long.parseLong(calltime) * 1000L;
            } catch (Exception e) {
                return 0;
            }
        }

        public boolean isJieTong() {
            return "1".equals(status);
        }

        /**
         * The length in whole minutes, a started minute counting as one.
         */
        public String getTalkTimeM() {
            long seconds = 0;
            try {
                seconds = Long.parseLong(talktime);
            } catch (Exception e) {
            }
            return String.valueOf((seconds + 59) / 60);
        }
    }
}
