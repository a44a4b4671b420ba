package com.bratetix.commonapp.pojo.user.roomuser;

import java.io.Serializable;

/**
 * A user listed in a room (guard list).
 */
public class RoomUser implements Serializable {

    public String id;
    public String nickname;
    public String update_avatar_time;
}
