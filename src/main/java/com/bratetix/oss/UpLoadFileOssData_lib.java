/*
 * Holds two public fields; OssUploader sets tempnamecover only after uploading a cover.
 */
package com.bratetix.oss;

import java.io.Serializable;

/**
 * 一个文件传到对象存储之后的结果，tempname为对象名，tempnamecover为随文件上传的封面
 */
public class UpLoadFileOssData_lib implements Serializable {
    public String tempname;
    public String tempnamecover;
}
