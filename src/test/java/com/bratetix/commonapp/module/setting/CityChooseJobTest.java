/*
 * Drives the city picker from start to finish under Robolectric. It seeds two cities on the fake
 * server, logs in, and waits until the app's local city database holds them. It then opens the
 * picker through the router and reads its rows. The test object subscribes to the default
 * EventBus, so the ChooseCityData posted by a tap is stored in the chosen field. tearDown stops
 * the session after each test.
 */
package com.bratetix.commonapp.module.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.module.city.activity.ChooseCityData;
import com.bratetix.commonapp.module.city.activity.CityChooseActivity;
import com.bratetix.commonapp.router2.ActivityRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Settings;

/** The city choice: the regions fetched from the server at the app's start, listed by pinyin; the choice comes back. */
@RunWith(RobolectricTestRunner.class)
public class CityChooseJobTest {
    /**
     * Set by onChosen when EventBus delivers a choice, and polled by waitFor. Null means no choice
     * has been posted to this object yet.
     */
    private ChooseCityData chosen;

    /**
     * Receives a ChooseCityData only while this test object is registered. Registration happens
     * just before the tap, so this catches the post made by that tap.
     */
    @Subscribe
    public void onChosen(ChooseCityData data) {
        chosen = data;
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test, whether it passed or failed, so the next test starts
        // from a new login.
        AppSession.stop();
    }

    @Test
    public void citiesFromTheServerAndTheChoice() throws Exception {
        Settings.addCity("44", "广东", "4403", "深圳", "shenzhen");
        Settings.addCity("11", "北京", "1101", "北京", "beijing");
        Activity home = AppSession.login();
        // The count query runs on a common-pool thread through supplyAsync and join. The wait
        // passes once at least the two seeded cities are stored.
        AppSession.waitFor(() -> java.util.concurrent.CompletableFuture.supplyAsync(() -> com.bratetix.commonapp.module.city.db.CityDatabase.getInstance(home.getApplication())
                .getDatabase().cityAllDao().queryAll().size()).join() >= 2); // the cities the app keeps from the server
        ActivityRouter.getActivity("CITYCHOOSEACTIVITY").navigate(home, null);
        Activity choose = AppSession.open(AppSession.nextScreen(home, CityChooseActivity.class));
        RecyclerView cities = choose.findViewById(R.id.rv_citys);
        // The cities are read from children 1 and 2, so a count of 3 allows one leading item plus
        // the two cities.
        AppSession.waitFor(() -> cities.getAdapter().getItemCount() >= 3);
        // Robolectric runs no layout pass, so the list is measured and laid out by hand in a 1080
        // by 3000 box. Without this, getChildAt finds no rows.
        cities.measure(0, 0);
        cities.layout(0, 0, 1080, 3000);
        TextView first = cities.getChildAt(1).findViewById(R.id.tv_name);
        // 北京 comes before 深圳 in the list, although it was added second.
        assertEquals("北京", first.getText().toString());
        assertEquals("深圳", ((TextView) cities.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());

        // Registered only now, right before the tap, so the choice the tap posts is what sets
        // chosen.
        EventBus.getDefault().register(this);
        cities.getChildAt(2).findViewById(R.id.tv_name).performClick();
        AppSession.waitFor(() -> chosen != null);
        // The id posted is the city id 4403, not the province id 44 seeded with it.
        assertEquals("4403", chosen.cityId);
        assertEquals("深圳", chosen.cityName);
    }
}
