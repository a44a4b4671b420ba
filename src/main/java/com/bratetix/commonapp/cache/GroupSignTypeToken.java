/*
 * Captures the generic type HashMap<String, Long> for Gson to deserialize.
 */
package com.bratetix.commonapp.cache;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class GroupSignTypeToken extends TypeToken<HashMap<String, Long>> {
}
