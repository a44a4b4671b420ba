package com.bratetix.commonapp.pojo.message;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * A notice about the user's dynamics (a like or a comment); addtime is in seconds.
 */
public class NoticeItem implements Serializable {
    public String id;
    public String notice_type;
    public String content;
    public String post_id;
    public String addtime;
    public User user;
}
