package com.bratetix.commonapp.pojo.contacts;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

/**
 * Reply to a contacts upload: the uploaded numbers that belong to users of the app.
 */
public class ContactsListResponse extends ResponseResult {

    public ArrayList<ContactsItem> data;
}
