package com.bratetix.commonapp.module.identy.merge.pojo;

import java.io.Serializable;

/**
 * Company auth record; every field, including dates and status, arrives as a string.
 */
public class QiYeData implements Serializable {
    public String name; //名称
    public String pass;//状态
    public String owner_phone;
    public String addtime;
    public String vailddate;//过期时间
    public String owner_name;
}
