package com.bratetix.commonapp.pojo.rpbauth;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * The token that starts a real-person verification.
 */
public class RpbVerifyResponse extends ResponseResult {

    public String token;

    public String getToken() {
        return token;
    }
}
