/*
 * Robolectric tests for the tag video lists and the chat-group live list, run against server data
 * seeded over HTTP and a chat websocket. The first test posts videos in two categories and adds
 * one ad for each, then routes to the tag screen with TAG and TAGLIST built by tags(). It checks
 * which page is current, the content of the other page, and where the chosen page's ad tap leads.
 * The second test creates a group over a chat link and starts a show through the API, then opens
 * the group live list and checks a row and its tap into the group chat. AppSession.stop runs after
 * each test.
 */
package com.bratetix.commonapp.module.taglive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.router2.ActivityRouter;

import java.util.ArrayList;

import lib.viewpager.banner.ConvenientBanner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The tag lists (key TAGLIVEACTIVITY with TAG and TAGLIST): one page a tag, each its own category's videos. */
@RunWith(RobolectricTestRunner.class)
public class TagLiveJobTest {

    @After
    public void tearDown() {
        // Ends the session after each test; this class has no setUp that starts a new install.
        AppSession.stop();
    }

    @Test
    public void tagListShowsTheChosenTagsVideos() throws Exception {
        Activity main = AppSession.login();
        // The peer array holds the user id first and the token second; the token signs the posts
        // below.
        String[] peer = AppSession.peer("13922230001");
        OkHttpClient http = new OkHttpClient();
        // Category 1 gets one post and category 2 gets two. Each title is also used in the video
        // path, so every post is distinct.
        for (String[] post : new String[][]{{"1", "日常一条"}, {"2", "美食一条"}, {"2", "美食两条"}}) {
            http.newCall(new Request.Builder().url(ApiUrls.apiBaseUrl + "v6/post").post(new FormBody.Builder()
                    .add("token", peer[1]).add("cateid", post[0]).add("title", post[1])
                    .add("video_address", "/vod/" + post[1] + ".mp4").build()).build()).execute().close();
        }
        // One ad for category 2 and one for category 1, so each tag page's banner should hold
        // exactly one ad.
        server.Home.addAdv("shower", "2", "美食节", "http://main-host.example/act/food.html", "webview");
        server.Home.addAdv("shower", "1", "日常活动", "http://main-host.example/act/daily.html", "webview");
        ArrayList<TagItem> tags = tags();
        Intent intent = new Intent();
        // tags.get(1) is category 2, so the page at index 1 of TAGLIST should be the current one.
        intent.putExtra("TAG", tags.get(1));
        intent.putExtra("TAGLIST", tags);
        // navigate starts the tag screen from main; getNextStartedActivity picks up the intent it
        // started.
        ActivityRouter.getActivity("TAGLIVEACTIVITY").navigate(main, intent);
        Activity tagLive = AppSession.open(Shadows.shadowOf(main).getNextStartedActivity());
        // Category 2's second title appearing anywhere in the window shows that the chosen page
        // has loaded.
        assertTrue(AppSession.waitFor(() -> AppSession.shows(tagLive.getWindow().getDecorView(), "美食两条")));
        // the chosen tag's page is the one shown; the other tag's page holds its own category's video
        ConvenientBanner pages = tagLive.findViewById(R.id.cb_fragment);
        // The current item is 1, the index of TAG within TAGLIST.
        assertEquals(1, pages.getViewPager().getCurrentItem());
        // ViewPager children need not follow page order, so either child may hold category 1's
        // page.
        assertTrue(AppSession.waitFor(() -> AppSession.shows(pages.getViewPager().getChildAt(0), "日常一条") || AppSession.shows(pages.getViewPager().getChildAt(1), "日常一条")));

        // the page's ad banner holds its own category's ad; a tap opens the page it names
        android.view.View food = AppSession.shows(pages.getViewPager().getChildAt(0), "美食两条") ? pages.getViewPager().getChildAt(0) : pages.getViewPager().getChildAt(1);
        // The chosen page's advbanner container holds the ConvenientBanner as its first child.
        ConvenientBanner banner = (ConvenientBanner) ((android.view.ViewGroup) food.findViewById(R.id.advbanner)).getChildAt(0);
        // An adapter count of 1 means the banner holds only category 2's ad and not category 1's.
        assertTrue(AppSession.waitFor(() -> banner.getViewPager().getAdapter() != null && banner.getViewPager().getAdapter().getCount() == 1));
        banner.getViewPager().getChildAt(0).performClick();
        // The tapped ad starts a screen whose TITLE is the ad's title. startsWith allows the URL
        // to carry more after the address given to addAdv.
        Intent page = AppSession.nextScreen(tagLive);
        assertEquals("美食节", page.getStringExtra("TITLE"));
        assertTrue(page.getStringExtra("URL").startsWith("http://main-host.example/act/food.html"));
    }

