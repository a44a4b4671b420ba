package com.bratetix.commonapp.pojo.gift;

import java.io.Serializable;

/**
 * A gift of the gift list. uptime changes whenever the gift's effect files change; newpwd "1"
 * marks an effect that needs the big config.
 */
public class Gift implements Serializable {

    public String id;
    public String name;
    public String icon;
    public String uptime;
    public String newpwd;

    /**
     * Name of the local effect file: the id with the uptime, so a changed gift gets a new file.
     */
    public String getFileName() {
        return id + "_" + uptime;
    }
}
