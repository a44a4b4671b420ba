package com.bratetix.commonapp.module.game;

/**
 * Tells the app's H5 game pages (iumobile/h5/game_*.php) from other web pages.
 */
public class GameUrlChecker {

    public static boolean isGameUrl(String url) {
        return url != null && url.contains("/h5/game");
    }
}
