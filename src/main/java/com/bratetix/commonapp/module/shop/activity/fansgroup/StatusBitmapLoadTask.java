/*
 * Runs on the activity's pool to pick and decode the fan group status picture: fgstatus_anchor
 * when the panel's userId is the logged-in user, fgstatus_on for a joined fan card, and
 * fgstatus_no when there is no fan card or it is not joined. Each run decodes anew, replaces
 * activity.fgStatusBitmap and posts the result for the main-thread handler.
 */
package com.bratetix.commonapp.module.shop.activity.fansgroup;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;

import lib.util.BitmapUtil;

import org.greenrobot.eventbus.EventBus;

class StatusBitmapLoadTask implements Runnable {

    final JoinFGHalfActivity activity;

    StatusBitmapLoadTask(JoinFGHalfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int resource;
        if (activity.userId.equals(UserCache.getInstance().getCache().userid)) {//如果是自己是主播
            resource = R.drawable.fgstatus_anchor;
        } else {
            if (activity.fgInfo == null) {
                resource = R.drawable.fgstatus_no;
            } else {
                if (activity.fgInfo.isJoined()) {
                    resource = R.drawable.fgstatus_on;
                } else {
                    resource = R.drawable.fgstatus_no;
                }
            }
        }

        FGStatusBitMap event = new FGStatusBitMap();
        event.bitmap = BitmapUtil.resToBitmapHD(activity.getResources(), resource);
        activity.fgStatusBitmap = event;

        EventBus.getDefault().post(event);
    }
}
