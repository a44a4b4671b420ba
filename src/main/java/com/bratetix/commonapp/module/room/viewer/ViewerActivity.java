package com.bratetix.commonapp.module.room.viewer;

import com.bratetix.commonapp.module.room.common.RoomActivity;

/**
 * Base of the screens that watch or listen to someone else's room.
 */
public abstract class ViewerActivity extends RoomActivity {
}
