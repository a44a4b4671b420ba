package com.bratetix.commonapp.module.login.login;

/**
 * Posted by LoginActivity from its background check so that the view setup after the SDK init
 * runs on the main thread.
 */
class LoginMainThread {
}
