/*
 * Serializable record of a video's id, play authorization, position and lesson id, all stored as
 * strings.
 */
package com.bratetix.commonapp.pojo.course;

import java.io.Serializable;

public class VideoItem implements Serializable {

    public String position;
    public String playauth;
    public String videoid;
    public String lessionid;

}
