/*
 * Holds one organization top entry whose type is a fan-group or guild constant; isDefaultOn is
 * true only when defaulton is exactly "1".
 */
package com.bratetix.commonapp.pojo.myorganization;

import java.io.Serializable;

public class OrganizationTopItem implements Serializable {
    public static final String TYPE_FAN_GROUP = "type_fan_group";
    public static final String TYPE_GUILD = "type_guild";

    public String name;
    public int nameId;
    public boolean selected;
    public String type;
    public String defaulton;//客户端按是否"1"优先判断

    public boolean isDefaultOn() {
        return "1".equals(defaulton);
    }
}
