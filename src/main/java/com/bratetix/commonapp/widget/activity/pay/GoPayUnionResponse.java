/*
 * Pay reply whose nested Data holds the tn and payMode strings returned by the server.
 */
package com.bratetix.commonapp.widget.activity.pay;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.io.Serializable;

public class GoPayUnionResponse extends ResponseResult {

    public Data data;

    public class Data implements Serializable{
        public String tn;
        public String payMode;
    }

}
