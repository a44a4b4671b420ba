/*
 * Response result wrapping a single MyGuild in its data field.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import com.bratetix.commonapp.pojo.ResponseResult;

public class MyGuildResponse extends ResponseResult {
    public MyGuild data;
}
