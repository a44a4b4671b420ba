/*
 * Smack extension element carrying a screenshot report: the id of the reported picture message and
 * the report type. Setters fill the two fields, and toXML writes them, in that order, as child
 * elements inside an informinfo element.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * 截图举报消息
 */
public class InformXML implements ExtensionElement, Serializable {
    private String picscreenshotid;//被举报的图片消息id
    private String informtype;

    public String getPicscreenshotid() {
        return picscreenshotid;
    }

    public void setPicscreenshotid(String picscreenshotid) {
        this.picscreenshotid = picscreenshotid;
    }

    public String getInformtype() {
        return informtype;
    }

    public void setInformtype(String informtype) {
        this.informtype = informtype;
    }

    @Override
    public String getElementName() {
        // The element name and namespace are the pair Smack uses to identify this extension on a
        // stanza.
        return "informinfo";
    }

    @Override
    public String getNamespace() {
        return "informxml";
    }

    @Override
    public CharSequence toXML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(getElementName());
        sb.append(">");

        sb.append("<picscreenshotid>");
        // Values are appended without XML escaping, and a null field comes out as the text "null",
        // e.g. <informtype>null</informtype>.
        sb.append(getPicscreenshotid());
        sb.append("</picscreenshotid>");

        sb.append("<informtype>");
        sb.append(getInformtype());
        sb.append("</informtype>");

        sb.append("</");
        sb.append(getElementName());
        sb.append(">");
        return sb.toString();
    }
}
