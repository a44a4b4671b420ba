/*
 * Shows a small rank badge with a title, a background and the top three avatars of one of two
 * rankings, chosen by rankType. loadRank asks a RankRepository for the ranking, tagging the
 * request with this view's hash code; the result arrives as a TotalRankData event on the EventBus,
 * and onRankListResult drops any event whose hashCode doesn't match, so several instances can
 * share the bus. bindActivity subscribes to those events and stores the activity used when the
 * view is tapped; unregisterBus ends the subscription. A tap opens the rank list screen with a
 * RANKINDEX matching the type.
 */
package com.bratetix.commonapp.widget.view.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.rank.data.TotalRankData;
import com.bratetix.commonapp.pojo.rank.list.RankItem;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.rank.RankRepository;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.util.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MiniRankView extends ConstraintLayout implements View.OnClickListener {
    private static final int TYPE_MEILI = 1;
    private static final int TYPE_GONGXIAN = 2;
    /**
     * Stays 0 when built from code alone, which initView treats like TYPE_GONGXIAN; from XML it
     * defaults to 1, TYPE_MEILI.
     */
    private int rankType;
    private ImageView avatarView1;
    private ImageView avatarView2;
    private ImageView avatarView3;
    private Activity activity;
    /**
     * Created on first load and reused afterwards.
     */
    private RankRepository rankRequest;

    public MiniRankView(Context context) {
        super(context);
        initView();
    }

    public MiniRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        // Attributes are read before initView because it picks text and background from rankType.
        initView();
    }

    public MiniRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initView();
    }

    public MiniRankView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MiniRankView, defStyleAttr, defStyleRes);
        rankType = a.getInteger(R.styleable.MiniRankView_miniRank_rankType, 1);
        a.recycle();
    }


    private void initView() {
        // Attaches the layout to this view; the title and background are fixed here and do not
        // follow later changes.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_meili_rank_mini, MiniRankView.this, true);
        TextView nameView = view.findViewById(R.id.tv_rank);
        ImageView iv_rankBg = view.findViewById(R.id.iv_bg);
        if (rankType == TYPE_MEILI) {
            nameView.setText(getResources().getString(R.string.mini_rank_name_meili));
            ImageLoader.showResource(getContext(), iv_rankBg, R.drawable.rank_mini_bg_1);
        } else {
            nameView.setText(getResources().getString(R.string.mini_rank_name_gongxian));
            ImageLoader.showResource(getContext(), iv_rankBg, R.drawable.rank_mini_bg_2);
        }
        avatarView1 = view.findViewById(R.id.iv_avatar1);
        avatarView2 = view.findViewById(R.id.iv_avatar2);
        avatarView3 = view.findViewById(R.id.iv_avatar3);

        setOnClickListener(this);
    }

    private void loadGongxianRank() {
        if (rankRequest == null) {
            rankRequest = new RankRepository(App.getApp());
        }
        // The hash code travels with the result so onRankListResult can match it to this view.
        rankRequest.setSourceId(hashCode());
        // Called with the same arguments as the TYPE_MEILI path; at most three entries are ever
        // shown.
        rankRequest.loadPlatformTotalRank(0, 3);
    }

    private void loadMeiliRank() {
        if (rankRequest == null) {
            rankRequest = new RankRepository(App.getApp());
        }
        rankRequest.setSourceId(hashCode());
        rankRequest.loadReceivedTotalRank(0, 3);
    }

    public void loadRank() {
        if (rankType == TYPE_MEILI) {
            loadMeiliRank();
        } else {
            loadGongxianRank();
        }
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
        try {
            // Registering an already registered subscriber makes EventBus throw; the exception is
            // ignored, so repeated calls only update the activity.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    public void unregisterBus() {
        try {
            // Any exception from the bus is ignored.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before bindActivity do nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        if (rankType == TYPE_MEILI) {
            // RANKINDEX 1 for TYPE_MEILI and 2 for the other type select the matching tab on the
            // list screen.
            intent.putExtra("RANKINDEX", 1);
            ActivityRouter.getActivity("RANKLISTACTIVITY").open(activity, intent);
        } else {
            intent.putExtra("RANKINDEX", 2);
            ActivityRouter.getActivity("RANKLISTACTIVITY").open(activity, intent);
        }
    }

    /**
     * Delivered on the main thread because it updates image views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRankListResult(TotalRankData data) {
        // Results requested by other views carry another hash code and are skipped.
        if (hashCode() != data.hashCode) {
            return;
        }
        ArrayList<RankItem> list = data.list;
        // A null list counts as empty, so all three slots show the placeholder.
        int size = list != null ? list.size() : 0;
        // Always fills exactly three slots: a two-item list loads avatars 1 and 2 and resets
        // avatar 3 to the loading drawable, clearing any older picture.
        for (int i = 0; i < 3; i++) {
            ImageView avatarView = null;
            if (i == 0) {
                avatarView = avatarView1;
            } else if (i == 1) {
                avatarView = avatarView2;
            } else if (i == 2) {
                avatarView = avatarView3;
            }
            if (i < size) {
                RankItem item = list.get(i);
                User user = item.getUser();
                if (avatarView != null) {
                    ImageLoader.showUrl(getContext(), avatarView, ApiUrls.avatarUrl(user.id, user.update_avatar_time));
                }
            } else {
                if (avatarView != null) {
                    ImageLoader.showResource(getContext(), avatarView, R.drawable.place_loading);
                }
            }
        }
    }
}
