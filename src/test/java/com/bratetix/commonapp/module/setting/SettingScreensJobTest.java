/*
 * Walks three profile screens under Robolectric against a fake server: About with its page list,
 * the WeChat bind reached from Settings, and the hobby picker reached from the edit profile
 * screen. Each test seeds static server data, logs in through AppSession, and follows each started
 * Intent into the next activity. It then checks both the views and what Accounts stored for the
 * user. tearDown empties the static sign-in table and hobby list before stopping the session, so
 * seeded data does not leak into the next test.
 */
package com.bratetix.commonapp.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.editinfo.EditInfoActivity;
import com.bratetix.commonapp.module.user.activity.UserInfoActivity;
import com.bratetix.commonapp.router.screens.AboutActivity;
import com.bratetix.commonapp.router.screens.BindWxActivity;
import com.bratetix.commonapp.router.screens.SelfHobbyActivity;
import com.bratetix.commonapp.router2.ActivityRouter;
import com.bratetix.commonapp.widget.activity.web.WebActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import server.Accounts;
import server.Users;

/** The about, WeChat bind and hobby screens, from Settings, the function list and the edit profile screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensJobTest {

    @After
    public void tearDown() {
        UMShareAPI.SIGNED_IN.clear();
        Users.HOBBIES.clear();
        AppSession.stop();
    }

    /** About: the app's version and the server's pages, each opening in the web screen. */
    @Test
    public void aboutListsTheServersPages() throws Exception {
        Activity main = AppSession.login();
        AppSession.dart("to_function", AppSession.function("about"));
        Activity about = AppSession.open(AppSession.nextScreen(main, AboutActivity.class));
        LinearLayout pages = about.findViewById(R.id.ll_pages);
        // The page rows appear only after the server answers, so their count is polled until all
        // three are there.
        assertTrue(AppSession.waitFor(() -> pages.getChildCount() == 3));
        assertEquals("当前版本 1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        TextView terms = (TextView) pages.getChildAt(2);
        assertEquals("用户协议", terms.getText().toString());
        // Tapping a page row starts WebActivity with the page's address in the URL extra and its
        // label in TITLE.
        terms.performClick();
        Intent web = AppSession.nextScreen(about);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://main-host.example/static_data/agreement/user.html", web.getStringExtra("URL"));
        assertEquals("用户协议", web.getStringExtra("TITLE"));
    }

    /** WeChat bind from Settings: the WeChat sign-in, bound to the user by the server; Settings then shows its nick. */
    @Test
    public void bindWechatFromSettings() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = SHARE_MEDIA.WEIXIN.clientPackage;
        // Robolectric's package manager starts with no apps, so a PackageInfo with WeChat's client
        // package is installed for the bind to find.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Map<String, String> signedIn = new HashMap<>();
        signedIn.put("unionid", "wx-union-1");
        signedIn.put("openid", "wx-open-1");
        signedIn.put("name", "微信小王");
        signedIn.put("iconurl", "http://main-host.example/static_data/none.png");
        signedIn.put("gender", "1");
        // Seeds the WeChat sign-in result: union and open ids, nick, icon and gender. Settings
        // later shows this nick.
        UMShareAPI.SIGNED_IN.put(SHARE_MEDIA.WEIXIN, signedIn);
        Activity main = AppSession.login();
        // Runs before Settings opens, so the finished login screen cannot react to the bind's
        // events.
        destroyFinishedScreens();
        String self = UserCache.getInstance().getCache().userid;
        AppSession.dart("to_function", AppSession.function("setting"));
        // Settings is built with a controller rather than AppSession.open so the test can pause
        // and resume it later.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, AppSession.nextScreen(main, SettingActivity.class)).setup();
        SettingActivity settings = controller.get();
        // Nothing is bound yet, so the WeChat label starts empty.
        assertEquals("", ((TextView) settings.findViewById(R.id.tv_wx)).getText().toString());

        settings.findViewById(R.id.wxLL).performClick();
        Activity bind = AppSession.open(AppSession.nextScreen(settings, BindWxActivity.class));
        bind.findViewById(R.id.tv_bind).performClick();
        // The bind screen finishes itself once the bind has succeeded, and the success toast is
        // checked next.
        assertTrue(AppSession.waitFor(bind::isFinishing));
        assertEquals("绑定成功", AppSession.toast());
        // Pausing and resuming Settings makes it read the binding again, which fills the nick
        // label.
        controller.pause().resume();
        assertEquals("微信小王", ((TextView) settings.findViewById(R.id.tv_wx)).getText().toString());
        // The user's oauths, turned into a string, must hold an entry of type 4 with the WeChat
        // nick. The same string is the failure message.
        assertTrue(String.valueOf(Accounts.user(self).get("oauths")), String.valueOf(Accounts.user(self).get("oauths")).contains("type=4, external_name=微信小王"));
    }

    /** Hobbies from the edit profile screen: the server's hobbies to pick; the ones saved show on the profile. */
    @Test
    public void hobbiesFromEditProfile() throws Exception {
        // The picker lists the server's hobbies in this order, so box 1 is 音乐.
        Users.HOBBIES.add("旅游");
        Users.HOBBIES.add("音乐");
        Users.HOBBIES.add("美食");
        Activity main = AppSession.login();
        String self = UserCache.getInstance().getCache().userid;
        // my_set is the Dart call that starts the edit profile screen.
        AppSession.dart("my_set", null);
        Activity edit = AppSession.open(AppSession.nextScreen(main, EditInfoActivity.class));
        edit.findViewById(R.id.hobbyLL).performClick();
        Activity hobbies = AppSession.open(AppSession.nextScreen(edit, SelfHobbyActivity.class));
        LinearLayout boxes = hobbies.findViewById(R.id.ll_hobbys);
        assertTrue(AppSession.waitFor(() -> boxes.getChildCount() == 3));
        assertEquals("音乐", ((CheckBox) boxes.getChildAt(1)).getText().toString());
        ((CheckBox) boxes.getChildAt(0)).setChecked(true);
        ((CheckBox) boxes.getChildAt(2)).setChecked(true);
        hobbies.findViewById(R.id.tv_submit).performClick();
        assertTrue(AppSession.waitFor(hobbies::isFinishing));
        assertEquals("旅游,美食", Accounts.user(self).get("hobby"));

        Intent intent = new Intent();
        intent.putExtra("USERID", self);
        // The profile is opened through the router, with the user's own id as USERID.
        ActivityRouter.getActivity("OTOUSERINFOACTIVITY").startActivity(main, intent);
        Activity profile = AppSession.open(AppSession.nextScreen(main, UserInfoActivity.class));
        LinearLayout tags = profile.findViewById(R.id.biaoqianView);
        // The two saved hobbies become two tags, with 美食 second.
        assertTrue(AppSession.waitFor(() -> tags.getChildCount() == 2));
        assertEquals("美食", ((TextView) tags.getChildAt(1)).getText().toString());
    }

    /** The screens that finished (the login) are gone from the event bus, as Android's destroying them does. */
    private static void destroyFinishedScreens() throws Exception {
        // typesBySubscriber is a private EventBus map read by reflection. Its keys are the
        // registered subscribers.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        // The keys are copied into a list first, because unregister changes the map while the loop
        // runs.
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (subscriber instanceof Activity && ((Activity) subscriber).isFinishing()) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }
}
