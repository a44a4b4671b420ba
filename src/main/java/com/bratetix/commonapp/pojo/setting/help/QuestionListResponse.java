/*
 * Help questions in data and their categories in cate, linked by each question's type matching a
 * cateid.
 */
package com.bratetix.commonapp.pojo.setting.help;

import com.bratetix.commonapp.pojo.ResponseResult;

import java.util.ArrayList;

public class QuestionListResponse extends ResponseResult {

    public ArrayList<QuestionData> data;
    public ArrayList<QuestionCate> cate;
}
