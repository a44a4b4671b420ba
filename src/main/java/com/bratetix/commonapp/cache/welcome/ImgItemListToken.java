/*
 * Subclassing TypeToken keeps the ArrayList<ImgItem> type argument at runtime, for Gson to
 * deserialize into.
 */
package com.bratetix.commonapp.cache.welcome;

import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.pojo.launcher.ImgItem;

import java.util.ArrayList;

class ImgItemListToken extends TypeToken<ArrayList<ImgItem>> {
}
