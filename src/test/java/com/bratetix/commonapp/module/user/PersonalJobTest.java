package com.bratetix.commonapp.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.personal.PersonalFlutterActivity;
import com.bratetix.commonapp.router2.ActivityRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import io.flutter.embedding.engine.FlutterEngineCache;
import server.Accounts;
import server.Users;

/** The personal pages, the block list from Settings. */
@RunWith(RobolectricTestRunner.class)
public class PersonalJobTest {
    @After
    public void tearDown() {
        UserCache.getInstance().saveCache(null);
        Users.FUNCTIONS.clear();
        AppSession.stop();
    }

    /** The function list is asked once a show and shown (an empty answer is not asked again and again); the Flutter personal page opens. */
    @Test
    public void personalPageShowsFunctionsAskedOnce() throws Exception {
        Activity main = AppSession.login();
        ActivityRouter.getActivity("PERSONALACTIVITY").start(main, null);
        AppSession.open(AppSession.nextScreen(main));
        AppSession.settle(30);
        int asked = Users.functionListsAsked();
        assertTrue("asked " + asked, asked >= 1 && asked <= 3);
        AppSession.settle(10);
        assertEquals(asked, Users.functionListsAsked());

        Users.FUNCTIONS.add(FriendListJobTest.function("contribution", "贡献榜"));
        ActivityRouter.getActivity("PERSONALACTIVITY").start(main, null);
        Activity page = AppSession.open(AppSession.nextScreen(main));
        String shown = Shown.waitFor(page, "贡献榜");
        assertTrue(shown, shown.contains("贡献榜"));
        AppSession.settle(10);
        assertTrue(Users.functionListsAsked() <= asked + 3);

        // The Flutter personal page warms the engine it looks up when no screen has.
        ActivityController<PersonalFlutterActivity> flutterPage = Robolectric.buildActivity(PersonalFlutterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalFlutterActivity.class)).setup();
        assertTrue(FlutterEngineCache.getInstance().get("flutter_my_engine_id") != null);
        flutterPage.pause().stop().destroy();
    }

    /** Settings' block list shows the users blocked on the server and takes one off. */
    @Test
    public void blockListFromSettings() throws Exception {
        Activity main = AppSession.login();
        String self = UserCache.getInstance().getCache().userid;
        Peer me = Peer.of(self, UserCache.getInstance().getCache().token);
        Peer rude = Peer.login("13911112222");
        Peer spam = Peer.login("13911113333");
        rude.call("v6/users/save", "nickname=粗鲁的人");
        spam.call("v6/users/save", "nickname=广告号");
        me.call("v6/blacklist/add/" + rude.id, "");
        me.call("v6/blacklist/add/" + spam.id, "");
        AppSession.dart("to_function", Collections.singletonMap("info", FriendListJobTest.function("setting", "设置")));
        Activity settings = AppSession.open(AppSession.nextScreen(main));
        settings.findViewById(R.id.blackLL).performClick();
        Activity list = AppSession.open(AppSession.nextScreen(settings));
        String shown = Shown.waitFor(list, "广告号");
        assertTrue(shown, shown.contains("粗鲁的人") && shown.contains("广告号"));
        list.findViewById(R.id.ll_black_list).findViewWithTag(rude.id).findViewById(R.id.tv_remove).performClick();
        for (int i = 0; i < 100 && Shown.texts(list.getWindow().getDecorView()).contains("粗鲁的人"); i++) {
            AppSession.settle(1);
        }
        assertFalse(Shown.texts(list.getWindow().getDecorView()).contains("粗鲁的人"));
        assertFalse(Accounts.ids(Accounts.user(self), "black_ids").contains(rude.id));
        assertEquals("500", me.call("v6/blacklist/delete/" + rude.id, "").get("api_code").getAsString());
    }
}
