/*
 * Carries no data; PhotoAdapter posts it when a cover tile is tapped.
 */
package com.bratetix.commonapp.module.editinfo.event;

import java.io.Serializable;

public class AddCoverEvent implements Serializable {

    public AddCoverEvent(){

    }

}
