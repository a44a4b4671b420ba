/*
 * Serializable holder for one banner's fields, all kept as plain strings, including its rank,
 * status and timestamps.
 */
package com.bratetix.commonapp.module.home.event;

import java.io.Serializable;

public class BannerItem implements Serializable {
    public String id;
    public String banner;
    public String url;
    public String title;
    public String created_at;
    public String updated_at;
    public String rank;
    public String status;
    public String app_open;
}
