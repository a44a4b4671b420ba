/*
 * Wraps the full list of skill types in a single public field.
 */
package com.bratetix.commonapp.module.skilluser.view;

import com.bratetix.commonapp.pojo.user.skill.SkillEditItem;

import java.util.ArrayList;

/**
 * All skill types.
 */
public class AllSkillTypeData {
    public ArrayList<SkillEditItem> list;
}
