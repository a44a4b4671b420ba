/*
 * A help question category; its cateid matches a QuestionData's type.
 */
package com.bratetix.commonapp.pojo.setting.help;

import java.io.Serializable;

public class QuestionCate implements Serializable {

    public String cateid;
    public String name;
}
