/*
 * Drives the rank screens end to end under Robolectric. Each test logs in, creates two peer
 * accounts, records a gift between them on the server through Accounts, and opens a rank screen
 * through ActivityRouter. It then lays out and polls the decor view until the expected nicknames
 * appear. The shows helper searches the view tree for text, and tearDown ends the session that
 * login began.
 */
package com.bratetix.commonapp.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.router2.ActivityRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.viewpager.banner.ConvenientBanner;

import server.Accounts;

/**
 * The rank screens (keys HOMETOPLEFTACTIVITY and RANKLISTACTIVITY, the latter opened on the list asked for): today's platform
 * ranks from the gifts the server kept.
 */
@RunWith(RobolectricTestRunner.class)
public class RankJobTest {

    @After
    public void tearDown() {
        // Runs after every test so the session started by AppSession.login does not carry into the
        // next test.
        AppSession.stop();
    }

    /**
     * Depth-first search that returns true as soon as any TextView under view has text containing
     * the string. Leaves that are not TextViews, and groups with no children, give false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void ranksShowTheGiftsOfToday() throws Exception {
        Activity home = AppSession.login();
        // The first element of each peer array is the account id passed to every Accounts call
        // below.
        String[] giver = AppSession.peer("13933330001");
        String[] anchor = AppSession.peer("13933330002");
        // Nicknames are set before the gift is recorded, so the rank rows built from that gift
        // carry them.
        Accounts.setField(giver[0], "nickname", "送礼的人");
        Accounts.setField(anchor[0], "nickname", "主播小美");
        Accounts.addGift(giver[0], anchor[0], 520);
        ActivityRouter.getActivity("HOMETOPLEFTACTIVITY").navigate(home, null);
        Activity rank = AppSession.open(AppSession.nextScreen(home));
        View root = rank.getWindow().getDecorView();
        // Polls for up to 300 rounds. Each round settles the session, then measures and lays out
        // at a fixed 1080x2400, so that lists which build their rows during layout actually create
        // them. The loop stops early once both names show.
        for (int i = 0; i < 300 && !(shows(root, "主播小美") && shows(root, "送礼的人")); i++) {
            AppSession.settle(1);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2400);
        }
        // These repeat the loop condition, so running out of rounds fails here instead of passing
        // silently.
        assertTrue(shows(root, "主播小美"));
        assertTrue(shows(root, "送礼的人"));
    }

    @Test
    public void singleRankOpensOnTheWealthList() throws Exception {
        Activity home = AppSession.login();
        String[] giver = AppSession.peer("13933330003");
        String[] anchor = AppSession.peer("13933330004");
        Accounts.setField(giver[0], "nickname", "大方的人");
        Accounts.addGift(giver[0], anchor[0], 1314);
        Intent intent = new Intent();
        // Asks for list index 2. The final assertion expects this to leave the cb_rank banner on
        // page 1.
        intent.putExtra("RANKINDEX", 2);
        ActivityRouter.getActivity("RANKLISTACTIVITY").open(home, intent);
        Activity rank = AppSession.open(AppSession.nextScreen(home));
        View root = rank.getWindow().getDecorView();
        // Same polling as the first test, but stops as soon as the giver's nickname shows.
        for (int i = 0; i < 300 && !shows(root, "大方的人"); i++) {
            AppSession.settle(1);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2400);
        }
        assertTrue(shows(root, "大方的人"));
        assertEquals(1, ((ConvenientBanner) rank.findViewById(R.id.cb_rank)).getCurrentItem());
    }
}
