package com.bratetix.commonapp.module.identy.merge.assist;

/**
 * The chosen answers, "questionid_answerid" joined with commas.
 */
public class AnswerParams {
    public String st_answer;
}
