/*
 * Captures the generic type ArrayList<String> for Gson to deserialize.
 */
package com.bratetix.commonapp.cache;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class UnreadMsgTypeToken extends TypeToken<ArrayList<String>>{
}
