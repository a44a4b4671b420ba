package com.bratetix.commonapp.pojo.user.skill;

import java.io.Serializable;

/**
 * A skill type: its name and icon.
 */
public class SkillEditItem implements Serializable {

    public String id;
    public String skill_name;
    public String cate_icon;
}
