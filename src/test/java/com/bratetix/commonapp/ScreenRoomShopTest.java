package com.bratetix.commonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.lequan_adv.videotop.buy.VideoTopBuyActivity;
import com.bratetix.commonapp.module.lequan_adv.videotop.detail.VideoTopDetailActivity;
import com.bratetix.commonapp.module.lequan_adv.videotop.list.MyVideoTopActivity;
import com.bratetix.commonapp.module.personal.PersonalSingleActivity;
import com.bratetix.commonapp.module.personalfunc.mydaoju.MyDaoJuActivity;
import com.bratetix.commonapp.module.personalfunc.myorganization.MyOrganizationActivity;
import com.bratetix.commonapp.module.shop.activity.ShopMainActivity;
import com.bratetix.commonapp.module.shop.activity.ShopSingleActivity;
import com.bratetix.commonapp.router.screens.MyLiangHaoActivity;
import com.bratetix.commonapp.router2.ActivityRouter;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.Accounts;

/** The shop's and the personal functions' page holders and lists, drawn at a phone's size as their jobs open them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenRoomShopTest {
    @Before
    public void setUp() throws Exception {
        AppSession.newInstall();
    }

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** My organizations with the anchor the user guards, my items, my numbers, and the personal page. */
    @Test
    public void myOrganizationsItemsNumbersAndPersonalPageGiveTheirPagesAndListsRoom() throws Exception {
        Activity home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        String anchorId = AppSession.peer("13911112222")[0];
        Accounts.addBalance(me, 3000);
        new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.apiBaseUrl + "ajax/buy_guard.php").post(new FormBody.Builder()
                .add("token", UserCache.getInstance().getCache().token).add("guard_userid", anchorId).add("type", "1").build()).build()).execute().close();

        AppSession.dart("to_function", AppSession.function("myjoin"));
        Activity organizations = AppSession.open(AppSession.nextScreen(home, MyOrganizationActivity.class));
        AppSession.waitFor(() -> AppSession.shows(organizations.findViewById(R.id.rv_list), (String) Accounts.user(anchorId).get("nickname")));
        assertEquals("", AppSession.unsized(organizations.getWindow().getDecorView()));

        AppSession.dart("to_function", AppSession.function("prop"));
        Activity items = AppSession.open(AppSession.nextScreen(home, MyDaoJuActivity.class));
        assertTrue(AppSession.waitFor(() -> ((RecyclerView) items.findViewById(R.id.rv_tq)).getAdapter().getItemCount() > 0));
        assertEquals("", AppSession.unsized(items.getWindow().getDecorView()));

        items.findViewById(R.id.lianghaoLL).performClick();
        Activity numbers = AppSession.open(AppSession.nextScreen(items, MyLiangHaoActivity.class));
        assertTrue(AppSession.waitFor(() -> ((RecyclerView) numbers.findViewById(R.id.rv_lianghaolist)).getAdapter().getItemCount() > 0));
        assertEquals("", AppSession.unsized(numbers.getWindow().getDecorView()));

        Activity personal = AppSession.open(new Intent(home, PersonalSingleActivity.class)); // no screen of the app opens it
        assertTrue(AppSession.waitFor(() -> ((RecyclerView) personal.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0));
        assertEquals("", AppSession.unsized(personal.getWindow().getDecorView()));
    }

    /** The item mall (its VIP page), the noble shop with its 10 privileges, and the shop's main screen. */
    @Test
    public void shopsGiveTheirPagesAndListsRoom() throws Exception {
        Activity home = AppSession.login();
        AppSession.dart("to_function", AppSession.function("propmall"));
        Activity mall = AppSession.open(AppSession.nextScreen(home, ShopSingleActivity.class));
        assertTrue(AppSession.waitFor(() -> ((RecyclerView) mall.findViewById(R.id.rv_tq)).getAdapter().getItemCount() > 0));
        assertEquals("", AppSession.unsized(mall.getWindow().getDecorView()));

        ActivityRouter.getActivity("GUIZUACTIVITY").navigate(home, new Intent());
        Activity noble = AppSession.open(AppSession.nextScreen(home));
        assertTrue(AppSession.waitFor(() -> ((RecyclerView) noble.findViewById(R.id.rv_tq)).getAdapter().getItemCount() == 10));
        assertEquals("", AppSession.unsized(noble.getWindow().getDecorView()));

        Activity shop = AppSession.open(new Intent(home, ShopMainActivity.class)); // no screen of the app opens it
        assertEquals("", AppSession.unsized(shop.getWindow().getDecorView()));
    }

    /** A video's top bought from my video tops: its three ways to pay. */
    @Test
    public void videoTopBuyGivesItsWaysToPayRoom() throws Exception {
        Activity home = AppSession.login();
        new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.apiBaseUrl + "v6/post").post(new FormBody.Builder().add("content", "我的舞蹈")
                .add("video_address", "/vod/dance.mp4").add("token", UserCache.getInstance().getCache().token).build()).build()).execute().close();
        AppSession.dart("to_function", AppSession.function("videotop"));
        Activity list = AppSession.open(AppSession.nextScreen(home, MyVideoTopActivity.class));
        LinearLayout rows = list.findViewById(R.id.ll_video_list);
        assertTrue(AppSession.waitFor(() -> rows.getChildCount() > 0));
        rows.getChildAt(0).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(list, VideoTopDetailActivity.class));
        detail.findViewById(R.id.tv_buy).performClick();
        Activity buy = AppSession.open(AppSession.nextScreen(detail, VideoTopBuyActivity.class));
        assertTrue(AppSession.waitFor(() -> ((RecyclerView) buy.findViewById(R.id.rv_paylist)).getAdapter().getItemCount() == 3));
        assertEquals("", AppSession.unsized(buy.getWindow().getDecorView()));
    }
}
