package com.bratetix.commonapp.pojo.setting.help;

import java.io.Serializable;

/**
 * One help question with the name of its category filled in.
 */
public class QuestionItem implements Serializable {

    public String id;
    public String title;
    public String typeid;
    public String typename;
    public String url;
}
