/*
 * Captures the generic type ArrayList<MusicPlayItem> as a Gson TypeToken, whose getType() tells
 * Gson the element type of a JSON list.
 */
package com.bratetix.commonapp.cache.music;

import com.google.gson.reflect.TypeToken;
import com.bratetix.commonapp.module.room.extra.music.playlist.fragment.local.MusicPlayItem;

import java.util.ArrayList;

class MusicPlayItemListType extends TypeToken<ArrayList<MusicPlayItem>> {
}
