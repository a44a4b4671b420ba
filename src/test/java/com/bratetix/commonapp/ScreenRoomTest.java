/*
 * Robolectric tests that drive the app on a 360dp by 640dp xhdpi screen, which is 720 by 1280
 * pixels at xhdpi's scale of 2. Each test opens screens one after another, as a user or the app's
 * Flutter side would, and checks that their layouts leave nothing without a size. Most tests
 * follow the same path. They set up server state through the server helpers or the web API, log
 * in, and trigger a navigation by a dart call, a router key or a click. They then take the started
 * intent and open it, wait for the lists to fill, and expect AppSession.unsized on the window's
 * decor view to be the empty string. Peers come from AppSession.peer as an {id, token} pair, so
 * their posts, follows and orders are made with their own token before the screen that shows them
 * opens.
 */
package com.bratetix.commonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.config.ApiUrls;
import com.bratetix.commonapp.module.chatgroup.AddFriendActivity;
import com.bratetix.commonapp.module.chatgroup.ChatGroupHomePageActivity;
import com.bratetix.commonapp.module.chatgroup.GroupInviteFriendActivity;
import com.bratetix.commonapp.module.chatgroup.GroupMemberListActivity;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.editinfo.widget.EditNickActivity;
import com.bratetix.commonapp.module.lequan_adv.videotop.buy.VideoTopBuyActivity;
import com.bratetix.commonapp.module.lequan_adv.videotop.detail.VideoTopDetailActivity;
import com.bratetix.commonapp.module.lequan_adv.videotop.list.MyVideoTopActivity;
import com.bratetix.commonapp.module.message.activity.MessageMainSingleActivity;
import com.bratetix.commonapp.module.message.chat.ChatActivity;
import com.bratetix.commonapp.module.message.chat.RoomChatActivity;
import com.bratetix.commonapp.module.personal.PersonalSingleActivity;
import com.bratetix.commonapp.module.personalfunc.mydaoju.MyDaoJuActivity;
import com.bratetix.commonapp.module.personalfunc.myorganization.MyOrganizationActivity;
import com.bratetix.commonapp.module.room.extra.audio.activity.OrderListH5Activity;
import com.bratetix.commonapp.module.room.extra.music.playlist.MusicPlayListActivity;
import com.bratetix.commonapp.module.shop.activity.ShopMainActivity;
import com.bratetix.commonapp.module.shop.activity.ShopSingleActivity;
import com.bratetix.commonapp.module.sign.RankSignActivity;
import com.bratetix.commonapp.module.taglive.TagLiveJobTest;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.router.screens.MyLiangHaoActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.activity.web.H5SingleActivity;
import com.bratetix.commonapp.widget.view.edit.EditParentView;
import com.bratetix.smack.TagSelector;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.java_websocket.client.WebSocketClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.Accounts;
import server.Groups;
import server.Messages;

