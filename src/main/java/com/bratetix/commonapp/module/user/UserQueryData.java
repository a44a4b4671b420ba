package com.bratetix.commonapp.module.user;

/**
 * Asks the screens to load the user's own data again.
 */
public class UserQueryData {
}
