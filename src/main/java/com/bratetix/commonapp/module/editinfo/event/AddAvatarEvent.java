/*
 * Carries no data; PhotoAdapter posts it when an avatar tile is tapped.
 */
package com.bratetix.commonapp.module.editinfo.event;

import java.io.Serializable;

public class AddAvatarEvent implements Serializable {

    public AddAvatarEvent(){

    }

}
