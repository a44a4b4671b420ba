package com.bratetix.commonapp.module.city.activity;

import java.io.Serializable;

/**
 * Result of the city chooser; isChoosed false means the user left without a choice. cityId "0" is
 * the default location (anywhere).
 */
public class ChooseCityData implements Serializable {
    public boolean isChoosed;
    public String cityId;
    public String cityName;
}
