/*
 * Smack extension element for a shared location: address, latitude, longitude and a map snapshot
 * path, all held as strings. toXML writes the four values in that order as children of
 * locationinfo.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 位置消息
 */
public class LocationInfoXML implements ExtensionElement, Serializable {
    private String address;
    /**
     * Coordinates are kept as text, so the XML carries exactly the characters that were set.
     */
    private String lat;
    private String lng;
    private String picpath;//地图截图

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    @Override
    public String getElementName() {
        return "locationinfo";
    }

    @Override
    public String getNamespace() {
        return "locationinfoxml";
    }

    @Override
    public CharSequence toXML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(getElementName());
        sb.append(">");

        sb.append("<address>");
        // Only the address passes through escapeForXML, so a value like "A & B" becomes "A &amp;
        // B".
        sb.append(StringUtils.escapeForXML(getAddress()));
        sb.append("</address>");

        sb.append("<lat>");
        // Latitude, longitude and picture path are appended raw; a null one is written as "null".
        sb.append(getLat());
        sb.append("</lat>");

        sb.append("<lng>");
        sb.append(getLng());
        sb.append("</lng>");

        sb.append("<picpath>");
        sb.append(getPicpath());
        sb.append("</picpath>");

        sb.append("</");
        sb.append(getElementName());
        sb.append(">");
        return sb.toString();
    }
}
