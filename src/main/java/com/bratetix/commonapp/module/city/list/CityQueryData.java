package com.bratetix.commonapp.module.city.list;

import java.io.Serializable;

/**
 * Asks AppService to fetch the regions from the server into the local database.
 */
public class CityQueryData implements Serializable {
}
