/*
 * Serializable wrapper around a single User held in the userinfo field.
 */
package com.bratetix.commonapp.module.home.event;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/*
    App 传用户资料(user)给 Flutter
*/
public class FlutterUserInfo implements Serializable {
    public User userinfo;
}
