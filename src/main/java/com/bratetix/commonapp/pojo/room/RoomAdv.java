package com.bratetix.commonapp.pojo.room;

import java.io.Serializable;

/**
 * A floating advert of a room: its image and the page it opens.
 */
public class RoomAdv implements Serializable {

    public String id;
    public String img;
    public String url;
}
