/*
 * Serializable set of publish fields: mostly strings, plus two string lists, filename and
 * selectedPic, and the boolean issoufei.
 */
package com.bratetix.commonapp.module.dynamic.activity.publish;

import java.io.Serializable;
import java.util.ArrayList;

public class PublishData implements Serializable {
    public String content;
    public String title;
    public ArrayList<String> filename;
    public String imgs;
    public String only_friend;
    public String notfree;
    public String city;
    public String product_id;
    public String project_id;
    public String company_userid;
    public String photoinfos;
    public ArrayList<String> selectedPic;
    public boolean issoufei;
    public String cateid;
    public String tagid;
    public String tag_id;
    public String group_id;
    public String img_prop;
}
