package com.bratetix.commonapp.module.sign.oldsign;

/**
 * Event MySignActivity posts to itself after a sign reply, so the views are refreshed on the main
 * thread from its signResponse.
 */
public class SignData {
}
