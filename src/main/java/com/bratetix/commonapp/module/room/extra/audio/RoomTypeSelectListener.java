/*
 * Applies a type chosen in RoomTypeChangerDialog. It shows the type's typename and stores
 * voice_type as newRoomType, which submitSettings compares with the original roomType to set
 * roomtypechanged.
 */
package com.bratetix.commonapp.module.room.extra.audio;

import com.bratetix.commonapp.module.room.extra.audio.edit.RoomTypeChangerDialog;
import com.bratetix.commonapp.module.room.extra.audio.setting.VoiceRoomTypeConfig;

class RoomTypeSelectListener extends RoomTypeChangerDialog.RoomTypeListener {
    final RoomSettingActivity activity;

    RoomTypeSelectListener(RoomSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeChanged(VoiceRoomTypeConfig cfg) {
        super.onTypeChanged(cfg);
        this.activity.roomTypeView.setText(cfg.typename);
        this.activity.newRoomType = cfg.voice_type;
    }
}
