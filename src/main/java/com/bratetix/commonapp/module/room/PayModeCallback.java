/*
 * Reacts to the pay-mode dialog for a priced room. Cancelling clears paid and closes the activity.
 * Confirming compares the cached balance with the room price, then either enters the room with
 * paid set or shows a no-money toast and closes.
 */
package com.bratetix.commonapp.module.room;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.room.dialog.paymode.PayModeDialog;

class PayModeCallback extends PayModeDialog.PayModeDialogListener {
    final WatchLiveActivity activity;

    PayModeCallback(WatchLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        activity.paid = false;
        activity.finishWithTransition();
    }

    @Override
    public void onPayModeConfirmed(int payMode) {
        super.onPayModeConfirmed(payMode);
        boolean enough = false;
        // Both strings are parsed as longs, and any parse failure leaves enough false. Example:
        // price 50 and balance 30 close the activity.
        try {
            UserCache cache = UserCache.getInstance().getCache();
            long price = Long.valueOf(activity.roomInfo.room_price);
            long balance = Long.valueOf(cache.balance);
            if (balance >= price) {
                enough = true;
            }
        } catch (Exception e) {

        }
        if (enough) {
            activity.paid = true;
            activity.enterRoom(activity.roomInfo);
        } else {
            activity.showToast(activity.getResources().getString(R.string.payroom_price_tip_nomoney));
            activity.paid = false;
            activity.finishWithTransition();
        }
    }


}
