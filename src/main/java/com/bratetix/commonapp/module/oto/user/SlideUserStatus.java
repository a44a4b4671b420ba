/*
 * Pairs a user id with the hash code of the asking screen.
 */
package com.bratetix.commonapp.module.oto.user;

/**
 * 一对一滑动页某个用户的状态，hashCode 为发起请求的页面
 */
public class SlideUserStatus {
    public int hashCode;
    public String userid;
}
