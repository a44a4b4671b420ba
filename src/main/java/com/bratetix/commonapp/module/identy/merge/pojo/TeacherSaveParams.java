package com.bratetix.commonapp.module.identy.merge.pojo;

import java.io.Serializable;

/**
 * Parameters for saving a director auth, including both ID card images.
 */
public class TeacherSaveParams implements Serializable {
    public String company_userid;//企业标识
    public String token;
    public String name;//导演名称名称
    public String phone;//手机号
    public String id_card_no;//身份证
    public String id_pic;//正面
    public String id_fm_pic;//反面
}
