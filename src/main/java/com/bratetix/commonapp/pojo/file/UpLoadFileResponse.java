package com.bratetix.commonapp.pojo.file;

import com.bratetix.commonapp.pojo.ResponseResult;

/**
 * url is the address of the uploaded file.
 */
public class UpLoadFileResponse extends ResponseResult {

    public String url;
}
