/*
 * Captures MusicPlayCache as a Gson TypeToken so its Type can be passed to Gson.
 */
package com.bratetix.commonapp.cache.music;

import com.google.gson.reflect.TypeToken;

class MusicPlayCacheType extends TypeToken<MusicPlayCache> {
}
