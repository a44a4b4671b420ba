/*
 * Drives the app's mall bottom bar inside Robolectric and checks where tabs 3 and 4 lead, using
 * AppSession to log in, follow each started screen and poll for asynchronous results. Server state
 * comes from two sides: Skills.TYPES is filled in directly, and skills are offered through real
 * HTTP calls to v6/skill/apply. mall() is the shared entry step. Every test calls it after login,
 * and rows() lays a RecyclerView out so its children exist to be read. Each user array holds the
 * account id at index 0 and the token at index 1.
 */
package com.bratetix.commonapp.module.yushang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.personal.PersonalFlutterActivity;
import com.bratetix.commonapp.module.skilluser.SkillUserMainActivity;
import com.bratetix.commonapp.router.screens.SkillTypeUsersActivity;
import com.bratetix.commonapp.router.screens.SkillTypesMoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.Accounts;
import server.Skills;

/** The bottom bar of the mall (the Flutter home's tab 1): its tabs 3 and 4, the personal page and the skill users by type. */
@RunWith(RobolectricTestRunner.class)
public class BottomTabsJobTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, even one whose assertion failed, so no session carries
        // into the next test.
        AppSession.stop();
    }

    private static String text(View view, int id) {
        // Casts without a check, so an id whose view is not a TextView throws ClassCastException
        // rather than failing an assertion.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The mall, opened from the Flutter home's tab 1. */
    private static Activity mall(Activity home) throws Exception {
        // Sends the Flutter home's tab call with index 1, which the app answers by starting the
        // mall screen read on the next line.
        AppSession.dart("onTabs", Map.of("index", 1));
        Activity mall = AppSession.open(AppSession.nextScreen(home, YuShangMainActivity.class));
        View bar = mall.findViewById(R.id.mainBottom);
        assertTrue(bar.findViewById(R.id.tab0).isSelected());
        assertEquals("商城", text(bar, R.id.tab0));
        return mall;
    }

    /** Lays out a list's rows as RecyclerView does on a screen. */
    private static RecyclerView rows(RecyclerView list) {
        // A RecyclerView creates child views only when it is measured and laid out, so without
        // these two calls getChildAt returns null. Both sizes are EXACTLY, giving a 1080 by 3000
        // pixel area, which is tall enough for every row these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    @Test
    public void tab3OfTheMallsBarOpensThePersonalPage() throws Exception {
        Activity mall = mall(AppSession.login());
        mall.findViewById(R.id.mainBottom).findViewById(R.id.tab3).performClick();
        Activity personal = AppSession.open(AppSession.nextScreen(mall));
        assertEquals(PersonalFlutterActivity.class, personal.getClass());
        View bar = personal.findViewById(R.id.mainBottom_B);
        assertTrue(bar.findViewById(R.id.tab3).isSelected());
        assertEquals("我的", text(bar, R.id.tab3));
    }

    @Test
    public void tab4ListsTheSkillTypesAndTheUsersOfOne() throws Exception {
        String[] singer = AppSession.peer("13900002701");
        String[] player = AppSession.peer("13900002702");
        for (String name : new String[]{"舞蹈", "绘画", "摄影", "健身", "书法", "乐器"}) {
            // Each key is the map's current size plus one, so new types take the ids after the
            // existing ones. The test later expects nine types in all, which means three were
            // there already and 舞蹈 gets id "4".
            Skills.TYPES.put(String.valueOf(Skills.TYPES.size() + 1), name); // as the server's admin would
        }
        // The singer offers type "1", which is the type the 唱歌 page below is expected to list, at
        // 30 coins.
        applySkill(singer, "1", "30");
        applySkill(player, "2", "50");
        Activity mall = mall(AppSession.login());
        mall.findViewById(R.id.mainBottom).findViewById(R.id.tab4).performClick();
        Activity skills = AppSession.open(AppSession.nextScreen(mall));
        assertEquals(SkillUserMainActivity.class, skills.getClass());
        assertTrue(skills.findViewById(R.id.mainBottom).findViewById(R.id.tab4).isSelected());

        // seven of the nine types, then "more"
        RecyclerView types = skills.findViewById(R.id.skillTypesView);
        // Eight items are seven types plus the 更多 cell. The adapter is filled after the server
        // answers, so the count is polled rather than read once.
        assertTrue(AppSession.waitFor(() -> types.getAdapter().getItemCount() == 8));
        rows(types);
        assertEquals("更多", text(types.getChildAt(7), R.id.tv_name));
        types.getChildAt(7).performClick();
        Activity more = AppSession.open(AppSession.nextScreen(skills, SkillTypesMoreActivity.class));
        RecyclerView all = rows(more.findViewById(R.id.rv_list));
        assertEquals(9, all.getChildCount());
        // The last row is 乐器, the last type added, and the first row is 唱歌, so the full list keeps
        // the id order.
        assertEquals("乐器", text(all.getChildAt(8), R.id.tv_name));
        assertEquals("唱歌", text(all.getChildAt(0), R.id.tv_name));

        AppSession.settle(6); // a user's next tap, after the half second the cells' click filter drops
        all.getChildAt(0).performClick();
        Activity singers = AppSession.open(AppSession.nextScreen(more, SkillTypeUsersActivity.class));
        assertEquals("唱歌", text(singers.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView users = singers.findViewById(R.id.rv_list);
        // rows() is called inside the poll so each attempt lays out rows that arrived since the
        // last one. Requiring tv_price as well waits for a row bound with a user, not just any
        // child.
        assertTrue(AppSession.waitFor(() -> rows(users).getChildAt(0) != null && users.getChildAt(0).findViewById(R.id.tv_price) != null));
        // Only the singer offered type 1, so exactly one row is expected. The player offered type
        // 2 and must not appear.
        assertEquals(1, users.getChildCount());
        assertEquals(Accounts.user(singer[0]).get("nickname"), text(users.getChildAt(0), R.id.tv_name));
        assertEquals("30金币/次", text(users.getChildAt(0), R.id.tv_price));
        assertEquals("唱歌", text(users.getChildAt(0), R.id.tv_skill));
    }

    /** A user offers a skill from his own phone (v6/skill/apply). */
    private static void applySkill(String[] user, String type, String price) throws Exception {
        // The token goes in the form body here, while MallJobTest's publish sends it as a header.
        FormBody form = new FormBody.Builder().add("token", user[1]).add("skill_type", type).add("price", price).build();
        // The response is closed without being read. The tests check the offer only through what
        // the app lists afterwards.
        new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.apiBaseUrl + "v6/skill/apply").post(form).build()).execute().close();
    }

    @Test
    public void theNearTabLeavesTheTabsUsable() throws Exception {
        // Both location permissions are granted before any screen opens, so they are already held
        // when the near tab is clicked.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity mall = mall(AppSession.login());
        mall.findViewById(R.id.mainBottom).findViewById(R.id.tab4).performClick();
        Activity skills = AppSession.open(AppSession.nextScreen(mall, SkillUserMainActivity.class));
        skills.findViewById(R.id.tv_near).performClick();
        // Only tv_hot is polled. Once it is enabled, the other two tabs are checked at once.
        assertTrue(AppSession.waitFor(() -> skills.findViewById(R.id.tv_hot).isEnabled()));
        assertTrue(skills.findViewById(R.id.tv_new).isEnabled());
        assertTrue(skills.findViewById(R.id.tv_near).isEnabled());
    }

    /** With location allowed, the near tab lists its users (in the server's order, where the new tab gives the newest first). */
    @Test
    public void theNearTabListsItsUsersOnceLocationIsAllowed() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String[] first = AppSession.peer("13900002703");
        applySkill(first, "1", "30");
        applySkill(AppSession.peer("13900002704"), "2", "50");
        Activity mall = mall(AppSession.login());
        mall.findViewById(R.id.mainBottom).findViewById(R.id.tab4).performClick();
        Activity skills = AppSession.open(AppSession.nextScreen(mall, SkillUserMainActivity.class));
        RecyclerView users = skills.findViewById(R.id.rv_list);
        skills.findViewById(R.id.tv_new).performClick();
        // The player applied second, so under the new tab the 50 coin row comes first. The poll
        // keeps going until the list has been loaded.
        assertTrue(AppSession.waitFor(() -> "50金币/次".equals(firstPrice(users))));
        skills.findViewById(R.id.tv_near).performClick();
        // After the switch, the first row must change to the first applicant's 30 coins, which
        // shows that the near tab replaced the list.
        assertTrue(AppSession.waitFor(() -> "30金币/次".equals(firstPrice(users))));
    }

    /** The price on a list's first row, or null while it shows none. */
    private static String firstPrice(RecyclerView list) {
        // Lays the list out again on each call, so polling through this method sees rows that have
        // just arrived.
        View row = rows(list).getChildAt(0);
        TextView price = row == null ? null : row.findViewById(R.id.tv_price);
        return price == null ? null : price.getText().toString();
    }
}
