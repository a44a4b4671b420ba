package com.bratetix.commonapp.pojo.lequan_adv;

import java.io.Serializable;

/**
 * One bought advert: topmsg is its text, img its cover, shown from starttime to endtime.
 */
public class LQAdvItem implements Serializable {

    public String id;
    public String topmsg;
    public String img;
    public String starttime;
    public String endtime;
}
