/*
 * OssUploader stores the cover under tempname plus ".jpg" without recording it here.
 */
package com.bratetix.oss;

import java.io.Serializable;

/**
 * 视频（及其封面）传到对象存储之后的结果，tempname为视频的对象名
 */
public class UpLoadVideoOssData_lib implements Serializable {
    public String tempname;
}
