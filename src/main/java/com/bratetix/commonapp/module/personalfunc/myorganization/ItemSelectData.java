/*
 * Serializable event payload pairing a tapped OrganizationTopItem with its position;
 * OrganizationTopView posts it on EventBus.
 */
package com.bratetix.commonapp.module.personalfunc.myorganization;

import com.bratetix.commonapp.pojo.myorganization.OrganizationTopItem;

import java.io.Serializable;

public class ItemSelectData implements Serializable {
    public OrganizationTopItem item;
    public int position;
}
