package com.bratetix.commonapp.module.personal;

import static org.junit.Assert.assertTrue;

import com.bratetix.commonapp.AppSession;
import com.bratetix.commonapp.application.App;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The personal function list the personal pages load. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFuncListTest {

    @After
    public void tearDown() {
        AppSession.stop();
    }

    /** Hears the lists the loader posts. */
    public static class Heard {
        final List<PersonalFuncData> lists = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onFunctions(PersonalFuncData data) {
            lists.add(data);
        }
    }

    /** Offline, the request fails and the page hears the lists it has (none yet) instead of a request sent again and again. */
    @Test
    public void aFailedRequestIsAnswered() throws Exception {
        AppSession.login();
        StandInServer.stop(); // the phone goes offline
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        new PersonalFuncHandler(App.getApp()).loadFunctionList();
        assertTrue(AppSession.waitFor(() -> !heard.lists.isEmpty()));
    }
}
