/*
 * Builds server-side fixtures (two peers who each create a chat group over their chat links, plus
 * ads for two placements), then checks how the hot fragment, the NEWLIVEACTIVITY list and the shop
 * tab render them. RecyclerViews in Robolectric are measured and laid out by hand so their rows
 * exist as child views, and taps are checked through the next intent the host activity started. A
 * second test feeds an ad a generated PNG and checks that the banner decodes it, then checks the
 * tag strip's rows and the tag a tap carries.
 */
package com.bratetix.commonapp.module.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.router2.ActivityRouter;

import lib.viewpager.banner.ConvenientBanner;

import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.concurrent.LinkedBlockingQueue;

import server.Home;

/** The hot live list (key HOTFRAGMENT): the chat groups, each with its owner as the anchor; a tap opens the owner's room. */
@RunWith(RobolectricTestRunner.class)
public class LiveListJobTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    @Test
    public void hotListShowsTheLiveRoomsAndATapOpensOne() throws Exception {
        Activity home = AppSession.login();
        String[] singer = AppSession.peer("13922220001");
        String[] talker = AppSession.peer("13922220002");
        // each makes a chat group with the other (the chat link's createGroup)
        LinkedBlockingQueue<String> singerHeard = new LinkedBlockingQueue<>();
        // Each peer gets its own link and queue, so created() reads only the messages that peer
        // heard.
        WebSocketClient singerLink = AppSession.chatLink(singer, singerHeard);
        singerLink.send("{\"action\":\"createGroup\",\"member\":\"" + talker[0] + "\"}");
        // The second group is created only after the first is confirmed, which fixes the order of
        // the two rows asserted below.
        assertTrue(created(singerHeard));
        LinkedBlockingQueue<String> talkerHeard = new LinkedBlockingQueue<>();
        WebSocketClient talkerLink = AppSession.chatLink(talker, talkerHeard);
        talkerLink.send("{\"action\":\"createGroup\",\"member\":\"" + singer[0] + "\"}");
        assertTrue(created(talkerHeard));
        // One ad goes under the empty placement and one under mobile_shop_banner; the hot banner
        // should show only the first, and the shop banner only the second.
        Home.addAdv("", "新人活动", "http://main-host.example/act/new.html", "webview");
        Home.addAdv("mobile_shop_banner", "主播推荐", "10086", "gameroom");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment hot = (Fragment) ActivityRouter.getFragment("HOTFRAGMENT").createFragment();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        RecyclerView list = hot.getView().findViewById(R.id.rv_list);
        // The list fills asynchronously from the server; at least two items means both groups
        // arrived.
        AppSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        // Without an explicit measure and layout, the RecyclerView creates no child views and
        // getChildAt returns null.
        list.layout(0, 0, 1080, 4000);
        // Row titles join both members' masked numbers; each row lists its group's creator first,
        // matching creation order.
        assertEquals("139****0001、139****0002", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("139****0002、139****0001", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(0).performClick();
        Intent room = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(WatchLiveActivity.class.getName(), room.getComponent().getClassName());
        // Tapping row 0 opens WatchLiveActivity with that row's room number.
        assertEquals("10002", room.getStringExtra("ROOMNUMBER"));

        // the live list of key NEWLIVEACTIVITY
        ActivityRouter.getActivity("NEWLIVEACTIVITY").navigate(host, null);
        Activity newLive = AppSession.open(Shadows.shadowOf(host).getNextStartedActivity());
        RecyclerView newList = newLive.findViewById(R.id.rv_list);
        // the list may show its loading row first: wait for the first live row, laid out as the list lays it out
        assertTrue(AppSession.waitFor(() -> {
            newList.measure(0, 0);
            newList.layout(0, 0, 1080, 4000);
            TextView title = newList.getChildCount() == 0 ? null : newList.getChildAt(0).findViewById(R.id.tv_title);
            return title != null && "139****0001、139****0002".equals(title.getText().toString());
        }));

        // the hot page's ad banner (its placement only); a tap opens the page it names
        ConvenientBanner banner = (ConvenientBanner) ((ViewGroup) hot.getView().findViewById(R.id.advbanner)).getChildAt(0);
        // Two ads exist but only one has this page's placement, hence a count of 1.
        assertEquals(1, banner.getViewPager().getAdapter().getCount());
        banner.getViewPager().getChildAt(0).performClick();
        Intent page = Shadows.shadowOf(host).getNextStartedActivity();
        // The chat links are closed once the last server-driven check is done, before the
        // remaining assertions.
        singerLink.close();
        talkerLink.close();
        assertEquals("新人活动", page.getStringExtra("TITLE"));
        // Only the prefix is compared, leaving room for whatever the page appends to the ad's URL.
        assertTrue(page.getStringExtra("URL").startsWith("http://main-host.example/act/new.html"));

        // the shop page (the Flutter home's tab 1) shows its own placement's ad; an ad naming a room opens that room
        AppSession.dart("onTabs", java.util.Map.of("index", 1));
        // Tab 1 starts the shop screen from the home, which is then opened by hand.
        Activity shop = AppSession.open(AppSession.nextScreen(home));
        ConvenientBanner shopBanner = (ConvenientBanner) ((ViewGroup) shop.findViewById(R.id.advbanner)).getChildAt(0);
        assertTrue(AppSession.waitFor(() -> shopBanner.getViewPager().getAdapter() != null && shopBanner.getViewPager().getAdapter().getCount() == 1));
        shopBanner.getViewPager().getChildAt(0).performClick();
        Intent shopRoom = Shadows.shadowOf(shop).getNextStartedActivity();
        assertEquals(WatchLiveActivity.class.getName(), shopRoom.getComponent().getClassName());
        // An ad of type gameroom uses its link value as the room number, so "10086" reaches
        // ROOMNUMBER.
        assertEquals("10086", shopRoom.getStringExtra("ROOMNUMBER"));
    }

    /** The hot page: its ad banner shows the picture the ad was given; its tag strip shows the live tags, a tap opens that tag's list. */
    @Test
    public void hotPageShowsTheAdPictureAndItsTagStripOpensATagList() throws Exception {
        AppSession.login();
        java.io.ByteArrayOutputStream picture = new java.io.ByteArrayOutputStream();
        // A blank 120x48 PNG is encoded on the JVM so the ad carries real image bytes that the app
        // can decode.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(120, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        Home.addAdv("", "", "新人活动", "http://main-host.example/act/new.html", "webview", picture.toByteArray());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment hot = (Fragment) ActivityRouter.getFragment("HOTFRAGMENT").createFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();

        ConvenientBanner banner = (ConvenientBanner) ((ViewGroup) hot.getView().findViewById(R.id.advbanner)).getChildAt(0);
        // The banner's first page view only exists once the adapter has been set and the pager has
        // created a child.
        assertTrue(AppSession.waitFor(() -> banner.getViewPager().getAdapter() != null && banner.getViewPager().getChildCount() > 0));
        android.widget.ImageView image = (android.widget.ImageView) banner.getViewPager().getChildAt(0);
        // Image loading is asynchronous; a BitmapDrawable shows the ad's bytes were decoded and
        // set.
        assertTrue(AppSession.waitFor(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));

        RecyclerView tags = hot.getView().findViewById(R.id.tagView);
        // The tag adapter is expected to hold three items once the tags have loaded.
        assertTrue(AppSession.waitFor(() -> tags.getAdapter().getItemCount() == 3));
        tags.measure(0, 0);
        tags.layout(0, 0, 1080, 300);
        assertEquals("唱歌", ((TextView) tags.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        tags.getChildAt(1).performClick();
        Intent tagList = Shadows.shadowOf(host).getNextStartedActivity();
        // The started intent carries the tapped tag as a Serializable TagItem; row 1's id is "2".
        assertEquals("2", ((com.bratetix.commonapp.pojo.tag.TagItem) tagList.getSerializableExtra("TAG")).id);
    }

    /** Whether the chat link heard its group made (groupCreateSuccess) within 10 s. */
    private static boolean created(LinkedBlockingQueue<String> heard) throws InterruptedException {
        String message;
        // Each poll waits up to 10 s for the next message and the timer restarts per message, so
        // the loop gives up only after 10 s with nothing heard.
        while ((message = heard.poll(10, java.util.concurrent.TimeUnit.SECONDS)) != null) {
            if (message.contains("groupCreateSuccess")) {
                return true;
            }
        }
        return false;
    }
}
