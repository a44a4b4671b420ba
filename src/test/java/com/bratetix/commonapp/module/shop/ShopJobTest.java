/*
 * Robolectric tests that open shop screens by router key or Dart call and buy with a balance the
 * tests read and change directly through Accounts. Each test starts on a new install and ends with
 * AppSession.stop. It logs in, waits for text that loads asynchronously, clicks, and checks the
 * toast and the account's fields on the server. Each purchase test follows the same pattern: the
 * first click is refused for lack of balance, then addBalance adds the price plus 100, and a
 * second click succeeds and leaves a balance of "100".
 */
package com.bratetix.commonapp.module.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.cache.userlaunch.DaoJuCheck;
import com.bratetix.commonapp.cache.zuojia.ZuoJiaCache;
import com.bratetix.commonapp.module.personalfunc.mydaoju.MyDaoJuActivity;
import com.bratetix.commonapp.module.setting.switchhelper.WelcomeHideData;
import com.bratetix.commonapp.module.shop.activity.emoticon.BuyEmoticonActivity;
import com.bratetix.commonapp.module.shop.activity.emoticon.EmoticonListShowActivity;
import com.bratetix.commonapp.pojo.emoticon.EmoticonItem;
import com.bratetix.commonapp.pojo.emoticon.EmoticonResponse;
import com.bratetix.commonapp.pojo.zuojia.HorseGroup;
import com.bratetix.commonapp.pojo.zuojia.HorseItem;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.activity.pay.PayChooseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The shops a route key opens, bought with the balance the stand-in server keeps. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {
    /**
     * Each test sets this from AppSession.login before it calls route, which uses it as the screen
     * to navigate from, so route must not run before login.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // A new install for every test, so no cache, account or screen from an earlier test
        // carries over.
        AppSession.newInstall();
    }

    @After
    public void tearDown() {
        // Ends the session so that the next test's newInstall starts from nothing running.
        AppSession.stop();
    }

    /** The screen a route key opens from the home screen. */
    private Activity route(String key, Intent intent) throws Exception {
        // navigate only starts the screen from home; nextScreen reads the intent that was started
        // and open builds that activity, so the screen returned is the one the key launched.
        ActivityRouter.getActivity(key).navigate(home, intent);
        return AppSession.open(AppSession.nextScreen(home));
    }

    @Test
    public void nobleIsBoughtWithTheBalanceAndRefusedWhenShort() throws Exception {
        home = AppSession.login();
        Activity shop = route("GUIZUACTIVITY", new Intent());
        // The balance text loads asynchronously. The result of the wait is not checked, so the
        // assertEquals below is what fails if the text never arrives.
        AppSession.waitFor(() -> "300".equals(((TextView) shop.findViewById(R.id.tv_shouyue)).getText().toString()));
        assertEquals("300", ((TextView) shop.findViewById(R.id.tv_shouyue)).getText().toString());
        // The toast is reset before each click so that AppSession.toast reads the toast from this
        // click and not an earlier one.
        ShadowToast.reset();
        shop.findViewById(R.id.tv_kaitong).performClick();
        assertEquals("余额不足", AppSession.toast());

        String me = UserCache.getInstance().getCache().userid;
        // The assertion below expects adding 400 against the 300 shown to leave exactly 100.
        Accounts.addBalance(me, 400);
        ShadowToast.reset();
        shop.findViewById(R.id.tv_kaitong).performClick();
        // startsWith lets the success toast carry more text after its opening; the message
        // argument shows the actual toast if the check fails.
        assertTrue(AppSession.toast(), AppSession.toast().startsWith("购买成功"));
        assertEquals("100", Accounts.user(me).get("balance"));
    }

    @Test
    public void fanGroupJoinGoesToThePayChooserWhichTellsNotPaid() throws Exception {
        home = AppSession.login();
        // peer gives an array whose first entry is the user id. That id is the USERID extra and
        // the key for reading the anchor's haoma and nickname from the server.
        String anchorId = AppSession.peer("13911112222")[0];
        Intent room = new Intent();
        room.putExtra("ROOMNUMBER", (String) Accounts.user(anchorId).get("haoma"));
        room.putExtra("USERID", anchorId);
        Activity join = route("JOINFGACTIVITY", room);
        // Both conditions must hold in the same poll, so the screen has applied the anchor's data
        // before the join button is checked.
        assertTrue(AppSession.waitFor(() -> join.findViewById(R.id.tv_status_on).getVisibility() == View.INVISIBLE
                && Accounts.user(anchorId).get("nickname").equals(((TextView) join.findViewById(R.id.tv_nick)).getText().toString())));
        assertEquals(View.VISIBLE, join.findViewById(R.id.iv_join).getVisibility());
        join.findViewById(R.id.iv_join).performClick();
        // nextScreen is given the class, so it takes the intent started for PayChooseActivity; the
        // next line confirms the target.
        Intent pay = AppSession.nextScreen(join, PayChooseActivity.class);
        assertEquals(PayChooseActivity.class.getName(), pay.getComponent().getClassName());
        ShadowToast.reset();
        Activity chooser = AppSession.open(pay);
        // The payment row must be visible before it is clicked, or the click would test a hidden
        // row.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.aliRL).getVisibility());
        chooser.findViewById(R.id.aliRL).performClick();
        // The screen the payment row starts is opened without any payment being made, and the
        // chooser then reports payment not completed.
        AppSession.open(AppSession.nextScreen(chooser));
        assertEquals("支付未完成", AppSession.toast());
    }

    @Test
    public void mountFromTheShopsListIsBoughtWithTheBalanceAndRefusedWhenShort() throws Exception {
        home = AppSession.login();
        // The mount cache fills asynchronously after login; this waits until it holds at least one
        // group.
        AppSession.waitFor(() -> ZuoJiaCache.getCache(home.getApplication()) != null && !ZuoJiaCache.getCache(home.getApplication()).isEmpty());
        java.util.ArrayList<HorseGroup> groups = ZuoJiaCache.getCache(home.getApplication());
        // If the cache is still empty after the wait, car is null and the buy screen gets a null
        // ZUOJIA extra.
        HorseItem car = groups == null || groups.isEmpty() ? null : groups.get(0).list.get(0);
        Activity buy = route("BUYZUOJIAACTIVITY", new Intent().putExtra("ZUOJIA", car));
        AppSession.waitFor(() -> "500".equals(((TextView) buy.findViewById(R.id.tv_price)).getText().toString()));
        assertEquals("500", ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());
        ShadowToast.reset();
        buy.findViewById(R.id.tv_submit).performClick();
        assertEquals("余额不足", AppSession.toast());

        String me = UserCache.getInstance().getCache().userid;
        // 600 added against the price of 500 leaves 100, and the purchase adds exactly one entry
        // to the user's horses list.
        Accounts.addBalance(me, 600);
        ShadowToast.reset();
        buy.findViewById(R.id.tv_submit).performClick();
        assertEquals("购买成功", AppSession.toast());
        assertEquals("100", Accounts.user(me).get("balance"));
        assertEquals(1, Accounts.listField(Accounts.user(me), "horses").size());
    }

    @Test
    public void itemExpiryTipRemembersNotTodayAndRenewOpensMyItems() throws Exception {
        home = AppSession.login();
        // The tip screen is routed with a null intent; it needs no extras.
        Activity tip = route("DAOJUTIPACTIVITY", null);
        // Tapping the "not today" row is stored in the DaoJuCheck cache, which is read back
        // through the application.
        tip.findViewById(R.id.checktodayLL).performClick();
        assertFalse(DaoJuCheck.getCache(home.getApplication()).needCheck());
        // The renew button both starts My items and finishes the tip screen; both effects are
        // checked.
        tip.findViewById(R.id.tv_xufei).performClick();
        assertEquals(MyDaoJuActivity.class.getName(), AppSession.nextScreen(tip).getComponent().getClassName());
        assertTrue(tip.isFinishing());
    }
    @Test
    public void emoticonPackFromTheShopsListIsBoughtWithTheBalanceAndRefusedWhenShort() throws Exception {
        home = AppSession.login();
        // The shop list is fetched directly with the logged-in user's token, so the test buys the
        // same first pack the server lists.
        String shopList = java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(java.net.URI.create(
                "http://main-host.example/v6/emoticon/shopList?token=" + UserCache.getInstance().getCache().token)).build(),
                java.net.http.HttpResponse.BodyHandlers.ofString()).body();
        // Gson maps the body onto EmoticonResponse; get(0) throws if the server lists no packs.
        EmoticonItem pack = new com.google.gson.Gson().fromJson(shopList, EmoticonResponse.class).data.get(0);
        // opened as the shop list's cell opens it
        Activity show = AppSession.open(new Intent(home, EmoticonListShowActivity.class).putExtra("data", pack));
        // Waits until both the pack's name and the buy label are shown, so the button is in its
        // buy state before it is clicked.
        AppSession.waitFor(() -> pack.name.equals(((TextView) show.findViewById(R.id.tv_name)).getText().toString()) && "购买".equals(((TextView) show.findViewById(R.id.tv_buy)).getText().toString()));
        assertEquals(pack.name, ((TextView) show.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("购买", ((TextView) show.findViewById(R.id.tv_buy)).getText().toString());
        show.findViewById(R.id.tv_buy).performClick();
        // Tapping buy starts BuyEmoticonActivity; nextScreen with the class picks that intent and
        // open builds it.
        Activity buy = AppSession.open(AppSession.nextScreen(show, BuyEmoticonActivity.class));
        // The price is a string on the pack and is compared as text with the screen's price field.
        AppSession.waitFor(() -> pack.price.equals(((TextView) buy.findViewById(R.id.tv_price)).getText().toString()));
        assertEquals(pack.price, ((TextView) buy.findViewById(R.id.tv_price)).getText().toString());
        ShadowToast.reset();
        buy.findViewById(R.id.tv_submit).performClick();
        assertEquals("余额不足", AppSession.toast());

        String me = UserCache.getInstance().getCache().userid;
        // The price is parsed as a long and 100 is added, so the purchase leaves exactly 100. For
        // example, a price of "50" adds 150.
        Accounts.addBalance(me, Long.parseLong(pack.price) + 100);
        ShadowToast.reset();
        buy.findViewById(R.id.tv_submit).performClick();
        assertEquals("购买成功", AppSession.toast());
        assertEquals("100", Accounts.user(me).get("balance"));
        // After the purchase the pack's id is in the user's emoticon_ids on the server.
        assertTrue(Accounts.ids(Accounts.user(me), "emoticon_ids").contains(pack.id));
    }

    /** The hide state the server confirmed, as the app hears it. */
    public static class HideHeard {
        /**
         * Incremented on the main thread by onHide and read in the conditions polled by waitFor;
         * volatile makes each new count visible to that read.
         */
        volatile int count;

        /**
         * EventBus delivers each WelcomeHideData on the main thread, and each delivery counts
         * once.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onHide(WelcomeHideData data) {
            count++;
        }
    }

    /** My items' hide switch saves each toggle of the user's, the one after a confirmed save too. */
    @Test
    public void myItemsHideSwitchSavesEveryToggle() throws Exception {
        home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        HideHeard heard = new HideHeard();
        // Registered before any toggle so that no confirmation event is missed; the count starts
        // at zero.
        EventBus.getDefault().register(heard);
        // The Dart side's to_function call with the prop function starts My items, which
        // nextScreen then picks by class.
        AppSession.dart("to_function", AppSession.function("prop"));
        Activity items = AppSession.open(AppSession.nextScreen(home, MyDaoJuActivity.class));
        // The switch appears only once the screen has loaded, so the test waits for it before
        // casting.
        assertTrue(AppSession.waitFor(() -> items.findViewById(R.id.sb_hide) != null));
        CompoundButton hide = items.findViewById(R.id.sb_hide);
        hide.performClick();
        // The first toggle's confirmed save gives a count of 1 and yinshen "1". The second toggle
        // must save again after that confirmation, giving a count of 2 and yinshen "0".
        assertTrue(AppSession.waitFor(() -> heard.count == 1));
        assertEquals("1", Accounts.user(me).get("yinshen"));
        hide.performClick();
        assertTrue(AppSession.waitFor(() -> heard.count == 2));
        assertEquals("0", Accounts.user(me).get("yinshen"));
        EventBus.getDefault().unregister(heard);
    }
}
