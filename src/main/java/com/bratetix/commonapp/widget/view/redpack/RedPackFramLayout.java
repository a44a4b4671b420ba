/*
 * Stacks red packet cards, each 251 by 359 dp and centred, fanning them out horizontally across
 * the screen width. postPack sends a NewRedPackData event on the EventBus; while this layout is
 * subscribed, onNewPack receives it on the main thread and addPackView inflates a card, fills the
 * sender's avatar, name and message, wires the close and open handlers, inserts the card at index
 * 0 and recomputes every offset. register and destroy turn the subscription on and off, and
 * postPack does nothing after destroy. startShake lets the handler classes in this package shake a
 * card.
 */
package com.bratetix.commonapp.widget.view.redpack;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.util.BitmapLoader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.live.entity.HBFInfo;

import lib.util.DisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedPackFramLayout extends FrameLayout {

    /**
     * Set once; later setListener calls are ignored.
     */
    PackListener listener;
    private int slotIndex;
    private int slotCount;
    private View topView;
    /**
     * Set by destroy and cleared by register; postPack checks it before posting.
     */
    private boolean unregistered = false;

    public RedPackFramLayout(Context context) {
        super(context);
    }

    public RedPackFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RedPackFramLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    final void layoutChildren() {


        // The spread uses the full display width, not this layout's width.
        int totalWidth = DisplayUtil.getDisplayMetrics(getContext()).widthPixels;
        int cardWidth = DisplayUtil.dip2px(251, getContext());
        // Room left beside one card; the cards are spaced evenly across it.
        float spareWidth = totalWidth - cardWidth;

        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        // A single card stays centred.
        if (childCount == 1) {
            getChildAt(0).setTranslationX(0);
            return;
        }
        // With 400 px spare and 3 cards the step is 200, giving offsets 200, 0 and -200; child 0,
        // the newest card, sits furthest right.
        float step = spareWidth / (childCount - 1);
        for (int x = 0; x < childCount; x++) {
            View child = getChildAt(x);
            float translationX = spareWidth / 2 - x * step;
            child.setTranslationX(translationX);
        }
    }


    public void setCount(int totalCount) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPack(NewRedPackData data) {
        // Cards added from the bus get no per-card listener argument.
        addPackView(data.hbfInfo, null);
    }

    public void setListener(PackListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }
    }

    public void setTopView(View topView) {
        this.topView = topView;
    }

    // Lets listeners in this package start the shake animation.
    static void startShake(RedPackFramLayout layout, View view, HBFInfo hbfInfo) {
        layout.shakeView(view, hbfInfo);
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
        unregistered = true;
    }

    /**
     * Posts through the bus rather than adding directly so delivery happens on the main thread.
     * Each post carries its own data object.
     */
    public void postPack(HBFInfo hbfInfo) {
        // After destroy no event is created or posted.
        if (unregistered) {
            return;
        }
        NewRedPackData data = new NewRedPackData();
        data.hbfInfo = hbfInfo;
        EventBus.getDefault().post(data);
    }

    private void addPackView(HBFInfo hbfInfo, PackListener listener) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_redpack, RedPackFramLayout.this, false);

        TextView openView = view.findViewById(R.id.tv_open);
        TextView nameView = view.findViewById(R.id.tv_name);
        TextView contentView = view.findViewById(R.id.tv_content);
        ImageView imageBg = view.findViewById(R.id.iv_bg);
        ImageView avatarView = view.findViewById(R.id.iv_avatar);
        ImageView closeView = view.findViewById(R.id.iv_close);
        // The shared card background is loaded through BitmapLoader rather than from the layout.
        Bitmap bitmap = BitmapLoader.getInstance().loadBitmap(R.drawable.redpackbg);
        imageBg.setImageBitmap(bitmap);

        if (avatarView != null) {
            ImageLoader.showUrl(getContext(), avatarView, ApiUrls.avatarUrl(hbfInfo.getFromid(), hbfInfo.getAvatartime()));
        }
        if (nameView != null) {
            nameView.setText(hbfInfo.getFromname());
        }
        if (contentView != null) {
            contentView.setText(hbfInfo.getWord());
        }
        // The close and open handlers receive this layout and the card view; the open handler also
        // gets the packet data.
        closeView.setOnClickListener(new PackCloseListener(this, view));

        openView.setOnClickListener(new PackOpenListener(this, view, hbfInfo));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtil.dip2px(251, getContext()), DisplayUtil.dip2px(359, getContext()));
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);

        // Index 0 puts the new card first in drawing order, under the older cards, and
        // layoutChildren then moves it to the rightmost slot.
        addView(view, 0);
        layoutChildren();
    }

    public void register() {
        EventBus.getDefault().register(this);
        // Cards appear only for events posted while this layout is subscribed.
        unregistered = false;
    }

    private void shakeView(View view, HBFInfo hbfInfo) {
        float originX = view.getTranslationX();
        float rangePX = 20;
        // Four left-right swings of 20 px around the current offset over one second, ending back
        // at it, so the card keeps its fanned position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", originX - rangePX, originX + 0, originX + rangePX, originX + 0, originX - rangePX, originX + 0, originX + rangePX, originX + 0, originX - rangePX, originX + 0, originX + rangePX, originX + 0, originX - rangePX, originX + 0, originX + rangePX, originX + 0).setDuration(1000);
        // The end listener receives the packet data and the card.
        animator.addListener(new PackShakeAnimatorListener(this, hbfInfo, view));
        animator.start();
    }

    /**
     * onOpenPack does nothing by default; callers override it.
     */
    public static class PackListener {
        public void onOpenPack(String packId) {

        }

    }
}
