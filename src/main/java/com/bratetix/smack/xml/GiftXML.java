/*
 * Describes a gift sent in a chat (id, name, picture, count, numeric type) and writes it as a
 * giftinfo XML element inside the message. The count is kept as text, and the type is kept as text
 * but is set and read as an int. toXML reads through the getters, so the type must be set before
 * serializing.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * 礼物消息
 * xml的方式，直接嵌入到消息内的xml格式中
 */
public class GiftXML implements ExtensionElement, Serializable {

    private String type;

    private String giftid;
    private String giftname;
    private String giftpic;
    private String giftcount;

    public String getGiftcount() {
        return giftcount;
    }

    public String getGiftid() {
        return giftid;
    }

    public String getGiftname() {
        return giftname;
    }

    public String getGiftpic() {
        return giftpic;
    }

    /**
     * Integer.valueOf on an unset (null) type throws NumberFormatException, and toXML calls this
     * method.
     */
    public int getType() {
        return Integer.valueOf(type);
    }

    public void setGiftcount(String giftcount) {
        this.giftcount = giftcount;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public void setGiftname(String giftname) {
        this.giftname = giftname;
    }

    public void setGiftpic(String giftpic) {
        this.giftpic = giftpic;
    }

    public void setType(int type) {
        this.type = String.valueOf(type);
    }

    @Override
    public String getElementName() {
        return "giftinfo";
    }

    @Override
    public String getNamespace() {
        return "giftxml";
    }

    /**
     * Fields are written in the order id, name, pic, count, type, with no XML escaping. A null
     * field appears as the text null.
     */
    @Override
    public CharSequence toXML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(getElementName());
        sb.append(">");

        sb.append("<giftid>");
        sb.append(getGiftid());
        sb.append("</giftid>");

        sb.append("<giftname>");
        sb.append(getGiftname());
        sb.append("</giftname>");

        sb.append("<giftpic>");
        sb.append(getGiftpic());
        sb.append("</giftpic>");

        sb.append("<giftcount>");
        sb.append(getGiftcount());
        sb.append("</giftcount>");

        sb.append("<type>");
        sb.append(getType());
        sb.append("</type>");

        sb.append("</");
        sb.append(getElementName());
        sb.append(">");
        return sb.toString();
    }
}
