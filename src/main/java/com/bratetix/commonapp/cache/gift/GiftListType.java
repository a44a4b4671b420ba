/*
 * Captures the generic type ArrayList<Gift> as a Gson TypeToken for JSON list parsing.
 */
package com.bratetix.commonapp.cache.gift;

import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.pojo.gift.Gift;

import java.util.ArrayList;

class GiftListType extends TypeToken<ArrayList<Gift>> {
}
