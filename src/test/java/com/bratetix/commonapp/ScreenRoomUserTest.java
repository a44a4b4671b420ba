package com.bratetix.commonapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.chatgroup.AddFriendActivity;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.router2.ActivityRouter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.Accounts;

/** The friend, user page, edit profile, contacts and tag screens give their lists and pages room at a phone's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenRoomUserTest {
    @Before
    public void setUp() throws Exception {
        AppSession.newInstall();
    }

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** Fans and follows (tabs over pages) and friends (one list), from the Flutter home, each holding its users. */
    @Test
    public void friendLists() throws Exception {
        Activity main = AppSession.login();
        String self = UserCache.getInstance().getCache().userid;
        String friend = AppSession.peer("13922240001")[0];
        Accounts.setField(friend, "nickname", "好友乙");
        Accounts.ids(Accounts.user(friend), "follow_ids").add(self);
        Accounts.ids(Accounts.user(self), "follow_ids").add(friend);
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
        String[] other = AppSession.peer("13922240002");
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(com.bratetix.commonapp.config.ApiUrls.apiBaseUrl + "v6/post").post(new okhttp3.FormBody.Builder()
                .add("token", other[1]).add("title", "他的一条").add("content", "他的一条").build()).build()).execute().close();
        ActivityRouter.getActivity("OTOUSERINFOACTIVITY").startActivity(main, new Intent().putExtra("USERID", other[0]));
        Activity page = AppSession.open(AppSession.nextScreen(main, UserInfoActivity.class));
        RecyclerView functions = page.findViewById(R.id.rv_list);
        View pages = page.findViewById(R.id.cb_bottom);
        assertTrue(AppSession.waitFor(() -> functions.getAdapter() != null && functions.getAdapter().getItemCount() > 0 && AppSession.shows(pages, "他的一条")));
        assertEquals("", AppSession.unsized(page.getWindow().getDecorView()));
        pages.requestRectangleOnScreen(new Rect(0, 0, pages.getWidth(), pages.getHeight()), true);
        Rect shown = new Rect();
        pages.getGlobalVisibleRect(shown);
        assertEquals(pages.getHeight(), shown.height());

        AppSession.dart("my_set", null);
        Activity edit = AppSession.open(AppSession.nextScreen(main, EditInfoActivity.class));
        RecyclerView wall = edit.findViewById(R.id.rv_list);
        assertEquals("", AppSession.unsized(edit.getWindow().getDecorView()));
        wall.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        Intent pick = Shadows.shadowOf(edit).getNextStartedActivityForResult().intent;
        ArrayList<String> pics = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File picture = File.createTempFile("wall", ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pics.add(picture.getPath());
        }
        Shadows.shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("PICS", pics));
        assertTrue(AppSession.waitFor(() -> wall.getAdapter().getItemCount() == 4 && wall.getChildCount() == 4));
        assertEquals("", AppSession.unsized(edit.getWindow().getDecorView()));
    }

    /** Contacts (key CONTACTSACTIVITY) listing the user's friend, and add friend (no key opens it): each a strip of tabs over its pages. */
    @Test
    public void contactsAndAddFriend() throws Exception {
        Activity main = AppSession.login();
        String self = UserCache.getInstance().getCache().userid;
        String friend = AppSession.peer("13922240004")[0];
        Accounts.ids(Accounts.user(friend), "follow_ids").add(self);
        Accounts.ids(Accounts.user(self), "follow_ids").add(friend);
        ActivityRouter.getActivity(ActivityRouter.CONTACTS_ACTIVITY).navigate(main, null);
        Activity contacts = AppSession.open(AppSession.nextScreen(main));
        AppSession.waitFor(() -> AppSession.shows(contacts.getWindow().getDecorView(), "139****0004"));
        assertEquals("", AppSession.unsized(contacts.getWindow().getDecorView()));
        assertTrue(AppSession.shows(contacts.getWindow().getDecorView(), "139****0004"));
        Activity add = AppSession.open(new Intent(main, AddFriendActivity.class));
        assertTrue(AppSession.waitFor(() -> AppSession.shows(add.getWindow().getDecorView(), add.getString(R.string.add_friend_txt_2))));
        assertEquals("", AppSession.unsized(add.getWindow().getDecorView()));
    }

    /** The tag pages (keys TAGLIVEACTIVITY and TAGDYNAMICACTIVITY): the strip of tags over one page a tag, the chosen tag's videos shown. */
    @Test
    public void tagPages() throws Exception {
        Activity main = AppSession.login();
        String[] peer = AppSession.peer("13922240003");
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        for (String[] post : new String[][]{{"1", "日常一条"}, {"2", "美食一条"}}) {
            http.newCall(new okhttp3.Request.Builder().url(com.bratetix.commonapp.config.ApiUrls.apiBaseUrl + "v6/post").post(new okhttp3.FormBody.Builder()
                    .add("token", peer[1]).add("cateid", post[0]).add("title", post[1]).add("content", post[1])
                    .add("video_address", "/vod/" + post[0] + ".mp4").build()).build()).execute().close();
        }
        ArrayList<TagItem> tags = new ArrayList<>();
        for (String[] cate : new String[][]{{"1", "日常"}, {"2", "美食"}}) {
            TagItem tag = new TagItem();
            tag.id = cate[0];
            tag.name = cate[1];
            tags.add(tag);
        }
        for (String key : new String[]{"TAGLIVEACTIVITY", ActivityRouter.TAG_DYNAMIC_ACTIVITY}) {
            ActivityRouter.getActivity(key).start(main, new Intent().putExtra("TAG", tags.get(1)).putExtra("TAGLIST", tags));
            Activity tagged = AppSession.open(AppSession.nextScreen(main));
            assertTrue(key, AppSession.waitFor(() -> AppSession.shows(tagged.getWindow().getDecorView(), "美食一条")));
            assertEquals(key, "", AppSession.unsized(tagged.getWindow().getDecorView()));
            View firstTag = ((android.view.ViewGroup) tagged.findViewById(R.id.tagView)).getChildAt(0);
            assertTrue(key + " " + firstTag.getWidth() + "x" + firstTag.getHeight(), firstTag.getWidth() > 0 && firstTag.getHeight() > 0);
        }
    }
}
