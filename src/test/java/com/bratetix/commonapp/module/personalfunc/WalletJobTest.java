/*
 * Tests the wallet-related personal functions from a logged-in user's main screen: the recharge
 * list and its clause, Dart-started payments, level, live time, the VIP shop, items, Blue V
 * upload, guards, the bill, and mounts with their renewal. Each test logs in, stores the home
 * screen in the field, and opens functions through function, which sends the same message Dart
 * sends. Server state is seeded through Accounts or through plain HTTP calls with server, acting
 * as another client. Results are read from views, toasts and events heard on the home event
 * channel.
 */
package com.bratetix.commonapp.module.personalfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.personalfunc.balance.MyBalanceActivity;
import com.bratetix.commonapp.module.personalfunc.level.MyLevelActivity;
import com.bratetix.commonapp.module.personalfunc.livetime.MyLiveTimeActivity;
import com.bratetix.commonapp.widget.activity.pay.PayChooseActivity;
import com.bratetix.commonapp.widget.activity.web.WebActivity;

import io.flutter.plugin.common.EventChannel;

import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Accounts;

/** The wallet's jobs, from the main screen of a user logged in through the app's login. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobTest {
    /**
     * Set by each test from its login. function opens screens from it, so it must be assigned
     * before function is called.
     */
    private Activity home;

    /** Each test starts from a new install: no saved user, no screens of an earlier test listening, no toast. */
    @Before
    public void setUp() throws Exception {
        AppSession.newInstall();
    }

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** The personal function list's item with this tag, as the Dart side sends it. */
    private Activity function(String tag) throws Exception {
        // Builds the nested map Dart sends, with info inside args, name repeating the tag and an
        // empty url.
        Map<String, Object> info = new HashMap<>();
        info.put("tag", tag);
        info.put("name", tag);
        info.put("url", "");
        Map<String, Object> args = new HashMap<>();
        args.put("info", info);
        AppSession.dart("to_function", args);
        // Gives the screen started next from home, already opened.
        return AppSession.open(AppSession.nextScreen(home));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts a view shows, itself and all below it. */
    private static List<String> views(View view) {
        // Walks depth first, parent before children, so texts come in nesting order. A view that
        // is neither a TextView nor a ViewGroup adds nothing.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(views(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static String server(String path) throws Exception {
        // Sends a GET to the test host and returns the body without checking the status code,
        // acting as a client outside the app.
        return java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(java.net.URI.create("http://main-host.example/" + path)).build(),
                java.net.http.HttpResponse.BodyHandlers.ofString()).body();
    }

    @Test
    public void rechargeListGoesToWeChatWhichTellsNotPaid() throws Exception {
        home = AppSession.login();
        Activity balance = function("account");
        assertTrue(balance instanceof MyBalanceActivity);
        androidx.recyclerview.widget.RecyclerView list = balance.findViewById(R.id.rv_list);
        // The wait's result is not asserted here; the next line fails if no row came.
        AppSession.waitFor(() -> list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals("60", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());

        balance.findViewById(R.id.tv_confirm).performClick();
        Intent pay = AppSession.nextScreen(balance);
        // With the clause left as it starts, confirming starts the pay chooser, and opening the
        // chooser shows the not-paid toast.
        assertEquals(PayChooseActivity.class.getName(), pay.getComponent().getClassName());
        ShadowToast.reset();
        AppSession.open(pay);
        assertEquals("支付未完成", AppSession.toast());
    }

    @Test
    public void rechargeNeedsTheClauseAgreed() throws Exception {
        home = AppSession.login();
        Activity balance = function("account");
        AppSession.waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) balance.findViewById(R.id.rv_list)).getChildCount() > 0);
        // One tap on the clause mark leaves it not agreed, so it starts agreed.
        balance.findViewById(R.id.iv_clause_status).performClick();
        ShadowToast.reset();
        balance.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请先阅读并同意充值协议", AppSession.toast());
        // Drains every started screen, so a pay chooser started anywhere before or after the toast
        // would still be caught.
        for (Intent next; (next = org.robolectric.Shadows.shadowOf(balance).getNextStartedActivity()) != null; ) {
            assertNotEquals(PayChooseActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void flutterPayGoesToAlipayWhichAnswersNotPaidToTheUserAndDart() throws Exception {
        home = AppSession.login();
        // Listened to before the pay call, so events sent during that call are caught.
        List<Object> dartHeard = dartHears();
        Map<String, Object> info = new HashMap<>();
        info.put("type", "alipay");
        info.put("pay_type", Map.of("androidalitype", "sdk", "androidwxtype", "sdk"));
        info.put("money", Map.of("id", "6", "money", "6"));
        ShadowToast.reset();
        MethodChannel.Reply reply = AppSession.dart("app_pay", Map.of("info", info));
        assertEquals("支付未完成", AppSession.toast());
        // The call gets an answer instead of being left pending.
        assertTrue(reply.toString(), reply.answered);
        Map<String, String> told = new HashMap<>();
        told.put("action", "paySuccess");
        told.put("type", "0");
        // paySuccess with type 0 is the event Dart gets for a payment not made. The HashMap equals
        // the sent map by contents.
        assertTrue(dartHeard.toString(), dartHeard.contains(told));
    }

    @Test
    public void flutterPayGoesToWeChatWhichAnswersNotPaidToTheUserAndDart() throws Exception {
        home = AppSession.login();
        List<Object> dartHeard = dartHears();
        Map<String, Object> info = new HashMap<>();
        info.put("type", "wx");
        info.put("pay_type", Map.of("androidalitype", "sdk", "androidwxtype", "sdk"));
        info.put("money", Map.of("id", "6", "money", "6"));
        ShadowToast.reset();
        AppSession.dart("app_pay", Map.of("info", info));
        // No WeChat takes the order: the user and Dart hear it is not paid.
        assertEquals("支付未完成", AppSession.toast());
        // Here the event is awaited rather than checked at once.
        assertTrue(dartHeard.toString(), AppSession.waitFor(() -> dartHeard.contains(Map.of("action", "paySuccess", "type", "0"))));
    }

    @Test
    public void flutterH5PayWithoutWeChatTellsNotPaid() throws Exception {
        home = AppSession.login();
        Map<String, Object> info = new HashMap<>();
        info.put("type", "wx");
        // h5 pay types send the payment to a web page instead of an SDK.
        info.put("pay_type", Map.of("androidalitype", "h5", "androidwxtype", "h5"));
        info.put("money", Map.of("id", "6", "money", "6"));
        AppSession.dart("app_pay", Map.of("info", info));
        Activity web = AppSession.open(AppSession.nextScreen(home, WebActivity.class));
        // The WebView is the first child of the webView container.
        android.webkit.WebView page = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
        ShadowToast.reset();
        // The charge page sends the user on to WeChat, which is not installed: as on a phone, no app takes the link.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves an intent, so the toast must come from the page client's own handling of the
        // link.
        org.robolectric.Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=wx1");
        assertEquals("支付未完成", AppSession.toast());
    }

    /** What the Dart side hears on the home's event channel. */
    private static List<Object> dartHears() {
        List<Object> heard = new ArrayList<>();
        // Listens with null arguments. The error and end callbacks are left empty, so only
        // successful events are kept, in a list that is filled in place and not synchronized.
        EventChannel.listenFromDart("com.flutter.blindbox/home", null, new EventChannel.EventSink() {
            public void success(Object event) {
                heard.add(event);
            }

            public void error(String code, String message, Object details) {
            }

            public void endOfStream() {
            }
        });
        return heard;
    }

    @Test
    public void levelShowsTheUsersLevel() throws Exception {
        home = AppSession.login();
        Activity level = function("level");
        assertTrue(level instanceof MyLevelActivity);
        android.view.ViewGroup cards = level.findViewById(R.id.myLevelView);
        // The level card's text is awaited and then asserted, since the wait's result is not
        // checked.
        AppSession.waitFor(() -> views(cards).contains("用户等级 Lv.1"));
        assertTrue(views(cards).contains("用户等级 Lv.1"));
    }

    @Test
    public void liveTimeSumsTheUsersSessions() throws Exception {
        home = AppSession.login();
        // Times are in seconds. A session of 3725 s ending now is 3600 + 120 + 5, so one hour, two
        // minutes and five seconds, shown as 1时2分5秒.
        long now = System.currentTimeMillis() / 1000;
        Accounts.addLiveSession(UserCache.getInstance().getCache().userid, now - 3725, now);
        Activity live = function("livetime");
        assertTrue(live instanceof MyLiveTimeActivity);
        AppSession.waitFor(() -> "1时2分5秒".equals(text(live, R.id.tv_history_time)));
        assertEquals("1时2分5秒", text(live, R.id.tv_history_time));
    }

    @Test
    public void vipIsBoughtWithTheBalanceAndRefusedWhenShort() throws Exception {
        home = AppSession.login();
        ShadowToast.reset();
        Activity shop = function("propmall");
        // The VIP shows 300, and the first tap is refused because the balance is short. After 500
        // is added, the buy leaves 200, the 500 less 300, if the new user started at 0.
        AppSession.waitFor(() -> "300".equals(text(shop, R.id.tv_shouyue)));
        assertEquals("300", text(shop, R.id.tv_shouyue));
        shop.findViewById(R.id.tv_kaitong).performClick();
        assertEquals("余额不足", AppSession.toast());

        String me = UserCache.getInstance().getCache().userid;
        Accounts.addBalance(me, 500);
        ShadowToast.reset();
        shop.findViewById(R.id.tv_kaitong).performClick();
        assertTrue(AppSession.toast(), AppSession.toast().startsWith("购买成功"));
        assertEquals("200", Accounts.user(me).get("balance"));
    }

    @Test
    public void myItemsOpenMyNumbers() throws Exception {
        home = AppSession.login();
        Activity items = function("prop");
        items.findViewById(R.id.lianghaoLL).performClick();
        Activity numbers = AppSession.open(AppSession.nextScreen(items));
        // The number screen shows the user's own number from the cache.
        AppSession.waitFor(() -> java.util.Objects.equals(UserCache.getInstance().getCache().usernumber, text(numbers, R.id.tv_my_lh_name)));
        assertEquals(UserCache.getInstance().getCache().usernumber, text(numbers, R.id.tv_my_lh_name));
    }

    @Test
    public void blueVSendsTheUploadedVideoForReview() throws Exception {
        home = AppSession.login();
        Activity blueV = function("lan_v");
        blueV.findViewById(R.id.btn_start_video_auth).performClick();
        // The local video choice starts a picker for a result, which the test answers itself.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_local_video).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(blueV).getNextStartedActivityForResult();
        java.io.File video = java.io.File.createTempFile("lanv", ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ArrayList<String> videos = new ArrayList<>();
        videos.add(video.getPath());
        ShadowToast.reset();
        // Answers the picker with one temporary file in VIDEOS. Passing the picker's own intent
        // with RESULT_OK lets the Blue V page take it as that pick's result.
        org.robolectric.Shadows.shadowOf(blueV).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("VIDEOS", videos));
        AppSession.waitFor(() -> ShadowToast.showedToast("申请已提交，等待审核"));
        assertTrue(ShadowToast.showedToast("视频上传成功"));
        assertTrue(ShadowToast.showedToast("申请已提交，等待审核"));
    }

    @Test
    public void guardIsBoughtWithTheBalanceOnTheAnchorsPageAndListedInMyOrganizations() throws Exception {
        home = AppSession.login();
        // Element 0 of a peer is used as its user id, and element 1 elsewhere as its token.
        String anchorId = AppSession.peer("13911112222")[0];
        String anchorName = (String) Accounts.user(anchorId).get("nickname");
        Intent user = new Intent();
        user.putExtra("USERID", anchorId);
        com.bratetix.commonapp.router2.ActivityRouter.getActivity("OTOUSERINFOACTIVITY").startActivity(home, user); // as the one-to-one tiles do
        Activity page = AppSession.open(AppSession.nextScreen(home));
        android.view.ViewGroup guards = page.findViewById(R.id.ugListView);
        // The open-guard button is the last child of the guard list, so the list is taken as
        // loaded only when that child is a TextView with this label.
        AppSession.waitFor(() -> guards.getChildCount() > 0 && guards.getChildAt(guards.getChildCount() - 1) instanceof TextView
                && "开通守护".equals(((TextView) guards.getChildAt(guards.getChildCount() - 1)).getText().toString()));
        View open = guards.getChildAt(guards.getChildCount() - 1);
        assertEquals("开通守护", ((TextView) open).getText().toString());
        open.performClick();
        Activity guard = AppSession.open(AppSession.nextScreen(page));
        AppSession.waitFor(() -> anchorName.equals(text(guard, R.id.tv_nickname)));
        assertEquals(anchorName, text(guard, R.id.tv_nickname));
        ShadowToast.reset();
        guard.findViewById(R.id.tv_open).performClick();
        // Refused while the balance is short; the 3000 added next pays for the guard.
        assertEquals("余额不足", AppSession.toast());

        Accounts.addBalance(UserCache.getInstance().getCache().userid, 3000);
        ShadowToast.reset();
        guard.findViewById(R.id.tv_open).performClick();
        assertTrue(AppSession.toast(), AppSession.toast().startsWith("开通成功"));
        AppSession.waitFor(() -> text(guard, R.id.tv_expire).startsWith("守护至"));
        assertTrue(text(guard, R.id.tv_expire).startsWith("守护至"));

        Activity organizations = function("myjoin");
        // The second page of the banner's pager holds the fan group list.
        androidx.viewpager.widget.ViewPager pager = ((lib.viewpager.banner.ConvenientBanner) organizations.findViewById(R.id.cb_fragment)).getViewPager();
        // the list's first row is its loading row until the server's answer: wait for the guarded anchor's row
        assertTrue(AppSession.waitFor(() -> {
            // Child 1 exists only once the pager has made at least two pages.
            if (pager.getChildCount() < 2) {
                return false;
            }
            // Laid out on each check so that RecyclerView binds the rows before they are read.
            androidx.recyclerview.widget.RecyclerView list = laidOut(pager.getChildAt(1).findViewById(R.id.rv_list));
            TextView name = list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.tv_name);
            return name != null && anchorName.equals(name.getText().toString());
        }));
        androidx.recyclerview.widget.RecyclerView fanGroups = pager.getChildAt(1).findViewById(R.id.rv_list);
        // Only one fan group row: the single guarded anchor.
        assertEquals(1, fanGroups.getAdapter().getItemCount());
        TextView renew = fanGroups.getChildAt(0).findViewById(R.id.tv_renew);
        assertEquals("续费", renew.getText().toString());
        renew.performClick();
        // Renewing opens the anchor's room, passing the anchor's haoma as ROOMNUMBER.
        assertEquals(Accounts.user(anchorId).get("haoma"), AppSession.nextScreen(organizations).getStringExtra("ROOMNUMBER"));
    }

    @Test
    public void billListsTheGiftsSentToTheUser() throws Exception {
        home = AppSession.login();
        String[] fan = AppSession.peer("13911113333");
        // The fan gets 100 to pay for gift 2, one piece, sent by a server call to the logged-in
        // user.
        Accounts.addBalance(fan[0], 100);
        server("v6/person/sendgift?token=" + fan[1] + "&giftid=2&giftnum=1&touserid=" + UserCache.getInstance().getCache().userid);
        Activity balance = function("account");
        balance.findViewById(R.id.tv_bill).performClick();
        Activity bill = AppSession.open(AppSession.nextScreen(balance));
        // Awaited until there are more than two tabs, so index 2 exists.
        AppSession.waitFor(() -> ((android.view.ViewGroup) bill.findViewById(R.id.ll_tabs)).getChildCount() > 2);
        android.view.ViewGroup tabs = bill.findViewById(R.id.ll_tabs);
        assertEquals("收到的礼物", ((TextView) tabs.getChildAt(2)).getText().toString());
        // The first tab is selected at the start; the received-gifts tab is then tapped.
        assertTrue(tabs.getChildAt(0).isSelected());
        tabs.getChildAt(2).performClick();
        AppSession.waitFor(() -> !views(bill.findViewById(R.id.rv_list)).isEmpty());
        List<String> rows = views(bill.findViewById(R.id.rv_list));
        assertEquals(1, rows.size());
        // The single text must start with the sender's nickname, then 100 between spaces.
        assertTrue(rows.get(0), rows.get(0).startsWith(Accounts.user(fan[0]).get("nickname") + " 100 "));
    }

    /** Lays a list out as its screen would, so that RecyclerView creates and binds its rows. */
    private static androidx.recyclerview.widget.RecyclerView laidOut(androidx.recyclerview.widget.RecyclerView list) {
        // 4000 px tall so that every row of these short lists fits, and RecyclerView creates and
        // binds them all.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void myMountsShowTheMountsBoughtInTheirRows() throws Exception {
        home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        Accounts.addBalance(me, 2500);
        for (String horse : new String[]{"1", "2"}) { // as the mount shop buys them for the user's own number
            // Each buy is charged to the balance, and the 2500 added pays for both.
            server("v6/horse/buy/" + horse + "?token=" + UserCache.getInstance().getCache().token + "&bb_id=" + Accounts.user(me).get("haoma"));
        }
        Activity items = function("prop");
        items.findViewById(R.id.zuojiaLL).performClick();
        Activity mounts = AppSession.open(AppSession.nextScreen(items));
        androidx.recyclerview.widget.RecyclerView list = mounts.findViewById(R.id.rv_zuojialist);
        // The adapter count is awaited first; the layout afterwards creates the two rows.
        assertTrue(AppSession.waitFor(() -> list.getAdapter().getItemCount() == 2));
        laidOut(list);
        assertEquals(2, list.getChildCount());
        assertEquals("跑车", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("游艇", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tv_indate)).getText().toString().startsWith("有效期至："));
    }

    @Test
    public void balanceNamesTheCoinsAsTheLaunchConfigDoes() throws Exception {
        // Set before login so that the launch config the app loads carries this coin name.
        Accounts.SETTINGS.put("money_name", "星币");
        home = AppSession.login();
        Activity balance = function("account");
        assertEquals("星币", text(balance, R.id.tv_balancename));
        assertEquals("充值星币", text(balance, R.id.tv_listtitle));
        View payType = balance.findViewById(R.id.payTypeView);
        AppSession.waitFor(payType::isShown);
        assertEquals("1元=10星币", ((TextView) payType.findViewById(R.id.tv_pay_bili)).getText().toString()); // the config's RMB_XNB
    }

    /** Taps the first mount's 续费 and confirms it; gives the toast. */
    private static String renew(androidx.recyclerview.widget.RecyclerView list) throws Exception {
        ShadowToast.reset();
        list.getChildAt(0).findViewById(R.id.tv_renew).performClick();
        // Confirms through the yes button of the dialog the renew tap opens.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        return AppSession.toast();
    }

    private static String indate(androidx.recyclerview.widget.RecyclerView list) {
        // Lays the list out first so that the first row exists, then reads its expiry.
        return ((TextView) laidOut(list).getChildAt(0).findViewById(R.id.tv_indate)).getText().toString();
    }

    @Test
    public void mountIsRenewedWithTheBalanceAndRefusedWhenShort() throws Exception {
        home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        Accounts.addBalance(me, 500);
        server("v6/horse/buy/1?token=" + UserCache.getInstance().getCache().token + "&bb_id=" + Accounts.user(me).get("haoma")); // a month of the 跑车 (500)
        Activity items = function("prop");
        items.findViewById(R.id.zuojiaLL).performClick();
        Activity mounts = AppSession.open(AppSession.nextScreen(items));
        androidx.recyclerview.widget.RecyclerView list = mounts.findViewById(R.id.rv_zuojialist);
        assertTrue(AppSession.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // A one-month buy sets expiry 30 days from today, and LocalDate prints in the yyyy-MM-dd
        // form the row must show.
        java.time.LocalDate bought = java.time.LocalDate.now().plusDays(30);
        assertEquals("有效期至：" + bought, indate(list));

        // Refused at first, since the 500 added went on the buy. Another 500 pays the renewal,
        // which adds 30 days to the old expiry and not to today, so the date becomes today + 60
        // and the balance 0.
        assertEquals("余额不足", renew(list));
        Accounts.addBalance(me, 500);
        assertEquals("续费成功", renew(list));
        String renewed = "有效期至：" + bought.plusDays(30);
        AppSession.waitFor(() -> renewed.equals(indate(list)));
        assertEquals(renewed, indate(list));
        assertEquals("0", Accounts.user(me).get("balance"));
    }
}
