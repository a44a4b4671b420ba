/*
 * One page of comments sent as an event; hashCode ties it to the requesting screen instance.
 */
package com.bratetix.commonapp.module.room.viewer.videodianping;

import com.bratetix.commonapp.pojo.dynamic.CommentItem;

import java.io.Serializable;
import java.util.ArrayList;

public class DianPingCommentsResultData implements Serializable {
    public int hashCode;
    public String dynamicid;
    public ArrayList<CommentItem> list;
}
