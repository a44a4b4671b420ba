package com.bratetix.commonapp.pojo.user.skill;

import com.bratetix.commonapp.pojo.user.User;

import java.io.Serializable;

/**
 * A user offering a skill: the skill's name, cover, and price per unit.
 */
public class SkillUserItem implements Serializable {

    public String id;
    public User user;
    public String skill_name;
    public String cover;
    public String price;
    public String unit;
}
