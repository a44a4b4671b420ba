package com.bratetix.commonapp.module.city.db.table;

import java.io.Serializable;

/**
 * A district of a city, as shown by the area picker.
 */
public class AreaTable implements Serializable {
    public int id;
    public String areaid;
    public String name;
}
