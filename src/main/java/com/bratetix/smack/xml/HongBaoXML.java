/*
 * Describes a red-packet message (greeting words, packet id, balance, status) and writes it as a
 * hongbaoinfo XML element. Status is stored as text and exposed as an int.
 */
package com.bratetix.smack.xml;

import java.io.Serializable;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 红包消息
 */
public class HongBaoXML implements ExtensionElement, Serializable {
    private String words;//红包祝福语
    private String sid;//红包id
    private String balance;//余额
    private String status;//状态

    public String getBalance() {
        return balance;
    }

    public String getSid() {
        return sid;
    }

    /**
     * If status is null or not a number, parsing throws and the catch falls through to
     * Integer.MIN_VALUE. For example, "1" gives 1 and "abc" gives -2147483648.
     */
    public int getStatus() {
        try {
            return Integer.valueOf(status);
        } catch (Exception e) {
        }
        return Integer.MIN_VALUE;
    }

    public String getWords() {
        return words;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWords(String words) {
        this.words = words;
    }

    @Override
    public CharSequence toXML() {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(getElementName());
        sb.append(">");

        sb.append("<balance>");
        sb.append(getBalance());
        sb.append("</balance>");

        sb.append("<words>");
        // Only the greeting words are escaped here, because they are the free-text field; balance,
        // sid and status are appended as they are.
        sb.append(StringUtils.escapeForXML(getWords()));
        sb.append("</words>");

        sb.append("<sid>");
        sb.append(getSid());
        sb.append("</sid>");

        sb.append("<status>");
        // Writes the parsed int, so an unparseable status is sent as -2147483648 instead of the
        // original text.
        sb.append(getStatus());
        sb.append("</status>");

        sb.append("</");
        sb.append(getElementName());
        sb.append(">");

        return sb.toString();
    }

    @Override
    public String getElementName() {
        return "hongbaoinfo";
    }

    @Override
    public String getNamespace() {
        return "hongbaoxml";
    }
}
