package com.bratetix.commonapp.module.setting.help;

import com.bratetix.commonapp.pojo.setting.help.QuestionItem;

import java.util.ArrayList;

/**
 * The help questions last loaded; list is null after a failed request.
 */
public class QuestionListData {
    public ArrayList<QuestionItem> list;
}
