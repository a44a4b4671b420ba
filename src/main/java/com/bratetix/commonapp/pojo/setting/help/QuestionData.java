package com.bratetix.commonapp.pojo.setting.help;

import java.io.Serializable;

/**
 * One help question as the server sends it; type is the id of its category.
 */
public class QuestionData implements Serializable {

    public String id;
    public String title;
    public String type;
    public String url;
}
