/*
 * Captures the generic type ArrayList<TagItem> as a Gson TypeToken for parsing JSON lists.
 */
package com.bratetix.commonapp.cache.show;

import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

class TagItemListType extends TypeToken<ArrayList<TagItem>> {
}
