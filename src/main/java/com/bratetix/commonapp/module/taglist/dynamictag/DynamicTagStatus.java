/*
 * Event object that TagListController fills with a tag list and posts on EventBus, together with
 * the stamp and content mode of the dynamic load that last set them.
 */
package com.bratetix.commonapp.module.taglist.dynamictag;

import com.bratetix.commonapp.pojo.tag.TagItem;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicTagStatus implements Serializable {

    public int hashCode;//状态hash

    /**
     * Overwritten by every TagListController.distributeTags call; null after a failed request.
     */
    public ArrayList<TagItem> tags;
    public static final int CONTENT_NORMAL = 0;//普通动态
    public static final int CONTENT_PIC = 1;//只放图片
    public static final int CONTENT_VIDEO = 2;//只放视频
    public static final int CONTENT_VIDEO_NEAR = 3;//附近视频
    public static final int CONTENT_VIDEO_ATTENTION = 4;//关注视频
    public static final int CONTENT_VIDEO_HOT = 5;//热门视频
    public static final int CONTENT_VIDEO_RANDOM = 6;//随机视频
    public static final int CONTENT_DYNAMIC_ATTENTION = 7;//关注的人动态
    public static final int CONTENT_PIC_ATTENTION = 8;//关注的人图文
    public int dynamicContentMode;//动态内容模式，0普通动态(全部动态)，1只有图片，2只有视频


}
