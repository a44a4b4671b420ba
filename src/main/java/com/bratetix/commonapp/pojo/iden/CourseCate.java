/*
 * Serializable course category tree two levels deep, where each category lists subcategories that
 * repeat its fields.
 */
package com.bratetix.commonapp.pojo.iden;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseCate implements Serializable {

    public String id;
    public String parent_id;
    public String catename;
    public String orderby;
    public String isshow;
    public String ico_url;

    public ArrayList<SubCate> sub_cate;

    /**
     * As a non-static inner class, each SubCate refers to an enclosing CourseCate, and Java
     * serialization writes that along with it.
     */
    public class SubCate implements Serializable {
        public String id;
        public String parent_id;
        public String catename;
        public String orderby;
        public String isshow;
        public String ico_url;
    }
}
