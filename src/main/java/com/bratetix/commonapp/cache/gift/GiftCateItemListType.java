/*
 * Captures the generic type ArrayList<GiftCateItem> as a Gson TypeToken for parsing JSON lists.
 */
package com.bratetix.commonapp.cache.gift;

import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.pojo.gift.GiftCateItem;

import java.util.ArrayList;

class GiftCateItemListType extends TypeToken<ArrayList<GiftCateItem>> {
}
