package com.bratetix.commonapp.module.identy.merge.assist;

import com.bratetix.commonapp.pojo.iden.QuestionItem;

import java.util.ArrayList;

/**
 * The questions of the auto-reply setup.
 */
public class QuestionsData {
    public int hashCode;
    public ArrayList<QuestionItem> data;
}
