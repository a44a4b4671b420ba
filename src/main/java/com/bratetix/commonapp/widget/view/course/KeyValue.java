/*
 * Holds a key and value; only the value is readable, and the constructor is private.
 */
package com.bratetix.commonapp.widget.view.course;

public class KeyValue {
    private String key;
    private String value;

    private KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
