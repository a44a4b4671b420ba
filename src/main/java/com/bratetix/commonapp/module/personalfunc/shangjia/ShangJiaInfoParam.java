package com.bratetix.commonapp.module.personalfunc.shangjia;

/**
 * A shop application: the shop's place, owner, age, licence and identity pictures (local
 * paths), the applicant's role, address and range of business.
 */
public class ShangJiaInfoParam {
    public String place;
    public String player;
    public String legal_person;
    public String shop_age;
    public String business_license;
    public String sfz_zm;
    public String sfz_fm;
    public String shenfen;
    public String address;
    public String fanwei;
}
