/*
 * Reply holding a list of ContactsTopItem; setCode writes api_code directly, where "200" means
 * success.
 */
package com.bratetix.commonapp.pojo.contacts;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class ContactsTopListResponse extends ResponseResult {

    public ArrayList<ContactsTopItem> data;

    public void setCode(String code) {
        this.api_code = code;
    }
}
