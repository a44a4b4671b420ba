package com.bratetix.commonapp.pojo.record;

import java.io.Serializable;

/**
 * One tab of the record screen; url is used by webview tabs only.
 */
public class RecordTopItem implements Serializable {

    public String name;
    public String type;
    public String url;
    public String defaulton;
    public boolean selected;

    /**
     * Only the exact string "1" marks the tab as default.
     */
    public boolean isDefaultOn() {
        return "1".equals(defaulton);
    }
}
