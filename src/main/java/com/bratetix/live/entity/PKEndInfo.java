package com.bratetix.live.entity;

import android.content.res.Resources;

import com.bratetix.commonapp.R;

import java.io.Serializable;

/**
 * 房间消息，由房间连接解析后交给房间页面的同名回调。
 */
public class PKEndInfo implements Serializable {
    public String from; // the inviting room's number
    public String to;
    /** The worth of the gifts each room took during the PK. */
    public long from_value;
    public long to_value;
    /** The winning room's number, "" for a draw. */
    public String winner;

    /** The result as the room of this number sees it: its own value first. */
    public String score(Resources resources, String roomNumber) {
        boolean from = roomNumber.equals(this.from);
        String result = resources.getString(winner == null || winner.isEmpty() ? R.string.voice_pk_draw
                : winner.equals(roomNumber) ? R.string.voice_pk_won : R.string.voice_pk_lost);
        return String.format(resources.getString(R.string.voice_pk_end), from ? from_value : to_value, from ? to_value : from_value, result);
    }
}
