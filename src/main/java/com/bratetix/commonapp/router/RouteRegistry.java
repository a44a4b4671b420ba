/*
 * Fills the ActivityRouter table, mapping each upper-case string key to a handler that opens an
 * Android screen, a Flutter page, or nothing. registerAll has to run before any of these keys is
 * looked up through ActivityRouter. Each call creates new router instances.
 */
package com.bratetix.commonapp.router;

import com.bratetix.commonapp.router2.ActivityRouter;

public class RouteRegistry {

    public static void registerAll() {
        // The three main keys map in order to Flutter home with 0, YuShangMainActivity, and
        // Flutter home with 3.
        ActivityRouter.putActivity("MAINAACTIVITY", new HomeRouter());
        ActivityRouter.putActivity("MAINBACTIVITY", new YuShangMainRouter());
        ActivityRouter.putActivity("MAINCACTIVITY", new HomeTab3Router());
        ActivityRouter.putActivity("HOMETOPRIGHTACTIVITY", new SearchWithWordsRouter());
        ActivityRouter.putActivity("SEARCHUSERACTIVITY", new SearchUserWithHotRouter());
        ActivityRouter.putActivity("FRIENDLISTACTIVITY", new FriendListRouterRoot());
        ActivityRouter.putActivity("FILTERUSERACTIVITY", new FilterUserRouter());
        ActivityRouter.putActivity("KAISHOUHUACTIVITY", new KaiShouHuRouter());
        ActivityRouter.putActivity("TAGLIVEACTIVITY", new TagLiveRouter());
        // The AMAPGETLOCATIONACTIVITY key, like OTOINVITEDETAILACTIVITY below, maps to a router
        // whose navigate opens no screen.
        ActivityRouter.putActivity("AMAPGETLOCATIONACTIVITY", new AmapLocationRouter());
        ActivityRouter.putActivity("LANVAUTHACTIVITY", new LanVAuthRouter());
        ActivityRouter.putActivity("BUYZUOJIAACTIVITY", new BuyZuoJiaRouter());
        ActivityRouter.putActivity("BUYLIANGHAOACTIVITY", new BuyLiangHaoRouter());
        ActivityRouter.putActivity("OTOUSERINFOACTIVITY", new UserInfoRouter());
        ActivityRouter.putActivity("OTOINVITEDETAILACTIVITY", new OtoInviteDetailNoOpRouter());
    }
}
