/*
 * Holds one public field and can be written with Java serialization.
 */
package com.bratetix.oss;

import java.io.Serializable;

/**
 * 从对象存储删除的文件，tempname为对象名
 */
public class RemoveFileOssData_lib implements Serializable {
    public String tempname;
}
