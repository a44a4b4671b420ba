/*
 * Checks the room charge screen against the fake server. Each test logs in, asks the Dart side to
 * run the roompaymode function, and opens the ShouFeiEditActivity that call starts. The show mode
 * is picked in the mode dialog, a price is typed and submitted, and the latest toast tells whether
 * the screen refused it or the server stored it. The first test then pauses and resumes the home
 * screen so the user cache is reloaded. It opens the screen again to check the stored price and
 * mode.
 */
package com.bratetix.commonapp.module.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.setting.shoufei.ShouFeiEditActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The room's charge mode and price (the "roompaymode" function), kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class RoomPriceJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void showPriceIsSavedAndAZeroPriceRefused() throws Exception {
        Activity home = AppSession.login();
        Map<String, Object> function = new HashMap<>();
        function.put("tag", "roompaymode");
        Map<String, Object> args = new HashMap<>();
        args.put("info", function);
        // The function map travels under the key info, the argument shape the to_function call is
        // given throughout these tests.
        AppSession.dart("to_function", args);
        Activity price = AppSession.open(AppSession.nextScreen(home, ShouFeiEditActivity.class));

        // per show: a price of 0 is refused on the screen
        price.findViewById(R.id.modeLL).performClick();
        // The mode chooser opens as a dialog, and the latest dialog is the one this tap just
        // opened.
        Dialog modes = ShadowDialog.getLatestDialog();
        modes.findViewById(R.id.tv_show).performClick();
        ((EditText) price.findViewById(R.id.tv_price_show)).setText("0");
        price.findViewById(R.id.iv_sumbit).performClick();
        // The refusal is asserted straight away, with no wait, so this toast comes from the screen
        // itself.
        assertEquals(price.getString(R.string.shoufei_mode_save_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.tv_price_show)).setText("30");
        price.findViewById(R.id.iv_sumbit).performClick();
        // A price of 30 goes to the server, and the success toast arrives only after its reply,
        // hence the wait.
        AppSession.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // back on the home, the user is read again; the screen opened anew shows what the server kept
        Instrumentation instrumentation = new Instrumentation();
        // Instrumentation calls the lifecycle methods directly. The wait below polls the cached
        // shoufei_price until the reload brings 30.
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnResume(home);
        AppSession.waitFor(() -> "30".equals(com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().shoufei_price));
        AppSession.dart("to_function", args);
        Activity again = AppSession.open(AppSession.nextScreen(home, ShouFeiEditActivity.class));
        // Both the price field and the mode label of the new screen come from the reloaded user.
        assertEquals("30", ((EditText) again.findViewById(R.id.tv_price_show)).getText().toString());
        assertEquals(again.getString(R.string.shoufei_mode_show), ((TextView) again.findViewById(R.id.tv_mode)).getText().toString());
    }

    @Test
    public void aDecimalShowPriceIsRefusedOnTheScreen() throws Exception {
        Activity home = AppSession.login();
        Map<String, Object> function = new HashMap<>();
        function.put("tag", "roompaymode");
        Map<String, Object> args = new HashMap<>();
        args.put("info", function);
        AppSession.dart("to_function", args);
        Activity price = AppSession.open(AppSession.nextScreen(home, ShouFeiEditActivity.class));
        price.findViewById(R.id.modeLL).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_show).performClick();
        ((EditText) price.findViewById(R.id.tv_price_show)).setText("1.5");
        price.findViewById(R.id.iv_sumbit).performClick();
        assertEquals(price.getString(R.string.shoufei_mode_save_tip), ShadowToast.getTextOfLatestToast());
    }
}
