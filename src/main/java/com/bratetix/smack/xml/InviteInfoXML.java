/*
 * Smack extension element describing an invitation: ticket id, kind of invite, validity flag and
 * room number, all held as strings. Setters fill the fields, toXML nests each one as a child of
 * inviteinfo in a fixed order, and the static isValied tests a validity value.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;

/**
 * 邀请消息（1v1、派单、语音通话）
 */
public class InviteInfoXML implements ExtensionElement, Serializable {
    private String ticketid;
    private String invite_type;//0:1v1 1:派单 2:语音通话
    private String valied;//1有效 0无效
    private String roomnumber;

    /**
     * Only the exact string "1" counts as valid; null, "0", " 1" or "true" all give false.
     */
    public static boolean isValied(String valied) {
        return "1".equals(valied);
    }

    public String getTicketid() {
        return ticketid;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }

    public String getInvite_type() {
        return invite_type;
    }

    public void setInvite_type(String invite_type) {
        this.invite_type = invite_type;
    }

    public String getValied() {
        return valied;
    }

    public void setValied(String valied) {
        this.valied = valied;
    }

    public String getRoomnumber() {
        return roomnumber;
    }

    public void setRoomnumber(String roomnumber) {
        this.roomnumber = roomnumber;
    }

    @Override
    public String getElementName() {
        // getElementName and getNamespace together identify this extension when Smack looks it up
        // on a stanza.
        return "inviteinfo";
    }

    @Override
    public String getNamespace() {
        return "inviteinfoxml";
    }

    @Override
    public CharSequence toXML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(getElementName());
        sb.append(">");

        sb.append("<ticketid>");
        // Fields go in unescaped, and a null one is written as "null", e.g. an unset room number
        // yields <roomnumber>null</roomnumber>.
        sb.append(getTicketid());
        sb.append("</ticketid>");

        sb.append("<invite_type>");
        sb.append(getInvite_type());
        sb.append("</invite_type>");

        // The flag is written as stored, so a reader gets back "1" or "0" for isValied.
        sb.append("<valied>");
        sb.append(getValied());
        sb.append("</valied>");

        sb.append("<roomnumber>");
        sb.append(getRoomnumber());
        sb.append("</roomnumber>");

        sb.append("</");
        sb.append(getElementName());
        sb.append(">");
        return sb.toString();
    }
}
