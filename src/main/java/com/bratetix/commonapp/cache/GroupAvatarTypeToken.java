/*
 * Captures the generic type HashMap<String, String> for Gson to deserialize.
 */
package com.bratetix.commonapp.cache;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class GroupAvatarTypeToken extends TypeToken<HashMap<String, String>>{
}
