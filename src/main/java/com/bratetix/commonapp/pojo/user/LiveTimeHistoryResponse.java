/*
 * Reply holding a single live-time record in data, not a list.
 */
package com.bratetix.commonapp.pojo.user;

import com.bratetix.commonapp.pojo.ResponseResult;

public class LiveTimeHistoryResponse extends ResponseResult {

    public LiveTimeItem data;
}
