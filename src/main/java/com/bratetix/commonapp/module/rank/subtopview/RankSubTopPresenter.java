/*
 * Builds the period tabs for the rank screen named by sourceId and posts them on the EventBus. The
 * tabs come from the flavor list and have their selection reset to the item's default flag. Only
 * SOURCE_USER_CONTRIBUTION is handled, so setSourceId must be called with it before refreshTop
 * posts anything.
 */
package com.bratetix.commonapp.module.rank.subtopview;

import android.app.Activity;
import android.app.Application;

import com.bratetix.commonapp.flavors.RankTopData2;
import com.bratetix.commonapp.pojo.rank.top.RankTopItem;
import com.bratetix.commonapp.pojo.rank.top.RankTopListResponse;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds the period tabs shown under a rank screen's main tabs and posts them for the screen the
 * source id names.
 */
public class RankSubTopPresenter {
    /**
     * The only source id refreshTop acts on; sourceId starts at 0, so nothing is posted until
     * setSourceId(1) is called.
     */
    public static final int SOURCE_USER_CONTRIBUTION = 1;//个人贡献榜

    private Application application;
    private Activity activity;
    private int sourceId;

    public RankSubTopPresenter(Application application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void refreshTop() {
        // Any other source id falls through and posts nothing.
        if (sourceId == SOURCE_USER_CONTRIBUTION) {
            RankTopListResponse response = RankTopData2.getRankPeriodWithTotalTopList(activity.getResources());
            for (RankTopItem item : response.data) {
                // Each refresh resets every tab's selection to its default flag, so a selection
                // made earlier is not carried over.
                item.selected = item.isDefaultOn();
            }
            UserContributionSubTopData data = new UserContributionSubTopData();
            data.items = response.data;
            EventBus.getDefault().post(data);
        }
    }
}
