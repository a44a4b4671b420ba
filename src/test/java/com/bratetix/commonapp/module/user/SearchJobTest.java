/*
 * Drives the search, visitor-log, filter-result and star-sign screens under Robolectric against a
 * server that other accounts change through Peer calls. Each test first logs the app user in with
 * AppSession.login and starts screens from the returned activity, either by router key or by a
 * plain intent. The started intent is taken with AppSession.nextScreen and brought up with
 * AppSession.open. What a screen shows is read as one string with Shown.texts or Shown.waitFor,
 * and the checks are contains and not-contains on that string.
 */
package com.bratetix.commonapp.module.user;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.chatgroup.AddFriendActivity;
import com.bratetix.commonapp.module.chatgroup.GroupChatJobTest;
import com.bratetix.commonapp.module.search.SearchParams;
import com.bratetix.commonapp.module.search.activity.SearchWithWordsActivity;
import com.bratetix.commonapp.module.befriend.fragment.recent.RecentCheckFragment;
import com.bratetix.commonapp.module.befriend.fragment.recent.RecentVisitorFragment;
import com.bratetix.commonapp.router2.ActivityRouter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Keyword search with hot words; visitors of the user's page. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void keywordSearchFindsUsersAndBecomesHotWord() throws Exception {
        Activity main = AppSession.login();
        // Two peers with different nicknames; only the first contains the word searched below, so
        // the result must list it and leave the other out.
        Peer.login("13911112222").call("v6/users/save", "nickname=星光主播");
        Peer.login("13911113333").call("v6/users/save", "nickname=路人");
        ActivityRouter.getActivity("HOMETOPRIGHTACTIVITY").start(main, null);
        Activity search = AppSession.open(AppSession.nextScreen(main));
        EditText edit = search.findViewById(R.id.et_search);
        edit.setText("星光");
        // Sending the IME search action to the field triggers the search, the way a keyboard's
        // search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // waitFor returns what is shown after up to 300 settles even if the name never appears, so
        // the assertion checks both names and prints the texts on failure.
        String shown = Shown.waitFor(search, "星光主播");
        assertTrue(shown, shown.contains("星光主播") && !shown.contains("路人"));

        // A second screen from the same key must show the searched word without anything typed, so
        // the earlier search is listed there.
        ActivityRouter.getActivity("HOMETOPRIGHTACTIVITY").start(main, null);
        String words = Shown.waitFor(AppSession.open(AppSession.nextScreen(main)), "星光");
        assertTrue(words, words.contains("星光"));
    }

    /** Add friend's search bar opens the word search. */
    @Test
    public void addFriendsSearchBarOpensTheWordSearch() throws Exception {
        Activity main = AppSession.login();
        // AddFriendActivity is opened by a direct intent, not by a router key.
        Activity add = AppSession.open(new Intent(main, AddFriendActivity.class));
        add.findViewById(R.id.searchLL).performClick();
        // Passes only if the click started a screen that nextScreen matches to
        // SearchWithWordsActivity.
        assertNotNull(AppSession.nextScreen(add, SearchWithWordsActivity.class));
    }

    /** Who visited the user's page and whose pages the user visited, from the page visits the server logged. */
    @Test
    public void visitors() throws Exception {
        Activity main = AppSession.login();
        String self = UserCache.getInstance().getCache().userid;
        Peer visitor = Peer.login("13911112222");
        Peer visited = Peer.login("13911113333");
        visitor.call("v6/users/save", "nickname=来访者");
        visited.call("v6/users/save", "nickname=被看的人");
        // The visitor fetching the user's detail is the page visit the server logs, so the
        // logged-in user gains a visitor.
        visitor.call("v6/users/detail/" + self, "");
        Intent intent = new Intent();
        intent.putExtra("USERID", visited.id);
        // Opening the other peer's page from the app logs the opposite direction: the user visited
        // that peer.
        ActivityRouter.getActivity("OTOUSERINFOACTIVITY").start(main, intent);
        // Waiting for the nickname makes sure the page has loaded before the log screen is opened.
        Shown.waitFor(AppSession.open(AppSession.nextScreen(main)), "被看的人");

        ActivityRouter.getActivity("USERCHECKVISITORACTIVITY").start(main, null);
        // The cast is needed to reach the support fragment manager that holds the two lists.
        FragmentActivity log = (FragmentActivity) AppSession.open(AppSession.nextScreen(main));
        Shown.waitFor(log, "被看的人");
        Shown.waitFor(log, "来访者");
        // Both start empty, so a missing fragment makes the assertions below fail instead of
        // throwing.
        String visitors = "";
        String checked = "";
        // Each list is read from its own fragment, so a name that lands in the wrong list fails.
        for (Fragment page : log.getSupportFragmentManager().getFragments()) {
            if (page instanceof RecentVisitorFragment) {
                visitors = Shown.texts(page.getView());
            } else if (page instanceof RecentCheckFragment) {
                checked = Shown.texts(page.getView());
            }
        }
        assertTrue(visitors, visitors.contains("来访者") && !visitors.contains("被看的人"));
        assertTrue(checked, checked.contains("被看的人") && !checked.contains("来访者"));
    }

    /** The filter's conditions (gender, city) sent to the result screen by its key: the server's matches, the rest left out. */
    @Test
    public void filterResultsShowMatchingUsers() throws Exception {
        Activity main = AppSession.login();
        // Three peers: one matches both gender and city, one only the city, one only the gender.
        Peer.login("13911112222").call("v6/users/save", "nickname=杭州姑娘&gender=0&city=杭州");
        Peer.login("13911113333").call("v6/users/save", "nickname=杭州小伙&gender=1&city=杭州");
        Peer.login("13911114444").call("v6/users/save", "nickname=北京姑娘&gender=0&city=北京");
        SearchParams params = new SearchParams();
        params.gender = "0";
        params.city = "杭州";
        params.time = "1";
        Intent intent = new Intent();
        // SearchParams goes into the intent as a single extra under the SEARCHKEY key.
        intent.putExtra("SEARCHKEY", params);
        ActivityRouter.getActivity("SEARCHRESULTACTIVITY").start(main, intent);
        String shown = Shown.waitFor(AppSession.open(AppSession.nextScreen(main)), "杭州姑娘");
        // Both peers that miss one of the conditions must be absent.
        assertTrue(shown, !shown.contains("杭州小伙") && !shown.contains("北京姑娘"));
    }

    /** A full page of results pulled down reloads from the first page: a user renamed since shows by the new name. */
    @Test
    public void filterResultsPullDownReloadsTheFirstPage() throws Exception {
        Activity main = AppSession.login();
        Peer first = Peer.login("13922220000");
        // The loop adds 99 peers with suffixes 0001 to 0099 to the one above, 100 in all.
        for (int i = 1; i < 100; i++) {
            Peer.login("1392222" + String.format("%04d", i));
        }
        ActivityRouter.getActivity("SEARCHRESULTACTIVITY").start(main, new Intent().putExtra("SEARCHKEY", new SearchParams()));
        Activity result = AppSession.open(AppSession.nextScreen(main));
        RecyclerView list = result.findViewById(R.id.rv_list);
        // The list must reach 101 items, one more than the peers made here.
        assertTrue(AppSession.waitFor(() -> list.getAdapter().getItemCount() == 101));
        // The rename comes after the list has loaded under the old name, so only a reload from the
        // first page can show the new one.
        first.call("v6/users/save", "nickname=改过名的人");
        GroupChatJobTest.pullDown(result);
        assertTrue(Shown.waitFor(result, "改过名的人").contains("改过名的人"));
    }

    /** The star sign picker by its key: the signs shown, the one picked marked, confirm closes it. */
    @Test
    public void starMatchPicksASign() throws Exception {
        Activity main = AppSession.login();
        ActivityRouter.getActivity("STARMATCHACTIVITY").start(main, new Intent().putExtra("STARID", "5"));
        Activity stars = AppSession.open(AppSession.nextScreen(main));
        // Read from the whole window; the two signs are checked as a sample of those shown.
        String shown = Shown.texts(stars.getWindow().getDecorView());
        assertTrue(shown, shown.contains("白羊座") && shown.contains("双鱼座"));
        stars.findViewById(R.id.star_btn_leo).performClick();
        // The click must leave the picked button in the selected state.
        assertTrue(stars.findViewById(R.id.star_btn_leo).isSelected());
        stars.findViewById(R.id.tv_confirm).performClick();
        // isFinishing is true once the confirm click has called finish on the screen.
        assertTrue(stars.isFinishing());
    }
}
