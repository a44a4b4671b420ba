package com.bratetix.commonapp.module.identy.merge.pojo;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * Response wrapper whose payload is the company auth record in data.
 */
public class QiYeAuthDataResponse extends ResponseResult {
    public QiYeData data;

}
