/*
 * Holds a voice room type code and its display name, and maps a type code to the string shown for
 * it.
 */
package com.bratetix.commonapp.module.room.extra.audio.setting;

import android.content.res.Resources;

import com.bratetix.commonapp.R;

/**
 * 语音房类型：voice_type 为 normal 普通、FM 电台、friend 交友，typename 为显示的名称
 */
public class VoiceRoomTypeConfig {
    public String voice_type;
    public String typename;

    /**
     * 类型的显示名称，空或不认识的类型按普通房
     */
    public static String typeDisplayName(Resources resources, String voiceType) {
        // Matching is case-sensitive: only "FM" and "friend" get their own names, so "fm", null or
        // "normal" all fall back to the normal name.
        if ("FM".equals(voiceType)) {
            return resources.getString(R.string.voice_room_type_fm);
        } else if ("friend".equals(voiceType)) {
            return resources.getString(R.string.voice_room_type_friend);
        }
        return resources.getString(R.string.voice_room_type_normal);
    }
}
