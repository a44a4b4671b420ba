/*
 * Supplies the two course tabs in two shapes: HomeTopItem entries for a tab strip and TagItem
 * entries for a tag selector. Both lists carry the same names and type keys in the same order, and
 * each marks the teach_video entry as initially active.
 */
package com.bratetix.commonapp.flavors;

import com.bratetix.commonapp.pojo.home.top.HomeTopItem;
import com.bratetix.commonapp.pojo.tag.TagItem;

import java.util.ArrayList;

public class CourseTopData {
    public static ArrayList<HomeTopItem> getCourseTopList() {
        ArrayList<HomeTopItem> topItems = new ArrayList<>();
        HomeTopItem teachItem = new HomeTopItem();
        teachItem.name = "教学视频";
        teachItem.type = "teach_video";
        HomeTopItem commentItem = new HomeTopItem();
        commentItem.name = "名师点评";
        commentItem.type = "comment_class";
        // The default is set on the first entry. This matches selected = true in getCourseTagList,
        // so the two lists agree on which entry starts active.
        teachItem.defaulton = "1";

        topItems.add(teachItem);
        topItems.add(commentItem);
        return topItems;
    }


    public static ArrayList<TagItem> getCourseTagList() {
        ArrayList<TagItem> topItems = new ArrayList<>();
        TagItem teachItem = new TagItem();
        teachItem.name = "教学视频";
        teachItem.type = "teach_video";
        TagItem commentItem = new TagItem();
        commentItem.name = "名师点评";
        commentItem.type = "comment_class";
        // The teach_video tag starts selected and comment_class does not, mirroring defaulton in
        // getCourseTopList.
        teachItem.selected = true;

        topItems.add(teachItem);
        topItems.add(commentItem);
        return topItems;
    }
}
