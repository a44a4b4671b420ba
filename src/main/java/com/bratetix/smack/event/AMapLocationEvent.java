/*
 * Serializable holder of location text fields, a picture path and an integer code.
 */
package com.bratetix.smack.event;

import java.io.Serializable;

public class AMapLocationEvent implements Serializable {
    public String poiName;
    public String addressShortName;
    public String adress;
    public String picPath;
    public int idCode;
}
