package com.bratetix.commonapp.module.lequan_adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.lequan_adv.adv.manage.MyAdManageActivity;
import com.bratetix.commonapp.pojo.lequan_adv.LQAdvItem;
import com.bratetix.commonapp.router.screens.MyAdListActivity;
import com.bratetix.commonapp.cache.user.UserCache;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import server.Home;

/** My ads (the "adlist" personal function, key MYADLISTACTIVITY): the user's ads; one opened takes a new cover. */
@RunWith(RobolectricTestRunner.class)
public class MyAdJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void myAdsListTheUsersAdsAndOneTakesANewCover() throws Exception {
        Activity home = AppSession.login();
        String id = Home.addBoughtAdv(UserCache.getInstance().getCache().userid, "周末特卖", "2026-12-01", "2026-12-31");
        Home.addBoughtAdv("someone-else", "别人的广告", "2026-12-01", "2026-12-31");
        AppSession.dart("to_function", AppSession.function("adlist"));
        Activity list = AppSession.open(AppSession.nextScreen(home, MyAdListActivity.class));
        LinearLayout rows = list.findViewById(R.id.ll_ad_list);
        assertTrue(AppSession.waitFor(() -> rows.getChildCount() > 0));
        assertEquals(1, rows.getChildCount());
        assertEquals("“周末特卖”广告详情", ((TextView) rows.getChildAt(0)).getText().toString());

        rows.getChildAt(0).performClick();
        Activity manage = AppSession.open(AppSession.nextScreen(list, MyAdManageActivity.class));
        assertEquals("投放时间：2026-12-01 至 2026-12-31", ((TextView) manage.findViewById(R.id.tv_time)).getText().toString());
        manage.findViewById(R.id.iv_cover).performClick();
        Intent pick = Shadows.shadowOf(manage).getNextStartedActivity();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File picture = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(manage).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppSession.settle(10);
        // my ads opened again: the ad carries the cover the server kept
        AppSession.dart("to_function", AppSession.function("adlist"));
        Activity again = AppSession.open(AppSession.nextScreen(home, MyAdListActivity.class));
        LinearLayout rowsAgain = again.findViewById(R.id.ll_ad_list);
        assertTrue(AppSession.waitFor(() -> rowsAgain.getChildCount() > 0));
        rowsAgain.getChildAt(0).performClick();
        LQAdvItem opened = (LQAdvItem) AppSession.nextScreen(again, MyAdManageActivity.class).getSerializableExtra("LQADV");
        assertEquals(id, opened.id);
        assertTrue(opened.img.startsWith("/static_data/uploaddata/"));
    }
}
