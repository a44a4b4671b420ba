package com.bratetix.commonapp.pojo;

import java.io.Serializable;

/**
 * Fields every server reply carries: api_code ("200" is success), api_msg and msg. Each reply type
 * extends it with its own typed data field.
 */
public class ResponseResult implements Serializable {
    public String api_code;
    public String api_msg;
    public String msg;

    public String getApi_code() {
        return api_code;
    }

    public String getApi_msg() {
        return api_msg;
    }

    public String getMsg() {
        return msg;
    }
}
