package com.bratetix.commonapp.widget.view.showinggift;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.util.BitmapLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays the reward animation frames reward0 to reward13 in a loop while the reward is shown,
 * handing each frame to the banner through rewardBitmap and a BitmapData post.
 */
class RewardUseTask implements Runnable {
    private static final int[] FRAMES = {R.drawable.reward0, R.drawable.reward1, R.drawable.reward2,
            R.drawable.reward3, R.drawable.reward4, R.drawable.reward5, R.drawable.reward6,
            R.drawable.reward7, R.drawable.reward8, R.drawable.reward9, R.drawable.reward10,
            R.drawable.reward11, R.drawable.reward12, R.drawable.reward13};
    final ShowingGiftView view;

    RewardUseTask(ShowingGiftView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int i = 0;
        try {
            while (view.rewardPending) {
                view.rewardBitmap = BitmapLoader.getInstance().getBitmap(FRAMES[i % FRAMES.length]);
                EventBus.getDefault().post(view.bitmapEvent);
                i++;
                Thread.sleep(view.delay);
            }
        } catch (InterruptedException e) {
        }
    }
}
