package com.bratetix.commonapp.pojo.user;

import java.io.Serializable;

/**
 * One bound account. type "1" is the mobile number, "4" WeChat; force "1" lets it be changed.
 */
public class Oauths implements Serializable {

    public String type;
    public String external_name;
    public String force;
}
