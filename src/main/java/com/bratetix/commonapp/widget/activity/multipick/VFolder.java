/*
 * Plain data for one video folder, mirroring PFolder field for field.
 */
package com.bratetix.commonapp.widget.activity.multipick;

import java.util.ArrayList;

/**
 * 一个视频文件夹：名称、是否选中、里面的文件路径
 */
public class VFolder {
    public String name;
    public boolean isselected;
    public ArrayList<String> paths = new ArrayList<>();
}
