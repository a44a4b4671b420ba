/*
 * Carries no data; PhotoAdapter posts it for taps on non-photo items.
 */
package com.bratetix.commonapp.module.editinfo.event;

import java.io.Serializable;

/**
 * 点击加号事件
 */
public class SelectPicEvent implements Serializable {

    public SelectPicEvent(){

    }

}
