package com.bratetix.tbs.helper;

/**
 * Decides, before the WebView loads a link, whether the app handles it instead.
 */
public abstract class UrlCheckHelper {

    /**
     * True when the app took the link, so the WebView does not load it.
     */
    public abstract boolean interceptUrl(String url);
}
