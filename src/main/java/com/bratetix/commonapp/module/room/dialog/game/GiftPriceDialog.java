/*
 * Centered confirmation dialog that shows a gift icon and its price, followed by the balance name
 * read from TxtCache. Confirming passes the stored gift value to the GiftSelectListener and
 * dismisses; closing only dismisses. setGiftInfo can be called before or after the views exist.
 * Before, the values are stored and afterOnCreate shows them; after, the views update at once.
 * Every child size is scaled from one unit taken from 70% of the screen width, so the layout keeps
 * its proportions on any screen.
 */
package com.bratetix.commonapp.module.room.dialog.game;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.cache.txt.TxtCache;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonbase.dialog.base.BaseDialog;

import lib.util.DisplayUtil;

public class GiftPriceDialog extends BaseDialog {
    private View closeView;
    private String giftValue;
    private ImageView giftView;
    private String iconId;
    private GiftSelectListener listener;
    private ImageView okView;
    private String priceText;
    private TextView priceView;

    /**
     * Its callback has an empty default body; subclass it and override onGiftSelected to receive
     * the gift value.
     */
    public static class GiftSelectListener {
        public void onGiftSelected(String gift) {
        }
    }

    public GiftPriceDialog(@NonNull Context context) {
        super(context);
    }

    public GiftPriceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected GiftPriceDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setGiftInfo(String gift, String iconId, String priceText) {
        this.priceText = priceText;
        this.iconId = iconId;
        this.giftValue = gift;
        // A null giftView means the views are not found yet, so only the fields are stored and
        // afterOnCreate applies them later.
        if (this.giftView != null) {
            ImageLoader.loadImage(getActivity(), this.giftView, ApiUrls.imageUrl(this.iconId));
            this.priceView.setText(this.priceText + TxtCache.getCache(getActivity().getApplication()).balance_name);
        }
    }

    @Override
    protected void findViews(Bundle savedInstanceState) {
        this.closeView = findViewById(R.id.iv_close);
        this.okView = (ImageView) findViewById(R.id.iv_ok);
        this.giftView = (ImageView) findViewById(R.id.iv_gift);
        this.priceView = (TextView) findViewById(R.id.tv_price);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Example: a 1080 px screen gives w = 756, a dialog height of about 1025 px (756 /
        // 0.7373), which is about 0.44 of a 2340 px screen height, and baseW = 3.36.
        float w = DisplayUtil.getDisplayMetrics(getContext()).widthPixels * 0.7f;
        setDialogSize(0.7f, (w / 0.7373f) / DisplayUtil.getScreenHeight(getContext()), Gravity.CENTER);
        float baseW = w / 225.0f;
        // With baseW 3.36, the close button is 100 px square, the OK image 504 by 110 px, the gift
        // icon 201 px and the price text 40.32 px.
        this.closeView.getLayoutParams().width = (int) (30.0f * baseW);
        this.closeView.getLayoutParams().height = (int) (30.0f * baseW);
        this.okView.getLayoutParams().width = (int) (150.0f * baseW);
        this.okView.getLayoutParams().height = (int) (33.0f * baseW);
        this.giftView.getLayoutParams().width = (int) (60.0f * baseW);
        this.giftView.getLayoutParams().height = (int) (60.0f * baseW);
        // The text size is in raw pixels, matching the scaled layout.
        this.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12.0f * baseW);
    }

    @Override
    protected void setLayout(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_dashangtip);
    }

    @Override
    protected void afterOnCreate(Bundle savedInstanceState) {
        // This shows the values stored by a setGiftInfo call made before the views existed.
        ImageLoader.loadImage(getActivity(), this.giftView, ApiUrls.imageUrl(this.iconId));
        this.priceView.setText(this.priceText + TxtCache.getCache(getActivity().getApplication()).balance_name);
    }

    @Override
    protected void initViewListener(Bundle savedInstanceState) {
        super.initViewListener(savedInstanceState);
        // Both views report to this dialog's onClick, which tells them apart by view id.
        this.closeView.setOnClickListener(this);
        this.okView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                return;
            case R.id.iv_ok:
                // Dismisses even when no listener is set; the dialog's own text is not sent back,
                // only the stored gift value.
                if (this.listener != null) {
                    this.listener.onGiftSelected(this.giftValue);
                }
                dismiss();
                return;
            default:
                return;
        }
    }

    public void setListener(GiftSelectListener listener) {
        this.listener = listener;
    }
}
