/*
 * Server reply to a pay request, adding a url field to ResponseResult.
 */
package com.bratetix.commonapp.widget.activity.pay;

import com.bratetix.commonapp.pojo.ResponseResult;

public class GoPayResponse extends ResponseResult {

    public String url;
}
