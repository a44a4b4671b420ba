package com.bratetix.commonapp.module.skilluser;

import com.bratetix.commonapp.pojo.user.skill.SkillUserItem;

import java.util.ArrayList;

/**
 * One page of skill users of the tab type (0 hot, 1 new, 2 near, 3 one skill type); list null when loading failed.
 */
public class SkillUserListData {
    public int type;
    public ArrayList<SkillUserItem> list;
}
