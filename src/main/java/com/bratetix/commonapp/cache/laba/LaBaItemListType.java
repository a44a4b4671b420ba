/*
 * Captures the generic type ArrayList<LaBaItemData> as a Gson TypeToken for parsing JSON lists.
 */
package com.bratetix.commonapp.cache.laba;

import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.pojo.laba.LaBaItemData;

import java.util.ArrayList;

class LaBaItemListType extends TypeToken<ArrayList<LaBaItemData>> {
}
