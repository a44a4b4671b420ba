/*
 * Tests the income and skills screens that the personal functions open. For income, a gift of 50
 * and a paid post that a fan buys are recorded on the server through direct HTTP calls. The test
 * then opens the income screen and checks the total and both records, most recent first. For
 * skills, adding one without a price must be refused by the server, and adding one with a price
 * must list it. laidOut gives a RecyclerView a phone-sized layout pass so its rows exist to
 * inspect, and post sends a form with a token and reads one field of the JSON answer.
 */
package com.bratetix.commonapp.module.personalfunc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.router.screens.MyShouYiActivity;
import com.bratetix.commonapp.router.screens.MySkillListActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.Accounts;
import server.Posts;

/** My income ("income", MYSHOUYIACTIVITY) and my skills ("skilledit", MYSKILLLISTACTIVITY), opened from the personal functions. */
@RunWith(RobolectricTestRunner.class)
public class IncomeSkillsJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void incomeShowsTheGiftAndThePaidPostTheUserReceived() throws Exception {
        Activity home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        // Element 0 is used as the fan's id and element 1 as the fan's token.
        String[] fan = AppSession.peer("13800002601");
        Accounts.addGift(fan[0], me, 50); // a gift sent to the user in his room, as the room records it
        // Creates a paid post ("notfree" 1) as the app's user, with that user's token, and gives
        // back its id.
        String post = post("v6/post", UserCache.getInstance().getCache().token, new FormBody.Builder().add("content", "付费视频").add("video_address", "v.mp4").add("notfree", "1"), "id");
        // The fan is funded with exactly the post's cost so the purchase below can be paid.
        Accounts.addBalance(fan[0], Posts.PAID_POST_COST);
        // The fan buys with his own token. The api_code answer is not checked here; the income
        // assertions show whether the purchase went through.
        post("v6/buy/photo", fan[1], new FormBody.Builder().add("photoid", post), "api_code");

        AppSession.dart("to_function", AppSession.function("income"));
        Activity income = AppSession.open(AppSession.nextScreen(home, MyShouYiActivity.class));
        RecyclerView pages = income.findViewById(R.id.rv_pages);
        // One page, holding two records: the gift and the purchase.
        assertTrue(AppSession.waitFor(() -> laidOut(pages).getChildCount() == 1
                && ((LinearLayout) pages.getChildAt(0).findViewById(R.id.ll_records)).getChildCount() == 2));
        // The total is 50 for the gift plus the post's cost.
        assertEquals("累计收益：" + (50 + Posts.PAID_POST_COST), ((TextView) pages.getChildAt(0).findViewById(R.id.tv_total)).getText().toString());
        LinearLayout records = pages.getChildAt(0).findViewById(R.id.ll_records);
        String fanName = (String) Accounts.user(fan[0]).get("nickname");
        // The purchase, made last, is the first record; each record is "name type +amount "
        // followed by more text.
        assertTrue(((TextView) records.getChildAt(0)).getText().toString().startsWith(fanName + " 付费动态 +" + Posts.PAID_POST_COST + " "));
        assertTrue(((TextView) records.getChildAt(1)).getText().toString().startsWith(fanName + " 礼物 +50 "));
    }

    @Test
    public void aSkillAddedShowsInMySkills() throws Exception {
        Activity home = AppSession.login();
        AppSession.dart("to_function", AppSession.function("skilledit"));
        Activity skills = AppSession.open(AppSession.nextScreen(home, MySkillListActivity.class));
        RadioGroup types = skills.findViewById(R.id.rg_types);
        RecyclerView list = skills.findViewById(R.id.rv_list);
        // Three type buttons and a set adapter mean both the skill types and the list have loaded.
        assertTrue(AppSession.waitFor(() -> types.getChildCount() == 3 && list.getAdapter() != null));

        types.getChildAt(0).performClick();
        // The first type is added with no price typed.
        skills.findViewById(R.id.tv_add).performClick(); // no price: the server refuses it
        assertTrue(AppSession.waitFor(() -> ShadowToast.showedToast("价格必须大于0")));
        // The second type is picked, with a price of 20, and added.
        types.getChildAt(1).performClick();
        ((EditText) skills.findViewById(R.id.et_price)).setText("20");
        skills.findViewById(R.id.tv_add).performClick();
        assertTrue(AppSession.waitFor(() -> AppSession.shows(laidOut(list), "游戏陪玩")));
        assertTrue(AppSession.shows(list, "20金币/次"));
        assertTrue(AppSession.shows(list, UserCache.getInstance().getCache().nickname));
        // No row shows "唱歌", so the refused add left nothing in the list.
        assertFalse(AppSession.shows(list, "唱歌"));
    }

    /** The list laid out on a phone's screen, its rows made as RecyclerView makes them. */
    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 1080 by 1920 measure and layout makes the RecyclerView create child views for
        // its items; without a layout pass it has no children to count or search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Posts a form with the token to the stand-in, gives the answer's field. */
    private static String post(String path, String token, FormBody.Builder form, String field) throws Exception {
        // The token is added to the caller's form, and the path is appended to the app's own API
        // base URL.
        Request request = new Request.Builder().url(ApiUrls.apiBaseUrl + path).post(form.add("token", token).build()).build();
        try (Response answer = new OkHttpClient().newCall(request).execute()) {
            // If the answer lacks the field, get gives null and the call throws, failing the test.
            return JsonParser.parseString(answer.body().string()).getAsJsonObject().get(field).getAsString();
        }
    }
}
