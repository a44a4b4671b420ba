/*
 * Holds a red packet's id, sender id, sender name, avatar time and message as plain strings, read
 * through getters with no setters.
 */
package com.bratetix.live.entity;

import java.io.Serializable;

/**
 * 房间红包
 */
public class HBFInfo implements Serializable {
    private String id;
    private String fromid;
    private String fromname;
    private String avatartime;
    private String word;

    public String getId() {
        return id;
    }

    public String getFromid() {
        return fromid;
    }

    public String getFromname() {
        return fromname;
    }

    public String getAvatartime() {
        return avatartime;
    }

    public String getWord() {
        return word;
    }
}