    /** The chat-group live list (as the group chat opens it, with GROUPID): the members' live shows. */
    @Test
    public void chatGroupLiveListShowsTheMembersOnShow() throws Exception {
        Activity main = AppSession.login();
        String[] singer = AppSession.peer("13922230002");
        java.util.concurrent.LinkedBlockingQueue<String> heard = new java.util.concurrent.LinkedBlockingQueue<>();
        // chatLink connects as the singer and queues every incoming message in heard.
        org.java_websocket.client.WebSocketClient link = AppSession.chatLink(singer, heard);
        // Asks the chat server to create a group whose member is the logged-in app user.
        link.send("{\"action\":\"createGroup\",\"member\":\"" + UserCache.getInstance().getCache().userid + "\"}");
        String created;
        // Each poll waits up to 10 seconds. The loop skips other messages and stops at the
        // creation success or at a timeout, which leaves created null.
        while ((created = heard.poll(10, java.util.concurrent.TimeUnit.SECONDS)) != null && !created.contains("groupCreateSuccess")) {
            // other messages on the link
        }
        link.close();
        // The success message's JSON carries the group's groupid and name, which the checks below
        // use.
        com.google.gson.JsonObject group = com.google.gson.JsonParser.parseString(created).getAsJsonObject();
        String groupId = group.get("groupid").getAsString();
        // The singer starts a show with this title through the index.php API, so the group's
        // member is live.
        new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.apiBaseUrl + "iumobile/apis/index.php").post(new FormBody.Builder()
                .add("token", singer[1]).add("method", "startshow").add("title", "晚间唱歌").build()).build()).execute().close();

        // Opened directly with GROUPID, as the group chat opens it.
        Activity lives = AppSession.open(new Intent(main, com.bratetix.commonapp.module.chatgroup.ChatGroupLiveListActivity.class).putExtra("GROUPID", groupId));
        assertTrue(AppSession.waitFor(() -> AppSession.shows(lives.getWindow().getDecorView(), "晚间唱歌")));
        // a row: the group's name, the show's title and its anchor, each in its own place
        assertEquals(group.get("name").getAsString(), ((android.widget.TextView) lives.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("晚间唱歌", ((android.widget.TextView) lives.findViewById(R.id.tv_title)).getText().toString());
        // The anchor's name is the phone number with its middle four digits masked: 13922230002
        // becomes 139****0002.
        assertEquals("139****0002", ((android.widget.TextView) lives.findViewById(R.id.tv_name)).getText().toString());
        // the user is a member there: a tap opens the group's chat
        ((android.view.View) lives.findViewById(R.id.tv_group_name).getParent()).performClick();
        Intent chat = AppSession.nextScreen(lives, com.bratetix.commonapp.module.message.chat.ChatActivity.class);
        // The chat is addressed by "G" followed by the group id, with the group's name as its
        // NICKNAME.
        assertEquals("G" + groupId, chat.getStringExtra("USERID"));
        assertEquals(group.get("name").getAsString(), chat.getStringExtra("NICKNAME"));
    }

    /** The two tags the tests' posts are in: 日常 (1) and 美食 (2). */
    public static ArrayList<TagItem> tags() {
        // The ids are the strings "1" and "2", which match the cateid values the posts and ads
        // use.
        ArrayList<TagItem> tags = new ArrayList<>();
        for (String[] cate : new String[][]{{"1", "日常"}, {"2", "美食"}}) {
            TagItem tag = new TagItem();
            tag.id = cate[0];
            tag.name = cate[1];
            tags.add(tag);
        }
        return tags;
    }
}
