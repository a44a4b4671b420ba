/*
 * Receives option selections from the promotion grid and copies the chosen item's price and id
 * into the owning VideoTopBuyActivity, then updates its price label.
 */
package com.bratetix.commonapp.module.lequan_adv.videotop.buy;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.dynamic.VideoTopPayItem;
import com.bratetix.commonapp.widget.activity.pay.adapter.PayItemListener;

class VideoTopBuyItemListener extends PayItemListener {

    final VideoTopBuyActivity activity;

    VideoTopBuyItemListener(VideoTopBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(VideoTopPayItem item) {
        super.onItemSelected(item);
        // Both the label and the later payment info read this field, so they always reflect the
        // last selected option.
        activity.price = item.giftprice;
        activity.payItemId = item.id;
        activity.priceView.setText(String.format(activity.getResources().getString(R.string.videotop_buy_pricefromat), activity.price));
    }
}