/**
 * The screens' page holders and lists, drawn at a phone's size as their jobs open them: each holds its items
 * and has a height and a width (AppSession.unsized names those that don't).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenRoomTest {
    /**
     * Runs before every test, so each test begins from AppSession.newInstall and then does its own
     * login and server setup.
     */
    @Before
    public void setUp() throws Exception {
        AppSession.newInstall();
    }

    /**
     * JUnit runs this after every test, passed or failed, so AppSession.stop is reached even when
     * an assertion throws.
     */
    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** My organizations with the anchor the user guards, my items, my numbers, and the personal page. */
    @Test
    public void myOrganizationsItemsNumbersAndPersonalPageGiveTheirPagesAndListsRoom() throws Exception {
        // Later navigations start from the activity login returns, and nextScreen is handed that
        // activity to find the intent it started.
        Activity home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        // Only the peer's id is needed here; the element at index 0 of what peer returns is the
        // user id, while other tests pass index 1 as a token.
        String anchorId = AppSession.peer("13911112222")[0];
        // The balance is added before the guard purchase is posted, so the purchase is made on the
        // raised balance; the form carries the user's own token, the anchor as guard_userid and
        // type 1.
        Accounts.addBalance(me, 3000);
        post("ajax/buy_guard.php", new FormBody.Builder().add("token", UserCache.getInstance().getCache().token).add("guard_userid", anchorId).add("type", "1"));

        // The dart call asks for the myjoin function the way the Flutter home does, and the screen
        // it starts is then taken from home and opened.
        AppSession.dart("to_function", AppSession.function("myjoin"));
        Activity organizations = AppSession.open(AppSession.nextScreen(home, MyOrganizationActivity.class));
        // The wait's result is not asserted here; it only gives the list time to show the guarded
        // anchor's nickname, so the size check next runs on a list with that row.
        AppSession.waitFor(() -> AppSession.shows(organizations.findViewById(R.id.rv_list), (String) Accounts.user(anchorId).get("nickname")));
        // An empty string means unsized named no view; a non-empty one becomes the failure's shown
        // value, naming what lacks a height or width.
        assertEquals("", AppSession.unsized(organizations.getWindow().getDecorView()));

        AppSession.dart("to_function", AppSession.function("prop"));
        Activity items = AppSession.open(AppSession.nextScreen(home, MyDaoJuActivity.class));
        // waitFor returns whether the condition came true, so wrapping it in assertTrue fails the
        // test when the prop list stays empty.
        assertTrue(AppSession.waitFor(() -> ((RecyclerView) items.findViewById(R.id.rv_tq)).getAdapter().getItemCount() > 0));
        assertEquals("", AppSession.unsized(items.getWindow().getDecorView()));

        // The numbers screen is reached by a tap on the items screen, so its intent is taken from
        // items rather than home.
        items.findViewById(R.id.lianghaoLL).performClick();
        Activity numbers = AppSession.open(AppSession.nextScreen(items, MyLiangHaoActivity.class));
        assertTrue(AppSession.waitFor(() -> ((RecyclerView) numbers.findViewById(R.id.rv_lianghaolist)).getAdapter().getItemCount() > 0));
        assertEquals("", AppSession.unsized(numbers.getWindow().getDecorView()));

        Activity personal = AppSession.open(new Intent(home, PersonalSingleActivity.class)); // no screen of the app opens it
        assertTrue(AppSession.waitFor(() -> ((RecyclerView) personal.findViewById(R.id.rv_list)).getAdapter().getItemCount() > 0));
        assertEquals("", AppSession.unsized(personal.getWindow().getDecorView()));
    }

    /** My organizations' tab tapped (加入的饭团) takes another text colour than the other, and shows its underline, which has a size. */
    @Test
    public void myOrganizationsChosenTabShowsItsColourAndUnderline() throws Exception {
        Activity home = AppSession.login();
        AppSession.dart("to_function", AppSession.function("myjoin"));
        Activity organizations = AppSession.open(AppSession.nextScreen(home, MyOrganizationActivity.class));
        // The tab strip is the first child of organizationTopView, cast to a RecyclerView whose
        // two children are the tabs; the wait below keeps getChildAt from running before both are
        // laid out.
        RecyclerView tabs = (RecyclerView) ((ViewGroup) organizations.findViewById(R.id.organizationTopView)).getChildAt(0);
        assertTrue(AppSession.waitFor(() -> tabs.getChildCount() == 2));
        // The tab at index 1 is tapped; the checks below compare it with the tab at index 0.
        tabs.getChildAt(1).performClick();
        assertTrue(AppSession.waitFor(() -> tabs.getChildAt(1).findViewById(R.id.underline).isShown()));
        TextView chosen = tabs.getChildAt(1).findViewById(R.id.tv_name);
        View underline = tabs.getChildAt(1).findViewById(R.id.underline);
        assertEquals("加入的饭团", chosen.getText().toString());
        // Only a difference between the two colours is required, not any given colour.
        assertNotEquals(((TextView) tabs.getChildAt(0).findViewById(R.id.tv_name)).getCurrentTextColor(), chosen.getCurrentTextColor());
        // Both dimensions must be above zero, so an underline that is shown but has zero width or
        // height still fails.
        assertTrue(underline.getWidth() > 0 && underline.getHeight() > 0);
        // After the switch, the first tab's underline must no longer be shown.
        assertFalse(tabs.getChildAt(0).findViewById(R.id.underline).isShown());
    }

    /** The item mall (its VIP page), the noble shop with its 10 privileges, and the shop's main screen. */
    @Test
    public void shopsGiveTheirPagesAndListsRoom() throws Exception {
        Activity home = AppSession.login();
        AppSession.dart("to_function", AppSession.function("propmall"));
        Activity mall = AppSession.open(AppSession.nextScreen(home, ShopSingleActivity.class));
        assertTrue(AppSession.waitFor(() -> ((RecyclerView) mall.findViewById(R.id.rv_tq)).getAdapter().getItemCount() > 0));
        assertEquals("", AppSession.unsized(mall.getWindow().getDecorView()));

        // The noble shop is reached through the GUIZUACTIVITY router key with an empty intent;
        // nextScreen is then called without a class, since none is named for it.
        ActivityRouter.getActivity("GUIZUACTIVITY").navigate(home, new Intent());
        Activity noble = AppSession.open(AppSession.nextScreen(home));
        // The count must be exactly 10, so nine or eleven privileges fail as surely as an empty
        // list.
        assertTrue(AppSession.waitFor(() -> ((RecyclerView) noble.findViewById(R.id.rv_tq)).getAdapter().getItemCount() == 10));
        assertEquals("", AppSession.unsized(noble.getWindow().getDecorView()));

        Activity shop = AppSession.open(new Intent(home, ShopMainActivity.class)); // no screen of the app opens it
        assertEquals("", AppSession.unsized(shop.getWindow().getDecorView()));
    }

    /** A video's top bought from my video tops: its three ways to pay. */
    @Test
    public void videoTopBuyGivesItsWaysToPayRoom() throws Exception {
        Activity home = AppSession.login();
        // The user posts a video first, with their own token, so the video top list has a row to
        // tap; post is synchronous, so the server holds the video before the screen opens.
        post("v6/post", new FormBody.Builder().add("content", "我的舞蹈").add("video_address", "/vod/dance.mp4").add("token", UserCache.getInstance().getCache().token));
        AppSession.dart("to_function", AppSession.function("videotop"));
        Activity list = AppSession.open(AppSession.nextScreen(home, MyVideoTopActivity.class));
        // The rows are children of a LinearLayout rather than items of an adapter, so they are
        // counted with getChildCount.
        LinearLayout rows = list.findViewById(R.id.ll_video_list);
        assertTrue(AppSession.waitFor(() -> rows.getChildCount() > 0));
        rows.getChildAt(0).performClick();
        Activity detail = AppSession.open(AppSession.nextScreen(list, VideoTopDetailActivity.class));
        detail.findViewById(R.id.tv_buy).performClick();
        Activity buy = AppSession.open(AppSession.nextScreen(detail, VideoTopBuyActivity.class));
        // Exactly three ways to pay are expected before the size check.
        assertTrue(AppSession.waitFor(() -> ((RecyclerView) buy.findViewById(R.id.rv_paylist)).getAdapter().getItemCount() == 3));
        assertEquals("", AppSession.unsized(buy.getWindow().getDecorView()));
    }

    /** Fans and follows (tabs over pages) and friends (one list), from the Flutter home, each holding its users. */
    @Test
    public void friendLists() throws Exception {
        Activity main = AppSession.login();
        String self = UserCache.getInstance().getCache().userid;
        String friend = AppSession.peer("13922240001")[0];
        // The nickname is set to a known text so each list can be checked for it.
        Accounts.setField(friend, "nickname", "好友乙");
        // Adding each user to the other's follow_ids makes the peer a fan, a follow and a friend
        // of the user at once, so this one peer appears on all three lists.
        Accounts.ids(Accounts.user(friend), "follow_ids").add(self);
        Accounts.ids(Accounts.user(self), "follow_ids").add(friend);
        // Each method name is the assertion message, so a failure names the list that broke; the
        // screen is taken from main without a class, since the three differ.
        for (String method : new String[]{"to_fans", "to_follows", "to_friends"}) {
            AppSession.dart(method, null);
            Activity list = AppSession.open(AppSession.nextScreen(main));
            assertTrue(method, AppSession.waitFor(() -> AppSession.shows(list.getWindow().getDecorView(), "好友乙")));
            assertEquals(method, "", AppSession.unsized(list.getWindow().getDecorView()));
        }
    }

    /** Another user's page with its function list and its pages (profile, posts) a user scrolls to, and the edit profile's photo wall with its add cell, then with 3 pictures. */
    @Test
    public void userPageAndPhotoWall() throws Exception {
        Activity main = AppSession.login();
        // peer gives the id at index 0 and the token at index 1, and the post below is made with
        // the token so that it belongs to the peer.
        String[] other = AppSession.peer("13922240002");
        post("v6/post", new FormBody.Builder().add("token", other[1]).add("title", "他的一条").add("content", "他的一条"));
        // The USERID extra names whose page opens.
        ActivityRouter.getActivity("OTOUSERINFOACTIVITY").startActivity(main, new Intent().putExtra("USERID", other[0]));
        Activity page = AppSession.open(AppSession.nextScreen(main, UserInfoActivity.class));
        RecyclerView functions = page.findViewById(R.id.rv_list);
        View pages = page.findViewById(R.id.cb_bottom);
        // The adapter may still be null when polling starts, so it is checked before getItemCount;
        // the pages view must also show the peer's post title.
        assertTrue(AppSession.waitFor(() -> functions.getAdapter() != null && functions.getAdapter().getItemCount() > 0 && AppSession.shows(pages, "他的一条")));
        assertEquals("", AppSession.unsized(page.getWindow().getDecorView()));
        // With immediate set to true the scroll is requested without animation, so the visible
        // rect read right after reflects the scrolled position.
        pages.requestRectangleOnScreen(new Rect(0, 0, pages.getWidth(), pages.getHeight()), true);
        Rect shown = new Rect();
        pages.getGlobalVisibleRect(shown);
        // The visible height equals the full height only when the whole pages view fits on screen
        // after scrolling; a view taller than the visible area fails here.
        assertEquals(pages.getHeight(), shown.height());

        AppSession.dart("my_set", null);
        Activity edit = AppSession.open(AppSession.nextScreen(main, EditInfoActivity.class));
        RecyclerView wall = edit.findViewById(R.id.rv_list);
        assertEquals("", AppSession.unsized(edit.getWindow().getDecorView()));
        // The wall's first child is tapped; the dialog it opens has tv_dcim, whose tap starts a
        // screen for a result, captured next.
        wall.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        ArrayList<String> pics = new ArrayList<>();
        // Three 8 by 8 ARGB PNG files are written to temp files, giving real paths for the wall to
        // load.
        for (int i = 0; i < 3; i++) {
            File picture = File.createTempFile("wall", ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pics.add(picture.getPath());
        }
        // The result is delivered against the captured intent, so the edit screen receives it for
        // its own request; PICS carries the three paths.
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", pics));
        // Three pictures plus the cell tapped make 4; the adapter count and the laid-out children
        // must both reach 4, so every item has been laid out as a view.
        assertTrue(AppSession.waitFor(() -> wall.getAdapter().getItemCount() == 4 && wall.getChildCount() == 4));
        assertEquals("", AppSession.unsized(edit.getWindow().getDecorView()));
    }

    /** The edit-nickname screen, opened as a user does from the edit profile's nickname row (its label and the name shown, with a size): its 提交 shows its word with a size. */
    @Test
    public void editNicknameShowsItsSubmit() throws Exception {
        Activity main = AppSession.login();
        // The cached nickname is read before the screens open, as the text expected on the row.
        String nickname = UserCache.getInstance().getCache().nickname;
        AppSession.dart("my_set", null);
        Activity edit = AppSession.open(AppSession.nextScreen(main, EditInfoActivity.class));
        View row = edit.findViewById(R.id.nickLL);
        // This waits until tv_nick holds the cached nickname, so the row checks below see loaded
        // text.
        assertTrue(AppSession.waitFor(() -> nickname.equals(((TextView) edit.findViewById(R.id.tv_nick)).getText().toString())));
        assertTrue(AppSession.shows(row, "昵称") && AppSession.shows(row, nickname));
        // The size goes in the message as width x height, so a row with no width fails showing,
        // say, 0x48.
        assertTrue(row.getWidth() + "x" + row.getHeight(), row.getWidth() > 0 && row.getHeight() > 0);
        row.performClick();
        Activity nick = AppSession.open(AppSession.nextScreen(edit, EditNickActivity.class));
        TextView submit = nick.findViewById(R.id.tv_submit);
        assertTrue(submit.isShown());
        assertTrue(submit.getWidth() + "x" + submit.getHeight(), submit.getWidth() > 0 && submit.getHeight() > 0);
        assertEquals("提交", submit.getText().toString());
        assertEquals("", AppSession.unsized(nick.getWindow().getDecorView()));
    }

    /** Contacts (key CONTACTSACTIVITY) listing the user's friend, and add friend (no key opens it): each a strip of tabs over its pages. */
    @Test
    public void contactsAndAddFriend() throws Exception {
        Activity main = AppSession.login();
        String self = UserCache.getInstance().getCache().userid;
        String friend = AppSession.peer("13922240004")[0];
        // The user and the peer follow each other before contacts opens, so the peer is listed
        // there.
        Accounts.ids(Accounts.user(friend), "follow_ids").add(self);
        Accounts.ids(Accounts.user(self), "follow_ids").add(friend);
        // The contacts key is navigated with a null intent, and the screen is taken from main
        // without a class.
        ActivityRouter.getActivity(ActivityRouter.CONTACTS_ACTIVITY).navigate(main, null);
        Activity contacts = AppSession.open(AppSession.nextScreen(main));
        // The contact is expected as 13922240004 with its middle four digits starred: 139, then
        // ****, then 0004.
        assertTrue(AppSession.waitFor(() -> AppSession.shows(contacts.getWindow().getDecorView(), "139****0004")));
        assertEquals("", AppSession.unsized(contacts.getWindow().getDecorView()));
        Activity add = AppSession.open(new Intent(main, AddFriendActivity.class));
        // The expected text is read from the activity's own resources, add_friend_txt_2, so the
        // check follows the app's string.
        assertTrue(AppSession.waitFor(() -> AppSession.shows(add.getWindow().getDecorView(), add.getString(R.string.add_friend_txt_2))));
        assertEquals("", AppSession.unsized(add.getWindow().getDecorView()));
    }

    /** The tag pages (keys TAGLIVEACTIVITY and TAGDYNAMICACTIVITY): the strip of tags over one page a tag, the chosen tag's videos shown. */
    @Test
    public void tagPages() throws Exception {
        Activity main = AppSession.login();
        String[] peer = AppSession.peer("13922240003");
        // Each pair is a cateid and a title, so the peer posts two videos, under cateid 1 and 2,
        // with the title also used as content.
        for (String[] post : new String[][]{{"1", "日常一条"}, {"2", "美食一条"}}) {
            post("v6/post", new FormBody.Builder().add("token", peer[1]).add("cateid", post[0]).add("title", post[1]).add("content", post[1])
                    .add("video_address", "/vod/" + post[0] + ".mp4"));
        }
        ArrayList<TagItem> tags = TagLiveJobTest.tags();
        for (String key : new String[]{"TAGLIVEACTIVITY", ActivityRouter.TAG_DYNAMIC_ACTIVITY}) {
            // Both screens get the same extras: TAG is the tag at index 1 and TAGLIST the whole
            // list; the post expected is the one titled 美食一条, posted with cateid 2.
            ActivityRouter.getActivity(key).start(main, new Intent().putExtra("TAG", tags.get(1)).putExtra("TAGLIST", tags));
            Activity tagged = AppSession.open(AppSession.nextScreen(main));
            assertTrue(key, AppSession.waitFor(() -> AppSession.shows(tagged.getWindow().getDecorView(), "美食一条")));
            assertEquals(key, "", AppSession.unsized(tagged.getWindow().getDecorView()));
            // The first child of tagView is the strip's first tag, and its size goes in the
            // message next to the key.
            View firstTag = ((android.view.ViewGroup) tagged.findViewById(R.id.tagView)).getChildAt(0);
            assertTrue(key + " " + firstTag.getWidth() + "x" + firstTag.getHeight(), firstTag.getWidth() > 0 && firstTag.getHeight() > 0);
        }
    }

    /** A stranger's chat with its order bar, panels and gift panel, a group chat with its live bar, each also as the room's chat, and the group's home, sign rank and invite list. */
    @Test
    public void chatsAndGroupScreensGiveTheirListsRoom() throws Exception {
        Activity home = AppSession.login();
        String me = UserCache.getInstance().getCache().userid;
        // The wait keeps the user's own socket, held by TagSelector, open before peer b's link
        // sends anything, so the later messages are not sent before the user is connected.
        assertTrue(AppSession.waitFor(() -> TagSelector.getInstance(RuntimeEnvironment.getApplication()).webSocket != null
                && TagSelector.getInstance(RuntimeEnvironment.getApplication()).webSocket.isOpen()));
        String[] b = AppSession.peer("13800000951");
        String[] c = AppSession.peer("13800000952");
        // heard collects what b's chat link receives; the send check below and createGroup read
        // it.
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        WebSocketClient link = AppSession.chatLink(b, heard);
        // The skill order from b to the user is placed before the chat opens, so the chat opens
        // with the order that the orderView check expects.
        Messages.placeSkillOrder(b[0], me, "陪玩", "2", "小时");
        AppSession.dart("chat_byUserid", Map.of("userid", b[0]));
        Activity chat = AppSession.open(AppSession.nextScreen(home, ChatActivity.class));
        // The message is sent after the chat is open, so a row arrives in its list.
        link.send(message("chat", me, b, "你好"));
        assertTrue(AppSession.waitFor(() -> chat.findViewById(R.id.orderView).isShown() && items(chat, R.id.rv_list) > 0));
        assertEquals("", loaded(chat));
        // The input line's controls show (the send word once text is typed, as a keyboard types it), and send sends.
        EditText input = chat.findViewById(R.id.et_input);
        input.requestFocus();
        // commitText through an InputConnection feeds the text as a keyboard would;
        // newCursorPosition 1 puts the cursor after the inserted text.
        input.onCreateInputConnection(new EditorInfo()).commitText("在吗", 1);
        // This waits until no layout is pending, so the controls checked next have their final
        // sizes.
        assertTrue(AppSession.waitFor(() -> !chat.getWindow().getDecorView().isLayoutRequested()));
        for (int control : new int[]{R.id.tv_send, R.id.iv_send, R.id.iv_emoji, R.id.iv_gift}) {
            // The control's resource entry name, such as tv_send, is the message, so a failure
            // names the missing control.
            assertTrue(chat.getResources().getResourceEntryName(control), seen(chat.findViewById(control)));
        }
        chat.findViewById(R.id.tv_send).performClick();
        // The typed text must reach b's link; any heard message containing it passes.
        assertTrue(AppSession.waitFor(() -> heard.stream().anyMatch(m -> m.contains("在吗"))));
        assertEquals("", loaded(chat)); // the user's own row, its avatar loaded
        View listFrame = chat.findViewById(R.id.ll_list);
        ((EditParentView) chat.findViewById(R.id.editParentView)).editListener.onKeyboardShown(600); // as the input reports a keyboard shown: the input rises over it, the list above the input
        // The list frame must finish its layout after the keyboard change before the sizes are
        // read.
        assertTrue(AppSession.waitFor(() -> !listFrame.isLayoutRequested()));
        assertEquals("", AppSession.unsized(chat.getWindow().getDecorView()));
        ((EditParentView) chat.findViewById(R.id.editParentView)).editListener.onKeyboardHidden();
        for (int panel : new int[]{R.id.iv_emoji, R.id.iv_emoji, R.id.iv_gift, R.id.iv_gift}) { // the emoticon and gift panels opened and closed (the red packet panel follows): the list keeps room
            // Each of the four clicks is followed by its own layout wait and size check, so both
            // the open and the closed state of each panel are checked.
            chat.findViewById(panel).performClick();
            assertTrue(AppSession.waitFor(() -> !listFrame.isLayoutRequested()));
            assertEquals("", AppSession.unsized(chat.getWindow().getDecorView()));
        }
        // The room chat opens for b by the ROOM_CHAT_ACTIVITY key with b's id as USERID and B as
        // NICKNAME.
        ActivityRouter.getActivity(ActivityRouter.ROOM_CHAT_ACTIVITY).start(home, new Intent().putExtra("USERID", b[0]).putExtra("NICKNAME", "B"));
        Activity roomChat = AppSession.open(AppSession.nextScreen(home, RoomChatActivity.class));
        // A new message is sent after the room chat is open, so its list gets a row.
        link.send(message("chat", me, b, "在吗"));
        assertTrue(AppSession.waitFor(() -> roomChat.findViewById(R.id.orderView).isShown() && items(roomChat, R.id.rv_list) > 0));
        assertEquals("", loaded(roomChat));
        roomChat.findViewById(R.id.iv_gift).performClick();
        // The gift panel must be given a height before the size check.
        assertTrue(AppSession.waitFor(() -> roomChat.findViewById(R.id.roomgiftRL).getHeight() > 0));
        assertEquals("", AppSession.unsized(roomChat.getWindow().getDecorView()));

        // createGroup sends over b's link, so b creates the group with the user as member, and its
        // id is kept.
        String group = createGroup(link, heard, me);
        // A second group, created with c as member, is given the first group as its
        // parent_groupid.
        Groups.set(createGroup(link, heard, c[0]), "parent_groupid", group);
        // c and the user follow each other before the group screens open.
        Accounts.ids(Accounts.user(me), "follow_ids").add(c[0]);
        Accounts.ids(Accounts.user(c[0]), "follow_ids").add(me);
        // b starts a live show through the web API with b's token, before the group chat whose
        // live bar rl_top_live is expected.
        api("iumobile/apis/index.php?action=startshow&title=live", b[1]);
        // The group's name is read from getInfo's data.name; it is the text the messages list is
        // searched for.
        String name = api("v6/chatGroup/getInfo?groupid=" + group, b[1]).getAsJsonObject("data").get("name").getAsString();
        AppSession.dart("toMsgPage", null);
        Activity messages = AppSession.open(AppSession.nextScreen(home, MessageMainSingleActivity.class));
        RecyclerView rows = messages.findViewById(R.id.rv_list);
        assertTrue(AppSession.waitFor(() -> AppSession.shows(rows, name)));
        // Each row that shows the group's name is clicked; rows without it are left alone.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppSession.shows(rows.getChildAt(i), name)) {
                rows.getChildAt(i).performClick();
            }
        }
        // The started intent is kept, so its extras can open the same group as a room chat.
        Intent toGroup = AppSession.nextScreen(messages, ChatActivity.class);
        Activity groupChat = AppSession.open(toGroup);
        // A group is addressed as G followed by its id, for example G12 for group 12.
        link.send(message("groupchat", "G" + group, b, "大家好"));
        assertTrue(AppSession.waitFor(() -> groupChat.findViewById(R.id.rl_top_live).isShown() && items(groupChat, R.id.rv_list) > 0));
        assertEquals("", loaded(groupChat));
        ActivityRouter.getActivity(ActivityRouter.ROOM_CHAT_ACTIVITY).start(messages, new Intent().putExtras(toGroup));
        Activity groupRoomChat = AppSession.open(AppSession.nextScreen(messages, RoomChatActivity.class));
        link.send(message("groupchat", "G" + group, b, "欢迎"));
        assertTrue(AppSession.waitFor(() -> items(groupRoomChat, R.id.rv_list) > 0));
        assertEquals("", loaded(groupRoomChat));

        // The group's home page is opened from the group chat's info button.
        groupChat.findViewById(R.id.iv_group_info).performClick();
        Activity page = AppSession.open(AppSession.nextScreen(groupChat, ChatGroupHomePageActivity.class));
        // Both the chat group list and the dynamics list must hold items before the size check.
        assertTrue(AppSession.waitFor(() -> items(page, R.id.rv_chat_group) > 0 && items(page, R.id.rv_list_dy) > 0));
        assertEquals("", AppSession.unsized(page.getWindow().getDecorView()));
        assertFalse(page.findViewById(R.id.view_top).isShown()); // at the start the header shows, the title bar not yet collapsed over it
        page.findViewById(R.id.iv_top_sign).performClick();
        Activity sign = AppSession.open(AppSession.nextScreen(page, RankSignActivity.class));
        // The sign button's text must load before it is tapped; the rank list is then expected to
        // fill.
        assertTrue(AppSession.waitFor(() -> ((TextView) sign.findViewById(R.id.tv_sign)).length() > 0));
        sign.findViewById(R.id.tv_sign).performClick();
        assertTrue(AppSession.waitFor(() -> items(sign, R.id.rv_list) > 0));
        assertEquals("", AppSession.unsized(sign.getWindow().getDecorView()));
        // The member list opens from the group's home page, and its iv_more opens the invite list.
        page.findViewById(R.id.tv_check_group_member).performClick();
        Activity members = AppSession.open(AppSession.nextScreen(page, GroupMemberListActivity.class));
        members.findViewById(R.id.iv_more).performClick();
        Activity invite = AppSession.open(AppSession.nextScreen(members, GroupInviteFriendActivity.class));
        // c, made a mutual follow of the user earlier in this test, is among the users the invite
        // list can show.
        assertTrue(AppSession.waitFor(() -> items(invite, R.id.rv_list) > 0));
        assertEquals("", AppSession.unsized(invite.getWindow().getDecorView()));
    }

    /** The voice room's order list (function voice_order) gives its web page the screen; the music list (nothing opens it: started as its manifest entry) its pages. */
    @Test
    public void roomOrderAndMusicListsGiveTheirPagesRoom() throws Exception {
        Activity home = AppSession.login();
        // The voice_order function is asked for the same way as the other functions.
        AppSession.dart("to_function", AppSession.function("voice_order"));
        Activity orders = AppSession.open(AppSession.nextScreen(home, OrderListH5Activity.class));
        View web = orders.findViewById(R.id.webView);
        // The web view's size goes in the message as width x height.
        assertTrue(web.getWidth() + "x" + web.getHeight(), web.getWidth() > 0 && web.getHeight() > 0);
        // The music list is started directly by its class.
        Activity music = AppSession.open(new Intent(home, MusicPlayListActivity.class));
        assertEquals("", AppSession.unsized(music.getWindow().getDecorView()));
    }

    /** The certification forms' lists to choose from (agents, course categories, certified companies) show their rows. */
    @Test
    public void certificationChoosersShowTheirLists() throws Exception {
        // The server state is set before login: an agent peer, a company peer whose application is
        // reviewed with true, and a category.
        String[] agent = AppSession.peer("13900000021");
        Accounts.setField(agent[0], "is_agent", "1");
        String[] company = AppSession.peer("13900000031");
        Accounts.setField(company[0], "company_apply", Map.of("name", "启明教育", "cate", "1"));
        server.Shop.reviewCompany(company[0], true);
        server.Shop.addCate("语言培训");
        Activity home = AppSession.login();
        AppSession.dart("to_function", AppSession.function("authentication"));
        Activity hub = AppSession.open(AppSession.nextScreen(home));
        // Each pair is a hub control that opens a form, then the form control that opens the
        // chooser; for example idenRL, then tv_agent.
        for (int[] path : new int[][]{{R.id.idenRL, R.id.tv_agent}, {R.id.tv_qy_status, R.id.cateLL}, {R.id.tv_job_status, R.id.needInvoiceLL}}) {
            hub.findViewById(path[0]).performClick();
            Activity form = AppSession.open(AppSession.nextScreen(hub));
            form.findViewById(path[1]).performClick();
            // The chooser is opened from the intent the form started for a result.
            Activity chooser = AppSession.open(Shadows.shadowOf(form).getNextStartedActivityForResult().intent);
            RecyclerView list = chooser.findViewById(R.id.rv_agents);
            // Polling continues until the list has an adapter, holds rows and has no layout
            // pending.
            assertTrue(AppSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && !list.isLayoutRequested()));
            // The chooser's simple class name is the message, so a failure names which chooser
            // broke.
            assertEquals(chooser.getClass().getSimpleName(), "", AppSession.unsized(chooser.getWindow().getDecorView()));
            // The list must be exactly as wide as the window's decor view.
            assertEquals(chooser.getClass().getSimpleName(), chooser.getWindow().getDecorView().getWidth(), list.getWidth());
        }
    }

    /** The mall's own page (a web view) and the product form it opens, with its grid of detail pictures. */
    @Test
    public void mallPageAndProductFormShowTheirContent() throws Exception {
        // The category is added before login.
        server.Shop.addCate("语言培训");
        Activity home = AppSession.login();
        // onTabs with index 1 is the dart call that leads to the mall.
        AppSession.dart("onTabs", Map.of("index", 1));
        Activity mall = AppSession.open(AppSession.nextScreen(home));
        mall.findViewById(R.id.iv_shopcar).performClick();
        Activity page = AppSession.open(AppSession.nextScreen(mall));
        View web = page.findViewById(R.id.webView);
        assertTrue(web.getWidth() + "x" + web.getHeight(), web.getWidth() > 0 && web.getHeight() > 0);
        page.findViewById(R.id.tv_yxt_product_fb).performClick();
        Activity form = AppSession.open(AppSession.nextScreen(page));
        RecyclerView details = form.findViewById(R.id.rv_details);
        assertTrue(AppSession.waitFor(() -> details.getChildCount() > 0));
        File picture = File.createTempFile("cover", ".png");
        // The picture is written with java.awt ImageIO on the JVM, 600 by 900 RGB.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(600, 900, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        form.findViewById(R.id.iv_cover).performClick();
        // The cover tap's first started-for-result intent is answered with the picture's file Uri.
        Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The next started-for-result intent is answered with PICPATH holding the same file's
        // path.
        Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("PICPATH", picture.getPath()));
        // The first details cell is tapped, and the intent it starts for a result is answered with
        // PICS holding one path.
        details.getChildAt(0).performClick();
        Shadows.shadowOf(form).receiveResult(Shadows.shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("PICS", new ArrayList<>(List.of(picture.getPath()))));
        // The cover needs a height, and the details grid must hold 2 items with no layout pending.
        assertTrue(AppSession.waitFor(() -> form.findViewById(R.id.iv_cover).getHeight() > 0 && details.getAdapter().getItemCount() == 2 && !details.isLayoutRequested()));
        assertEquals("", AppSession.unsized(form.getWindow().getDecorView()));
    }

    /** The order page (H5SingleActivity) a chat opens once its buyer finishes an order the other user accepted. */
    @Test
    public void finishedOrdersPageShowsItsWebView() throws Exception {
        String[] shower = AppSession.peer("13900000051");
        Activity home = AppSession.login();
        // The user places the order with the peer, and the order id is kept.
        String order = Messages.placeSkillOrder(UserCache.getInstance().getCache().userid, shower[0], "唱歌", "1", "首");
        // The peer confirms the order with the peer's own token.
        post("v6/skillorder/confirm", new FormBody.Builder().add("orderid", order).add("token", shower[1]));
        AppSession.dart("chat_byUserid", Map.of("userid", shower[0]));
        Activity chat = AppSession.open(AppSession.nextScreen(home));
        View card = chat.findViewById(R.id.orderView);
        // This waits until the order card is shown with the text 确认完成 before its button is tapped.
        assertTrue(AppSession.waitFor(() -> card.isShown() && AppSession.shows(card, "确认完成")));
        card.findViewById(R.id.tv_order_op).performClick();
        // The order page is taken from the chat as an H5SingleActivity.
        Activity web = AppSession.open(AppSession.nextScreen(chat, H5SingleActivity.class));
        View view = web.findViewById(R.id.webView);
        assertTrue(view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
    }

    /** AppSession.unsized of the screen once its chat rows' avatars have loaded (each row holds its sender's avatar: a tap opens his page). */
    private static String loaded(Activity chat) throws InterruptedException {
        // The wait's result is ignored: if the avatars never load, the string returned still names
        // what lacks a size, so the caller's assertEquals shows it rather than a bare false.
        AppSession.waitFor(() -> AppSession.unsized(chat.getWindow().getDecorView()).isEmpty());
        return AppSession.unsized(chat.getWindow().getDecorView());
    }

    /** Whether a user sees the control: shown, with a size, and a picture (an image) or a word (a text). */
    private static boolean seen(View control) {
        // Only an ImageView with a drawable, or a TextView, EditText and Button included, with at
        // least one character passes; any other view type is false even when shown and sized.
        return control.isShown() && control.getWidth() > 0 && control.getHeight() > 0 && (control instanceof android.widget.ImageView
                ? ((android.widget.ImageView) control).getDrawable() != null : control instanceof TextView && ((TextView) control).length() > 0);
    }

    /** The number of items the list with this id holds. */
    private static int items(Activity screen, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(list)).getAdapter();
        // A null adapter counts as 0, so waitFor polls can call this before the list is bound
        // without a NullPointerException.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** A chat link message of this action from the peer {id, token} to a user or group. */
    private static String message(String action, String to, String[] from, String text) {
        // The JSON is put together by concatenation: the action, the to address, the text as
        // body.content, and userinfo with from[0] as userid, name B, avatar 0 and the current time
        // in milliseconds.
        return "{\"action\":\"" + action + "\",\"to\":\"" + to + "\",\"body\":{\"content\":\"" + text + "\"},\"userinfo\":{\"userid\":\""
                + from[0] + "\",\"name\":\"B\",\"avatar\":\"0\",\"time\":\"" + System.currentTimeMillis() + "\"}}";
    }

    /** A group the peer on this chat link creates with the member; its id. */
    private static String createGroup(WebSocketClient link, BlockingQueue<String> heard, String member) throws InterruptedException {
        // heard is cleared first, so an earlier groupCreateSuccess is not taken for this one.
        heard.clear();
        link.send("{\"action\":\"createGroup\",\"member\":\"" + member + "\"}");
        // The lambda cannot assign a local variable, so the id is stored in a one-element array.
        String[] id = new String[1];
        // Every heard message is parsed as a JSON object and those with action groupCreateSuccess
        // are counted; peek stores the groupid of each match as it passes.
        assertTrue(AppSession.waitFor(() -> heard.stream().map(m -> JsonParser.parseString(m).getAsJsonObject())
                .filter(m -> "groupCreateSuccess".equals(m.get("action").getAsString())).peek(m -> id[0] = m.get("groupid").getAsString()).count() > 0));
        // A failed wait throws from assertTrue before this, so the id returned was set by a match.
        return id[0];
    }

    /** A form the app's or another user's client posts to the web API. */
    private static void post(String path, FormBody.Builder form) throws Exception {
        // execute is synchronous, so the server has taken the form before the test goes on; the
        // response is closed unread.
        new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.apiBaseUrl + path).post(form.build()).build()).execute().close();
    }

    /** A web API call of the user with this token, as his own client makes it. */
    private static JsonObject api(String pathAndQuery, String token) throws Exception {
        // The token is appended with & when a query is already there, else with ?; for example,
        // getInfo?groupid=7 becomes getInfo?groupid=7&token=T.
        String url = ApiUrls.apiBaseUrl + pathAndQuery + (pathAndQuery.contains("?") ? "&" : "?") + "token=" + token;
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // The body is parsed as one JSON object; try-with-resources closes the response after
            // the string is read.
            return JsonParser.parseString(answer.body().string()).getAsJsonObject();
        }
    }
}
