package com.bratetix.commonapp.module.city.activity;

import java.io.Serializable;

/**
 * The city list of the chooser was (re)loaded.
 */
public class CityListData implements Serializable {
}
