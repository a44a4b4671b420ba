package com.bratetix.tbs.listener;

/**
 * What a screen hears from its WebView. The screen overrides only what it needs: the user agent
 * (the value sent with each load, e.g. a signed time stamp), page start and finish, the page
 * title, and whether it picks images for the page itself.
 */
public class WebViewListener {

    /**
     * Null or empty keeps the default user agent.
     */
    public String getUserAgent() {
        return null;
    }

    public void onPageStarted(String url) {
    }

    public void onPageFinished(String url) {
    }

    public void onReceivedTitle(String title) {
    }

    /**
     * True when the screen opened an image chooser itself, so the WebView opens none.
     */
    public boolean interceptImageChooser() {
        return false;
    }
}
