package com.bratetix.commonapp.module.skilluser.view;

import com.bratetix.commonapp.pojo.user.skill.SkillEditItem;

/**
 * One cell of the skill-type grid; a null skill is the "more" cell.
 */
public class SkillTypeItem {
    public SkillEditItem skill;
}
