/*
 * EventBus payload: the gift list for one user id, matched by subscribers against the user they
 * show.
 */
package com.bratetix.commonapp.module.user.gift;

import com.bratetix.commonapp.pojo.gift.Gift;

import java.util.ArrayList;

/**
 * The gifts userid received.
 */
public class UserGiftPhotoData {
    public String userid;
    public ArrayList<Gift> gifts;
}
