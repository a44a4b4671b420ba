/*
 * Lets the user send one fixed gift, configured in ConfigCache, in one of up to four preset
 * quantities. When the window is set up, it reads the gift id and a comma-separated quantity list.
 * It then shows the gift's name and icon from GiftCache and labels one slot per quantity. Tapping
 * a slot marks it selected and records its quantity. OK passes the gift id and quantity to the
 * listener but leaves the dialog open. The dialog listens on EventBus and closes itself only when
 * a successful GiftSendHttpResult arrives.
 */
package com.bratetix.commonapp.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.message.chat.GiftSendHttpResult;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import java.util.ArrayList;

import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SendGiftDialog extends BaseDialog {

    /**
     * Read only in initWindow, so setStyle must be called before the window is set up. The default
     * of zero gives the centered layout.
     */
    private int style;
    public static final int STYLE_CENTER = 1;//居中
    public static final int STYLE_BOTTOM = 2;//底部
    private ImageView closeView;
    private ImageView giftIcon;
    private TextView giftName;
    private TextView slot1View;
    private TextView slot2View;
    private TextView slot3View;
    private TextView slot4View;
    private TextView confirmView;
    private String[] counts;
    private String selectedNum;
    private String giftId;
    private OnGiftSendListener listener;

    public SendGiftDialog(@NonNull Context context) {
        super(context);
    }

    public SendGiftDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SendGiftDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        selectSlot1();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        closeView = (ImageView) findViewById(R.id.iv_no);
        giftIcon = (ImageView) findViewById(R.id.iv_gift);
        giftName = (TextView) findViewById(R.id.tv_gift_name);
        slot1View = (TextView) findViewById(R.id.tv_1);
        slot2View = (TextView) findViewById(R.id.tv_2);
        slot3View = (TextView) findViewById(R.id.tv_3);
        slot4View = (TextView) findViewById(R.id.tv_4);
        confirmView = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    protected void initWindow(Bundle savedInstanceState) {
        super.initWindow(savedInstanceState);
        if (style == STYLE_BOTTOM) {
            setWindowSize(1f, 0, Gravity.BOTTOM);
        } else {
            setWindowSize(0.8f, 0, Gravity.CENTER);
        }

        // Config is read at window setup, so giftId and counts reflect the cache at that moment
        // and are filled before loadGift and bindCounts use them.
        ConfigCache cache = ConfigCache.getCache(getActivity().getApplication());
        giftId = cache.photo_gift_id;
        // split keeps the pieces as text: "1,10,99" gives three counts. An empty setting yields
        // one empty string, so slot one shows just "x".
        counts = cache.photo_gift_num.split(",");
        loadGift(giftId);
        bindCounts();
    }

    private void bindCounts() {
        if (counts == null) {
            return;
        }
        // Slots beyond the list length are hidden. Zero entries change nothing. More than four
        // entries match no case, so the slot text stays as the layout set it.
        switch (counts.length) {
            case 0:
                break;
            case 1:
                // Each label is the count prefixed with "x", for example "x10".
                slot1View.setText("x" + counts[0]);
                slot2View.setVisibility(View.GONE);
                slot3View.setVisibility(View.GONE);
                slot4View.setVisibility(View.GONE);
                break;
            case 2:
                slot1View.setText("x" + counts[0]);
                slot2View.setText("x" + counts[1]);
                slot3View.setVisibility(View.GONE);
                slot4View.setVisibility(View.GONE);
                break;
            case 3:
                slot1View.setText("x" + counts[0]);
                slot2View.setText("x" + counts[1]);
                slot3View.setText("x" + counts[2]);
                slot4View.setVisibility(View.GONE);
                break;
            case 4:
                slot1View.setText("x" + counts[0]);
                slot2View.setText("x" + counts[1]);
                slot3View.setText("x" + counts[2]);
                slot4View.setText("x" + counts[3]);
                break;
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_dynamic_send_gift);
    }

    @Override
    protected void initViewListeners(Bundle savedInstanceState) {
        super.initViewListeners(savedInstanceState);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        if (slot1View != null) {
            slot1View.setOnClickListener(this);
        }
        if (slot2View != null) {
            slot2View.setOnClickListener(this);
        }
        if (slot3View != null) {
            slot3View.setOnClickListener(this);
        }
        if (slot4View != null) {
            slot4View.setOnClickListener(this);
        }
        if (confirmView != null) {
            confirmView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_no:
                cancel();
                break;
            case R.id.tv_1:
                selectSlot1();
                break;
            case R.id.tv_2:
                selectSlot2();
                break;
            case R.id.tv_3:
                selectSlot3();
                break;
            case R.id.tv_4:
                selectSlot4();
                break;
            case R.id.tv_ok:
                if (listener != null) {
                    // The dialog stays open here and closes in onSendGiftResult once a success
                    // arrives, so a failed send leaves it up for another try. selectedNum is still
                    // null if no non-empty count was ever selected.
                    listener.onSend(giftId, selectedNum);
                }
                break;
        }
    }

    /**
     * Marks exactly one slot as selected. selectedNum changes only for a non-empty count;
     * otherwise the previous quantity stays.
     */
    private void selectSlot1() {
        slot1View.setSelected(true);
        slot2View.setSelected(false);
        slot3View.setSelected(false);
        slot4View.setSelected(false);
        if (!StringUtil.isEmptyOrNull(counts[0])) {
            selectedNum = counts[0];
        }
    }

    private void selectSlot2() {
        slot1View.setSelected(false);
        slot2View.setSelected(true);
        slot3View.setSelected(false);
        slot4View.setSelected(false);
        if (!StringUtil.isEmptyOrNull(counts[1])) {
            selectedNum = counts[1];
        }
    }

    private void selectSlot3() {
        slot1View.setSelected(false);
        slot2View.setSelected(false);
        slot3View.setSelected(true);
        slot4View.setSelected(false);
        if (!StringUtil.isEmptyOrNull(counts[2])) {
            selectedNum = counts[2];
        }
    }

    private void selectSlot4() {
        slot1View.setSelected(false);
        slot2View.setSelected(false);
        slot3View.setSelected(false);
        slot4View.setSelected(true);
        if (!StringUtil.isEmptyOrNull(counts[3])) {
            selectedNum = counts[3];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration happens here on creation. show() registers again after a dismiss has
        // unregistered the dialog.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
        // The isRegistered check stops the first show, which follows registration in onCreate,
        // from registering twice; EventBus throws on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void dismiss() {
        // Unregisters on every dismiss, so a closed dialog receives no results until it is shown
        // again.
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    /**
     * Delivered on the main thread because it closes the dialog. A failed result is ignored and
     * the dialog stays open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendGiftResult(GiftSendHttpResult result) {
        if (result.success) {
            cancel();
        }
    }

    private void loadGift(String giftId) {
        // Scans the whole cached list without stopping, so if several gifts share the id, the last
        // one wins. An empty or missing cache leaves the name and icon as laid out.
        ArrayList<Gift> giftCache = GiftCache.getGiftCache(getActivity().getApplication());

        if (ListUtil.isEmptyOrNull(giftCache)) {
            return;
        }

        for (Gift gift : giftCache) {
            if (gift.id.equals(giftId)) {
                giftName.setText(gift.name);
                // The gift's icon path is turned into a full image URL by ApiUrls.imageUrl before
                // loading.
                ImageLoader.loadImage(getContext(), giftIcon, ApiUrls.imageUrl(gift.icon));
            }
        }
    }

    public void setListener(OnGiftSendListener listener) {
        this.listener = listener;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * The default onSend does nothing, so a plain instance makes OK a no-op.
     */
    public static class OnGiftSendListener {

        public void onSend(String giftId, String num) {
        }
    }

}
