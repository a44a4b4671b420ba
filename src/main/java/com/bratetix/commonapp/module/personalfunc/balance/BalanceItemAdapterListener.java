/*
 * Handles a tap on a balance item. It marks only that item as selected, redraws the list and
 * scrolls the tapped item near the top. It starts payment at once when the activity has no
 * tvConfirm.
 */
package com.bratetix.commonapp.module.personalfunc.balance;

import com.bratetix.commonapp.module.personalfunc.balance.adapter.BalanceItemClickListener;
import com.bratetix.commonapp.pojo.balance.BalanceItem;

class BalanceItemAdapterListener extends BalanceItemClickListener {
    final MyBalanceActivity activity;

    BalanceItemAdapterListener(MyBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        for (BalanceItem item : activity.balanceItems) {
            item.selected = false;
        }
        activity.balanceItems.get(position).selected = true;
        activity.balanceAdapter.notifyDataSetChanged();

        // The scroll keeps two items above the tapped one. Tapping position 5 scrolls to 3.
        // Tapping 1 gives -1, which is clamped to 0.
        position = position - 2;
        if (position < 0) {
            position = 0;
        }
        activity.recyclerView.scrollToPositionWithOffset(position, 0);

        // With no tvConfirm there is no separate confirm step, so the tap itself submits the
        // payment.
        if (activity.tvConfirm == null) {
            activity.submitPay();
        }
    }
}
