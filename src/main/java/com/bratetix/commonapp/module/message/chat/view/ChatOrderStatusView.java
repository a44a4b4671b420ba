/*
 * Compound view that shows one order inside a chat. It inflates its own layout and fills an icon,
 * a formatted summary line, a status badge and an optional action button from an OrderInfo, then
 * reports button taps to an OrderOpListener. Every constructor runs initViews, so the child
 * references exist before setOrderInfo or clearOrder is called. setOrderInfo makes the whole view
 * visible and clearOrder hides it. The action label, and whether it shows at all, depend on
 * whether the order's showerid matches the cached user id.
 */
package com.bratetix.commonapp.module.message.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.pojo.paidan.OrderInfo;
import com.bratetix.commonapp.util.ImageLoader;

public class ChatOrderStatusView extends RelativeLayout implements View.OnClickListener {
    private ImageView ivOrderIcon;
    private TextView tvOrderInfo;
    private TextView tvOrderOp;
    private ImageView ivOrderStatus;
    private boolean isSelfOrder = false;
    private OrderOpListener listener;

    public ChatOrderStatusView(Context context) {
        super(context);
        initViews();
    }

    public ChatOrderStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChatOrderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ChatOrderStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflating with attachToRoot true adds the layout as this view's child. The action button
     * starts INVISIBLE, which keeps its space in the layout, until setOrderInfo decides to show
     * it.
     */
    private void initViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_order, this, true);
        tvOrderOp = (TextView) v.findViewById(R.id.tv_order_op);
        tvOrderInfo = (TextView) v.findViewById(R.id.tv_order_info);
        ivOrderIcon = (ImageView) v.findViewById(R.id.iv_order_icon);
        ivOrderStatus = (ImageView) v.findViewById(R.id.iv_order_status);
        tvOrderOp.setVisibility(INVISIBLE);
        tvOrderOp.setOnClickListener(this);
    }

    /**
     * Nulling the badge matters because setOrderInfo only sets it for status "2" or "3". Without
     * this, a reused view would keep an earlier order's badge.
     */
    public void clearOrder(){
        ivOrderStatus.setImageBitmap(null);
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_order_op) {
            if (listener != null) {
                listener.onOpClick();
            }
        }
    }

    public void setListener(OrderOpListener listener) {
        this.listener = listener;
    }

    /**
     * A concrete class whose onOpClick does nothing by default, so subclasses override it. With no
     * listener set, taps are ignored.
     */
    public static class OrderOpListener {
        public void onOpClick() {
        }
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        UserCache cache = UserCache.getInstance().getCache();
        ImageLoader.display(getContext(), ivOrderIcon, ApiUrls.imageUrl(orderInfo.skill_icon));
        String txt = String.format(getResources().getString(R.string.chat_order_info_format), orderInfo.skill, orderInfo.getFixedStartTime(getResources()), orderInfo.num, orderInfo.unit_num, orderInfo.unit);
        tvOrderInfo.setText(txt);
        // orderInfo and its showerid must be non-null, since equals is called on showerid.
        // Example: a showerid equal to the cached userid, with isNeedJieDan() true, shows the
        // chat_order_op_1 label. For any other user, isNeedDone() alone decides whether
        // chat_order_op_2 shows.
        if (orderInfo.showerid.equals(cache.userid)) {
            isSelfOrder = true;
        } else {
            isSelfOrder = false;
        }
        if (isSelfOrder) {
            if (orderInfo.isNeedJieDan()) {
                tvOrderOp.setText(getResources().getString(R.string.chat_order_op_1));
                tvOrderOp.setVisibility(VISIBLE);
            } else {
                tvOrderOp.setVisibility(INVISIBLE);
            }
        } else {
            if (orderInfo.isNeedDone()) {
                tvOrderOp.setText(getResources().getString(R.string.chat_order_op_2));
                tvOrderOp.setVisibility(VISIBLE);
            } else {
                tvOrderOp.setVisibility(INVISIBLE);
            }
        }
        if ("2".equals(orderInfo.status)) {
            ivOrderStatus.setImageResource(R.drawable.chat_order_status_1);
        } else if ("3".equals(orderInfo.status)) {
            ivOrderStatus.setImageResource(R.drawable.chat_order_status_2);
        }
        setVisibility(VISIBLE);
    }
}
