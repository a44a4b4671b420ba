/*
 * Subclassing TypeToken keeps the ArrayList<HorseGroup> type argument at runtime, for Gson to
 * deserialize into.
 */
package com.bratetix.commonapp.cache.zuojia;

import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.pojo.zuojia.HorseGroup;

import java.util.ArrayList;

class HorseGroupListToken extends TypeToken<ArrayList<HorseGroup>> {
}
