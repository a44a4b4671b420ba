package com.bratetix.commonapp.module.personalfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import server.Accounts;

/** The recharge's rate and the renewal of a mount, from the main screen of a user logged in through the app's login. */
@RunWith(RobolectricTestRunner.class)
public class WalletRenewJobTest {
    private Activity home;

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
        Map<String, Object> info = new HashMap<>();
        info.put("tag", tag);
        info.put("name", tag);
        info.put("url", "");
        Map<String, Object> args = new HashMap<>();
        args.put("info", info);
        AppSession.dart("to_function", args);
        return AppSession.open(AppSession.nextScreen(home));
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void payChoiceTellsTheRateTheChargesAreSoldAt() throws Exception {
        home = AppSession.login();
        Activity balance = function("account");
        RecyclerView list = balance.findViewById(R.id.rv_list);
        AppSession.waitFor(() -> list.getChildCount() > 0 && balance.findViewById(R.id.payTypeView).isShown());
        assertEquals("60", text(list.getChildAt(0), R.id.tv_money)); // 6元
        assertEquals("1元=10金币", text(balance.findViewById(R.id.payTypeView), R.id.tv_pay_bili));
    }

    /** The first mount row's end date, once the list is laid out as its screen would (RecyclerView binds its rows). */
    private static String indate(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return text(list.getChildAt(0), R.id.tv_indate);
    }

    /** Taps the row's 续费 and confirms it. */
    private static String renew(RecyclerView list) throws Exception {
        ShadowToast.reset();
        list.getChildAt(0).findViewById(R.id.tv_renew).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        return AppSession.toast();
    }

    @Test
    public void mountIsRenewedWithTheBalanceAndRefusedWhenShort() throws Exception {
        home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        Accounts.addBalance(me, 500);
        // a month of the 跑车 (500), as the mount shop buys it for the user's own number
        java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(java.net.URI.create("http://main-host.example/v6/horse/buy/1?token="
                + UserCache.getInstance().getCache().token + "&bb_id=" + Accounts.user(me).get("haoma"))).build(), java.net.http.HttpResponse.BodyHandlers.ofString());
        Activity items = function("prop");
        items.findViewById(R.id.zuojiaLL).performClick();
        Activity mounts = AppSession.open(AppSession.nextScreen(items));
        RecyclerView list = mounts.findViewById(R.id.rv_zuojialist);
        assertTrue(AppSession.waitFor(() -> list.getAdapter().getItemCount() == 1));
        String bought = LocalDate.now().plusDays(30).toString();
        assertEquals("有效期至：" + bought, indate(list));

        assertEquals("余额不足", renew(list));
        Accounts.addBalance(me, 500);
        assertEquals("续费成功", renew(list));
        String renewed = "有效期至：" + LocalDate.parse(bought).plusDays(30);
        AppSession.waitFor(() -> renewed.equals(indate(list)));
        assertEquals(renewed, indate(list));
        assertEquals("0", Accounts.user(me).get("balance"));
    }
}
