package com.bratetix.commonapp.module.livelist.hot.guide;

/**
 * Posted when the hot page is shown for the first time.
 */
public class HotFirstShowData {
}
