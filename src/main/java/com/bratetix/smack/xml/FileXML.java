/*
 * Carries a media file description (name, numeric type, duration, review count, picture id) as a
 * fileinfo XML element inside a chat message. The type is stored as text and parsed back to an int
 * on read. toXML reads every value through its getter, so setType must be called before
 * serializing.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * 设置文件信息
 * xml的方式，直接嵌入到消息内的xml格式中
 */
public class FileXML implements ExtensionElement, Serializable {

    //文件名
    private String filename;
    //媒体类型
    private String type;
    //时长
    private long time;
    //评论数，默认-1
    private int reviewcount = -1;
    /**
     * Appears in toXML as the picid child.
     */
    private String picid;

    private String video_cover;

    public String getFilename() {
        return filename;
    }

    public String getPicid() {
        return picid;
    }

    public int getReviewcount() {
        return reviewcount;
    }

    public long getTime() {
        return time;
    }

    /**
     * Parses the stored text with Integer.valueOf. If setType was never called, type is null and
     * this throws NumberFormatException, which also makes toXML fail.
     */
    public int getType() {
        return Integer.valueOf(type);
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setPicid(String picid) {
        this.picid = picid;
    }

    public void setReviewcount(int reviewcount) {
        this.reviewcount = reviewcount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = String.valueOf(type);
    }

    @Override
    public String getElementName() {
        return "fileinfo";
    }

    @Override
    public String getNamespace() {
        return "filexml";
    }

    /**
     * Values are appended as they are, without XML escaping, and a null String shows as the text
     * null. For example, type 2, time 15, and the default reviewcount produce
     * <type>2</type><time>15</time><reviewcount>-1</reviewcount>.
     */
    @Override
    public CharSequence toXML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(getElementName());
        sb.append(">");

        sb.append("<filename>");
        sb.append(getFilename());
        sb.append("</filename>");

        sb.append("<type>");
        sb.append(getType());
        sb.append("</type>");

        sb.append("<time>");
        sb.append(getTime());
        sb.append("</time>");

        sb.append("<reviewcount>");
        sb.append(getReviewcount());
        sb.append("</reviewcount>");

        sb.append("<picid>");
        sb.append(getPicid());
        sb.append("</picid>");

        sb.append("</");
        sb.append(getElementName());
        sb.append(">");
        return sb.toString();
    }
}
